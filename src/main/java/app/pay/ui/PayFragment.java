package app.pay.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.module.pay.bean.PayParams;

import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;

import app.deeplink.UrlLauncher;
import app.logging.Logger;
import app.util.EventTracker;
import ui.fragment.BaseFragment;

/**
 * The web payment page: loads the payment URL that the order submit handed out (arguments
 * "paymentUrl", "paymentWay" and "payTemp", the PayParams) in a WebView. A link that is no web
 * page, such as telmetix://appPayResult, goes to the app's link router, which opens the payment
 * result. A failed load shows the no-network view, whose reconnect reloads the page.
 */
public class PayFragment extends BaseFragment {

    protected PayParams payParams;
    protected String paymentUrl;
    protected String paymentWay;
    protected Toolbar toolbar;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected PullToRefreshStatusView noNetworkView;
    /** Set by a failed load; cleared when the page is loaded again. */
    protected boolean loadFailed;
    /** Set by reloadPage; the content shows again once that load has finished without error. */
    protected boolean reloadPending;

    public static PayFragment newInstance(Bundle bundle) {
        PayFragment fragment = new PayFragment();
        if (null == bundle) bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            payParams = (PayParams) args.getSerializable("payTemp");
            paymentUrl = args.getString("paymentUrl");
            paymentWay = args.getString("paymentWay");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        webView = view.findViewById(R.id.wvPay);
        progressBar = view.findViewById(R.id.pbLoading);
        noNetworkView = view.findViewById(R.id.layoutNoNetWork);

        noNetworkView.setVisibility(View.GONE);
        toolbar.setTitle(R.string.title_payment);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initListeners() {
        toolbar.setNavigationIcon(R.drawable.ico_back);
        toolbar.setNavigationOnClickListener(v -> {
            if (!goBackIfPossible()) {
                requireActivity().finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new PayChromeClient());
    }

    @Override
    protected void initData() {
        noNetworkView.setReconnectOnListener(this::reloadPage);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed && reloadPending) {
                    showContent();
                    reloadPending = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onLoadError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                if (!request.isForMainFrame()
                        && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                    return false;
                }
                handleUrl(view, request.getUrl().toString());
                return true;
            }
        });
    }

    /**
     * The page loads once the views, listeners and the WebView's client are in place, which
     * subclasses may replace in their initData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage();
    }


    private void loadPage() {
        loadFailed = false;
        if (TextUtils.isEmpty(paymentUrl)) {
            onLoadError(webView, -1, "no payment url", "");
            return;
        }
        webView.loadUrl(paymentUrl);
    }

    /**
     * Web pages load in this WebView; any other link (the app's own scheme, a store or bank app)
     * goes to the app's link router.
     */
    protected void handleUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            view.loadUrl(url);
        } else {
            Logger.debug("PayFragment", "open " + url);
            UrlLauncher.openUrl(requireActivity(), url);
        }
    }

    protected void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
        loadFailed = true;
        EventTracker.logPayErrorUrl(failingUrl, errorCode + ":" + description);
        webView.setVisibility(View.GONE);
        noNetworkView.setFailureMessage(description);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        noNetworkView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    protected void reloadPage() {
        reloadPending = true;
        loadFailed = false;
        if (TextUtils.isEmpty(webView.getUrl())) {
            loadPage();
        } else {
            webView.reload();
        }
    }

    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Back walks the page history first; with none left it leaves the payment page. The key is
     * always consumed.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (!goBackIfPossible()) {
            requireActivity().finish();
        }
        return true;
    }

    /**
     * Shows the page's loading progress and takes its title into the toolbar.
     */
    public class PayChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                toolbar.setTitle(title);
            }
        }
    }
}
