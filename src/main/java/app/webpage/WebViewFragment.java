/*
 * Hosts a web page in a fragment with a toolbar, a loading indicator and an optional live-chat
 * mode. initView either takes a cached WebView from CsFloatIconManager or builds a new
 * BaseWebView. initListeners then reads the arguments, swaps in the live-chat toolbar when needed,
 * configures the settings and loads the page. PageClient sends every navigation through
 * shouldOverrideUrl, which takes over login pages, deep links and tel, mailto and PDF links, while
 * ChromeClient drives progress, titles, file choosers and confirm dialogs. State shared across
 * these paths includes url, the live-chat and reuse flags, the pending history clear and the file
 * callbacks waiting between launchFileChooser and onActivityResult; onDestroyView tears the
 * WebView down unless the float manager keeps it.
 */
package app.webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import renveno.visualanalytics.ClickTracker;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.bean.WebExtraBean;
import com.telmetix.client.module.webview.CsFloatIconManager;
import com.telmetix.client.module.webview.WebJsBridge;
import com.telmetix.client.module.webview.utils.WebType;
import com.telmetix.client.module.webview.view.BaseWebView;
import com.telmetix.client.views.ProgressWheel;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.ServerConfig;
import app.account.UserPrefs;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.feed.LiveChatLauncher;
import app.feed.TrackedPageCounter;
import app.logging.Logger;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import app.loginunit.TargetRequest;
import app.model.holder.CartCountRefreshEvent;
import events.CartRefreshEvent;
import event.LoginSuccessEvent;
import app.model.holder.WebReloadEvent;
import settings.SettingsPreferences;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.util.ClipboardUtils;
import app.util.CookieUtils;
import app.util.EventTracker;
import app.util.StringUtils2;
import app.util.ToastUtils;
import app.util.CollectionUtils2;
import app.weburl.UrlConfig;

import ui.fragment.ShareFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

/**
 * getWebView and onPageReady are overrides of ShareFragment hooks, so the superclass reaches this
 * page's WebView and back handling through them.
 */
public class WebViewFragment extends ShareFragment {
    private static final String TAG = "WebViewFragment";
    /**
     * The same request code is used by launchFileChooser and checked in onActivityResult; results
     * carrying any other code are ignored here.
     */
    private static final int REQUEST_CODE_UPLOAD_FILE = 21354;
    /**
     * fileCallback holds the single-Uri callback from the openFileChooser overloads, and
     * filePathCallback holds the array callback from onShowFileChooser; each is set to null after
     * its value is delivered.
     */
    protected ValueCallback<Uri> fileCallback;
    protected ValueCallback<Uri[]> filePathCallback;
    protected String title;
    /**
     * Starts as the "webUrl" argument and is rewritten by setupWebSettings (scheme, lang_cdn,
     * zmkm); isUdeskUrl compares navigations against this rewritten value.
     */
    protected String url;
    protected String userAgent;
    protected String htmlContent;
    private LinearLayout webContainer;
    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;
    protected BaseWebView webView;
    protected ProgressBar progressBar;
    protected ProgressWheel progressWheel;
    protected WebExtraBean extraBean;
    private boolean titleEnabled = true;
    /**
     * Read from the "webContentCircleProgress" argument; when true, the ProgressWheel replaces the
     * horizontal bar.
     */
    private boolean circularProgress = false;
    /**
     * Lets the wheel be hidden once per resume; onResume sets it back to false.
     */
    private boolean progressHidden = false;
    /**
     * Set by markClearHistory and consumed in onPageFinished, so history is cleared only after the
     * replacement page has loaded.
     */
    private boolean clearHistoryPending = false;
    /**
     * True only when the login URL carries redirectStatus=302; in that case a failed login closes
     * the host activity instead of leaving the login page in place.
     */
    private boolean redirectedFlag = false;
    /**
     * True when the WebView came from the float-icon cache; setupWebSettings then returns early so
     * the cached page is neither reconfigured nor reloaded.
     */
    private boolean floatIconReused = false;
    protected boolean liveChatMode = false;
    /**
     * Used with find(), so a match anywhere in the URL counts, including hosts followed by any
     * path segment before login.html.
     */
    private static Pattern loginUrlPattern = Pattern.compile("(shop|shop-in).example(/.*/|/)login.html");

    /**
     * Consumes the back key only on ACTION_DOWN and only while the WebView has history; returning
     * false lets the key reach the activity, which can then close.
     */
    private static boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                WebView webView = (WebView) v;
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    @SensorsDataInstrumented
    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionShare:
                webView.loadUrl(UrlConfig.getShareUrl());
                ClickTracker.trackMenuClick(this, item);
                return true;
            case R.id.actionRefresh:
                ClickTracker.trackMenuClick(this, item);
                return true;
            case R.id.actionRules:
                WebViewActivity.launchWithType(context, "", ServerConfig.buildMobileUrl("/help_center/coupons-and-points-faq156.html?article_id=930"), "", WebType.WEB);
                ClickTracker.trackMenuClick(this, item);
                return true;
        }
        ClickTracker.trackMenuClick(this, item);
        return false;
    }

    @SensorsDataInstrumented
    private void onHidePanelClick(View view) {
        // Runs the page function ud with 'hidePanel' before the hand-off, because openLiveChat may
        // finish the activity right after.
        webView.loadUrl("javascript:ud('hidePanel')");
        openLiveChat();
        ClickTracker.trackViewClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        finishHostActivity();
        ClickTracker.trackViewClick(view);
    }

    /**
     * Always sets a non-null Bundle, which readArguments depends on because it reads getArguments
     * without a null check.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        if (null == bundle) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            if (filePathCallback == null) {
                return;
            }

            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    /**
     * Both chooser paths end here; the pick accepts any MIME type, limited to openable content,
     * and its result comes back through onActivityResult.
     */
    private void launchFileChooser() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "Choose file to upload"), REQUEST_CODE_UPLOAD_FILE);
        } catch (ActivityNotFoundException e) {
            Logger.error(e.toString());
        }
    }

    /**
     * The page's title is shown only when no "webTitle" argument was given; a non-empty explicit
     * title always wins.
     */
    private void updateTitle(String title) {
        if (toolbar != null && TextUtils.isEmpty(this.title)) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Subclass hook called from onPageFinished; it returns early once the fragment is detached.
     */
    protected void onPageLoaded(WebView view, String url) {
        if (!isAdded()) {
            return;
        }
        Logger.debug(TAG, url);
    }

    /**
     * A value of "1" shows the item and any other value, null included, hides it. For example,
     * showShare=1&showRules=0 shows share and hides rules. Ids with no item in the toolbar menu
     * are skipped.
     */
    protected void updateMenuVisibility(Map<Integer, String> menuVisibilities) {
        if (CollectionUtils2.isEmpty(menuVisibilities)) {
            return;
        }
        Menu menu = toolbar.getMenu();
        final Set<Integer> menuIds = menuVisibilities.keySet();
        for (Integer menuId : menuIds) {
            boolean visible = menuVisibilities.get(menuId) != null && "1".equals(menuVisibilities.get(menuId));
            if (menu.findItem(menuId) != null) {
                menu.findItem(menuId).setVisible(visible);
            }
        }
    }

    /**
     * Called after a successful login. If the current page is a login page with earlier history,
     * the first history entry is loaded and history is marked for clearing, so back cannot return
     * to the login page. For history [A, login.html] at index 1, A is loaded and history is then
     * cleared. Otherwise the page just reloads.
     */
    public void reloadOrGoBack() {
        if (webView != null && isAdded()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            String current = webView.getUrl();
            if (currentIndex > 0 && current.contains("login.html")) {
                WebHistoryItem firstItem = webBackForwardList.getItemAtIndex(0);
                markClearHistory();
                webView.loadUrl(firstItem.getUrl());
            } else {
                webView.reload();
            }
        }
    }

    /**
     * Runs on every finished page, so the share and rules items follow the current http or https
     * page; both keys are always put, so a URL without showShare hides share.
     */
    public void updateMenuFromUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                Map<Integer, String> menuVisibilities = new HashMap<>();
                menuVisibilities.put(R.id.actionShare, uri.getQueryParameter("showShare"));
                menuVisibilities.put(R.id.actionRules, uri.getQueryParameter("showRules"));
                updateMenuVisibility(menuVisibilities);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public String appendLangParam(String url, String setLang) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            String lang = uri.getQueryParameter("lang_cdn");
            if (TextUtils.isEmpty(lang)) {
                uriBuilder.appendQueryParameter("lang_cdn", setLang);
            }
            url = uriBuilder.build().toString();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code to handle Choose file to upload button
        if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            if (fileCallback != null || filePathCallback != null) {
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                if (filePathCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (webView != null) {
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    ViewGroup parent = (ViewGroup) viewParent;
                    parent.removeView(webView);
                }
                if (!CsFloatIconManager.getInstance().canShowFloat(liveChatMode)) {
                    webView.stopLoading();
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(false);
                    webView.clearHistory();
                    webView.clearView();
                    webView.removeAllViews();
                    webView.destroy();
                }
            }
            int count = TrackedPageCounter.countTrackedPages();
            Logger.info("CookieManager", "count:" + count);
            if (1 == count) {
                CookieManager.getInstance().removeAllCookie();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    @Override
    public void onPageReady() {
        goBack();
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof WebReloadEvent) {
            webView.reload();
        } else if (event instanceof LoginSuccessEvent) {
            if (isLiveChatUrl()) {
                liveChatMode = true;
                openLiveChat();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu.findItem(R.id.actionShare) != null) {
            menu.findItem(R.id.actionShare).setVisible(false);
        }
        if (menu.findItem(R.id.actionRefresh) != null) {
            menu.findItem(R.id.actionRefresh).setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        progressHidden = false;
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        onPageReady();
        ClickTracker.trackViewClick(view);
    }

    /**
     * Reads backForwardStep from the current page URL and passes it on. For example,
     * ...?backForwardStep=-3 asks for three steps back. A parse failure falls back to 0, a single
     * step back. With no history, the host activity finishes.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            String url = webView.getUrl();
            try {
                Uri uri = Uri.parse(url);
                int backForwardStep = StringUtils2.objectToInt(uri.getQueryParameter("backForwardStep"));
                goBackOrForward(backForwardStep);
            } catch (Exception e) {
                Logger.error(e.toString());
                goBackOrForward(0);
            }
        } else {
            finishHostActivity();
        }
    }

    private void finishHostActivity() {
        Logger.debug(TAG, "finishActivity");
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    /**
     * A step of 0 means a plain goBack. A non-zero step is used only when its size is less than
     * the history size and the WebView accepts it; otherwise a single goBack is used. With 4
     * entries at index 3, -3 goes to index 0, while -5 falls back to one step.
     */
    public void goBackOrForward(int backForwardStep) {
        if (webView != null && isAdded()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            int listCount = webBackForwardList.getSize();
            Logger.info(TAG, "listCount:" + listCount + " currentIndex:" + currentIndex + " backForwardStep:" + backForwardStep);
            if (backForwardStep == 0) {
                webView.goBack();
            } else {
                if (Math.abs(backForwardStep) < listCount && webView.canGoBackOrForward(backForwardStep)) {
                    webView.goBackOrForward(backForwardStep);
                } else {
                    webView.goBack(); //降级处理
                }
            }
        }
    }

    /**
     * Only when the URL has a non-empty rmmds value is it stored under the WebViewActivity simple
     * name, and the next page record is told WebViewActivity came before it; errors are only
     * logged.
     */
    public void trackRedirectSource(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String rmmds = uri.getQueryParameter("rmmds");
                if (!TextUtils.isEmpty(rmmds)) {
                    PageRecord pageRecord = RecManager.forActivity(getHostActivity());
                    RecManager.getFactory().putValue(WebViewActivity.class.getSimpleName(), rmmds);
                    pageRecord.getNext().withPreviousPage(WebViewActivity.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Records a "view" only when the URL has a non-empty page parameter, storing both the full URL
     * and that page name on the activity's record.
     */
    public void trackPageView(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String page = uri.getQueryParameter("page");
                if (!TextUtils.isEmpty(page)) {
                    PageRecord pageRecord = RecManager.forActivity(getHostActivity());
                    pageRecord.currentApiUrl = url;
                    pageRecord.pageName = page;
                    pageRecord.track("view");
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Returns true when the WebView must not load the URL itself. The lang parameter is added,
     * cookies are synced and tracking runs first. Then the checks go in order: live-chat page,
     * login page, deep-link dispatch, handleTelmetixUrl, and finally tel, mailto and PDF links.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        SettingsPreferences settingsPreferences = new SettingsPreferences(context);
        String languageCountry = settingsPreferences.getString("settings_language_country");
        url = appendLangParam(url, languageCountry);
        CookieUtils.syncCookiesToWebView(context, url);
        boolean handled = false;
        trackPageView(url);
        trackRedirectSource(url);
        Logger.info(TAG, url);
        if (!TextUtils.isEmpty(url)) {
            // Navigating to the live-chat page from another page opens live chat natively and
            // blocks the WebView load.
            if (isUdeskUrl(url)) {
                return true;
            }
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            if (uri != null) {
                // A login page is never loaded: the user is marked logged out and native login
                // starts. With a target other than "_blank", login goes to that target; otherwise
                // a successful login runs reloadOrGoBack. If the user backs out of a
                // 302-redirected login, the activity closes.
                if (loginUrlPattern.matcher(url).find()) {
                    String target = uri.getQueryParameter("target");
                    final String redirectStatus = uri.getQueryParameter("redirectStatus");
                    // Kept in a field because the login callbacks read it later, when they fire.
                    redirectedFlag = !TextUtils.isEmpty(redirectStatus) && "302".equals(redirectStatus);
                    UserPrefs userPrefs = new UserPrefs(context);
                    userPrefs.setLoggedIn(false);
                    if (!TextUtils.isEmpty(target) && !"_blank".equals(target)) {
                        LoginManager2.getInstance().loginWithParams(new TargetRequest(context, target), new LoginCallback() {
                            @Override
                            public void onFailure(LoginUnit loginUnit) {
                                if (redirectedFlag) {
                                    finishHostActivity();
                                }
                            }
                        }, new HashMap<String, String>(), new ChatErrorHandler(context));
                    } else {
                        LoginManager2.getInstance().loginWithParams(new ChatIntent(context), new LoginCallback() {
                            @Override
                            public void onSuccess(LoginUnit loginUnit) {
                                reloadOrGoBack();
                            }

                            @Override
                            public void onFailure(LoginUnit loginUnit) {
                                if (redirectedFlag) {
                                    finishHostActivity();
                                }
                            }
                        }, new HashMap<String, String>(), new ChatErrorHandler(context));
                    }
                    handled = true;
                } else {
                    // Other URLs become deep-link requests tagged as web-sourced. If the resolved
                    // link is the refresh-cart link, both cart refresh events are posted so cart
                    // views update.
                    DeepLinkRequest request = new DeepLinkRequest(uri);
                    request.description = "http,https";
                    request.sourceType = 1;
                    handled = UrlLauncher.dispatchRequestWithTrack(context, request, false, new LinkCallback() {
                        @Override
                        public void onLinkResolved(DeepLinkRequest deeplink) {
                            String refreshCartUrl = deeplink.uri.toString();
                            if (refreshCartUrl.startsWith("telmetix://refreshappshopcart")) {
                                EventBus.getDefault().post(new CartRefreshEvent());
                                EventBus.getDefault().post(new CartCountRefreshEvent());
                            }
                        }
                    });
                    if (!handled) {
                        // handleTelmetixUrl is tried only when the deep-link dispatcher did not
                        // take the URL.
                        handled = handleTelmetixUrl(view, url);
                    }
                }
            }
        }
        // tel opens the dialer rather than placing a call. mailto and PDF links are marked handled
        // even when no app can open them, so the WebView never tries to render them; a Toast tells
        // the user instead.
        if (!handled) {
            if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(e.toString());
                }
                handled = true;
            } else if (url.startsWith("mailto:")) {
                handled = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(context, "There are no email applications installed.", Toast.LENGTH_LONG).show();
                }
            } else if (Uri.parse(url).getPath() != null && Uri.parse(url).getPath().endsWith(".pdf")) {
                handled = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "There are no browser applications installed.", Toast.LENGTH_LONG).show();
                }
            } else {
                handled = false;
            }
        }

        // When a handled URL leaves the WebView with no current history entry (index below 0, for
        // example when the first load was a deep link), there is nothing to show, so the host
        // activity finishes.
        if (handled && webView != null && isAdded()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            Logger.info("WebBackForwardList", handled + "  " + currentIndex + ":" + webView.getUrl() + "  next:" + url);
            if (currentIndex < 0) {
                finishHostActivity();
            }
        }
        return handled;
    }

    @Override
    protected void initListeners() {
        setHasOptionsMenu(true);
        toolbar.inflateMenu(R.menu.menu_web);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // The wheel starts hidden and is shown only in circular mode, where the horizontal bar is
        // hidden instead.
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
        if (circularProgress) {
            progressBar.setVisibility(View.GONE);
            if (progressWheel != null) {
                progressWheel.setVisibility(View.VISIBLE);
            }
        }
        readArguments();
        setupLiveChatToolbar();
        setupWebSettings();
        trackPageView(url);
    }

    public class PageClient extends WebViewClient {
        /*
         * Called when the location start loading
         */

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
        }

        /*
         * Called when the final URL is determined and the HTML content
         * is about to be loaded into the WebView
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // History is cleared here, after loading, because clearHistory keeps the current
            // entry; this drops every page before the newly loaded one.
            super.onPageFinished(view, url);
            onPageLoaded(view, url);
            updateMenuFromUrl(url);
            if (clearHistoryPending) {
                Logger.debug(TAG, "clearHistory now");
                clearHistoryPending = false;
                webView.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onLoadError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // While attached, each SSL error is logged with the page URL and the load is
            // cancelled.
            if (!isAdded()) {
                return;
            }
            Logger.warn("webviewFragment", view.getUrl());
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrl(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            return shouldOverrideUrl(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Redirect to deprecated method, so you can use it in all SDK versions
            onReceivedError(view,
                    error.getErrorCode(), error.getDescription().toString(),
                    request.getUrl().toString());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    public class ChromeClient extends WebChromeClient {
        /*
         * Called every time the progress change for the page
         */
        @Override
        public void onProgressChanged(WebView view, int progressPercentage) {
            // The page title is tried once progress passes 30. In circular mode the bar stays
            // hidden and the wheel is hidden once above 80 until the next resume. In bar mode the
            // bar hides above 80 and reappears when a new load reports 80 or less: 20 shows it, 85
            // hides it, and 10 on the next page shows it again.
            if (progressPercentage > 30) {
                updateTitle(view.getTitle());
            }
            if (circularProgress) {
                progressBar.setVisibility(View.GONE);
                if (progressPercentage > 80) {
                    if (!progressHidden) {
                        progressHidden = true;
                        progressWheel.setVisibility(View.GONE);
                    }
                }
            } else {
                if (progressPercentage > 80) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            progressBar.setProgress(progressPercentage);
            super.onProgressChanged(view, progressPercentage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            WebViewFragment.this.filePathCallback = filePathCallback;
            launchFileChooser();
            return true;
        }

        /**
         * These overloads are not overrides; older WebView versions find and call them by
         * signature, and each stores the single-Uri callback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            launchFileChooser();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            updateTitle(title);
        }

        @Override
        public boolean onJsConfirm(WebView view, final String url, String message, final JsResult result) {
            if (isAdded()) {
                new AlertDialog.Builder(view.getContext()).setTitle(R.string.dialog_info).setMessage(message).setPositiveButton(android.R.string.ok,  ( dialog, which) -> onConfirmClick(result, dialog, which))
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                                ClickTracker.trackDialogClick(dialog, which);
                            }
                        }).setOnCancelListener(dialog -> result.cancel()).create().show();
            } else {
                result.cancel();
            }
            return true;
        }

        @SensorsDataInstrumented
        private static void onConfirmClick(JsResult result, DialogInterface dialog, int which) {
            result.confirm();
            ClickTracker.trackDialogClick(dialog, which);
        }
    }

    /**
     * Needs non-null arguments, which newInstance guarantees. A missing user agent defaults to
     * "nc_app_ua" and a missing URL to "". extraBean is read only when "webExtra" is present.
     */
    protected void readArguments() {
        Bundle bundle = getArguments();
        title = bundle.getString("webTitle");
        url = bundle.getString("webUrl");
        userAgent = bundle.getString("webAgent");
        htmlContent = bundle.getString("webContent");
        circularProgress = bundle.getBoolean("webContentCircleProgress");
        if (bundle.containsKey("webExtra")) {
            extraBean = (WebExtraBean) bundle.getSerializable("webExtra");
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "nc_app_ua";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        toolbar.setTitle(title);
        setTitleEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebSettings() {
        if (!isAdded()) {
            return;
        }
        if (floatIconReused) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        //允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        if (url.startsWith("file://")) {
            webSettings.setJavaScriptEnabled(false);
        } else {
            webSettings.setJavaScriptEnabled(true);
        }
        webSettings.setLoadsImagesAutomatically(true);
        if (App.useSettingsHost) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth > 720) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        // Pages reach WebJsBridge through the JavaScript global AppBridge.
        webView.addJavascriptInterface(new WebJsBridge(webView), "AppBridge");
        webView.setOnKeyListener(WebViewFragment::handleBackKey);
        //加载一个网页
        if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
            url = "https://" + url;
        }
        CookieUtils.syncCookiesToWebView(context, url);
        SettingsPreferences settingsPreferences = new SettingsPreferences(context);
        String languageCountry = settingsPreferences.getString("settings_language_country");
        url = appendLangParam(url, languageCountry);
        if (!ServerConfig.host.equals("pro") && !url.contains("zmkm=1")) {
            //加载url里面的地址时需要拼接上zmkm=1
            url = url.contains("?") ? url + "&zmkm=1" : url + "?zmkm=1";
        }
        Logger.debug(TAG, url);
        // Inline HTML takes precedence over the URL, but the rewritten URL is still passed to
        // GaEventTracker.
        if (!TextUtils.isEmpty(htmlContent)) {
            webView.loadData(htmlContent, "text/html; charset=utf-8", "UTF-8");
        } else {
            webView.loadUrl(url);

        }
        GaEventTracker.trackWebUrl(url);
    }

    protected void setTitleEnabled(boolean titleEnabled) {
        this.titleEnabled = titleEnabled;
    }

    public void markClearHistory() {
        this.clearHistoryPending = true;
    }

    /**
     * Subclass hook; by default it logs the failing URL with "code:description", for example
     * "-2:net::ERR_NAME_NOT_RESOLVED".
     */
    protected void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
        EventTracker.logPayErrorUrl(failingUrl, errorCode + ":" + description);
    }

    /**
     * Runs only with a host activity and when the manager cannot already show the float for this
     * mode. It queues an intent for the live-chat page, caches this WebView, starts the permission
     * check and polling, then closes the activity with a fade.
     */
    private void openLiveChat() {
        CsFloatIconManager manager = CsFloatIconManager.getInstance();
        if (getHostActivity() != null && !manager.canShowFloat(liveChatMode)) {
            String title = getString(R.string.product_live_chat);
            String webUrl = ServerConfig.buildMobileUrl("/udesk.html?zmkm=1");
            Intent intent = WebViewActivity.createIntent(getHostActivity(), title, webUrl, "Android", WebType.WEB);
            manager.setPendingIntent(intent);
            manager.cacheWebView(webView);
            manager.scheduleFloatPermissionCheck();
            manager.startPolling();

            getHostActivity().finish();
            getHostActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * In live-chat mode, any existing float icon is cleared and the standard toolbar is replaced
     * at index 0 by one with hide and close buttons; hide hands off to live chat and close
     * finishes the activity.
     */
    private void setupLiveChatToolbar() {
        if (!liveChatMode) {
            return;
        }

        CsFloatIconManager.getInstance().clearFloatIcon();
        View toolbar = LayoutInflater.from(context).inflate(R.layout.layout_live_chat_toolbar, appBarLayout, false);
        ImageView hideBtn = toolbar.findViewById(R.id.iv_hide);
        ImageView closeBtn = toolbar.findViewById(R.id.iv_close);
        hideBtn.setOnClickListener(this::onHidePanelClick);
        closeBtn.setOnClickListener(this::onCloseClick);

        appBarLayout.removeView(this.toolbar);
        appBarLayout.addView(toolbar, 0);
    }

    /**
     * The live-chat path is taken from the constant by stripping "?zmkm=1", so "/udesk.html"
     * matches with any query. It returns true only when leaving a page that is not itself the chat
     * page; that case opens chat natively.
     */
    private boolean isUdeskUrl(String url) {
        String udeskUrl = "/udesk.html?zmkm=1".replace("?zmkm=1", "");
        if (url.contains(udeskUrl) && !this.url.contains(udeskUrl)) {
            LiveChatLauncher.openLiveChat(getHostActivity());
            return true;
        }
        return false;
    }

    /**
     * Checks the raw "webUrl" argument, so it works in initView before url has been rewritten.
     */
    private boolean isLiveChatUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String bundleUrl = bundle.getString("webUrl");
            if (StringUtils2.isNotBlank(bundleUrl)) {
                String udeskUrl = "/udesk.html?zmkm=1".replace("?zmkm=1", "");
                return bundleUrl.contains(udeskUrl);
            }
        }
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        webContainer = view.findViewById(R.id.layoutWebViewContainer);
        webContainer.removeAllViews();

        liveChatMode = isLiveChatUrl();

        if (CsFloatIconManager.getInstance().canShowFloat(liveChatMode)) {
            webView = CsFloatIconManager.getInstance().attachCachedWebView(getHostActivity());
            floatIconReused = true;
        } else {
            webView = new BaseWebView(new MutableContextWrapper(getHostActivity()));
        }
        ViewParent card = webView.getParent();
        if (null != card) {
            ViewGroup cardGroup = (ViewGroup) card;
            cardGroup.removeView(webView);
        }
        LinearLayout.LayoutParams wvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, wvLayoutParams);
        progressBar = view.findViewById(R.id.pbLoading);
        progressBar.setVisibility(floatIconReused ? View.GONE : View.VISIBLE);
        progressWheel = view.findViewById(R.id.pwLoading);
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.layoutTitle);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // On settings-host builds, tapping the toolbar copies the current page URL to the
        // clipboard.
        if (App.useSettingsHost) {
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (webView != null) {
                        ClipboardUtils.clearClipboard(context);
                        ClipboardUtils.copyText(context, "url", webView.getUrl());
                        ToastUtils.showShortToast("current url is copy");
                    }
                    ClickTracker.trackViewClick(v);
                }
            });
        }
    }
}
