/*
 * Hosts a web page inside a fragment chosen by WebType. The static launch and createIntent helpers
 * pack the URL and type, plus an optional title, texts and WebExtraBean, into intent extras. init
 * unpacks them, swaps the matching fragment into layoutContent and records a route for the URL.
 * onCreate first builds and destroys a throwaway WebView, and the screen finishes itself under
 * Firebase Test Lab or when a BaseWebView cannot be built. The back key, activity results and
 * resume are passed on to the fragments.
 */
package com.telmetix.client.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.tracking2.Analytics;
import app.util.CrashReporter;
import app.util.DeviceInfoUtil;
import app.webpage.GdprFragment;
import app.webpage.WebCaptureFragment;
import app.webpage.WebViewFragment;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.bean.WebExtraBean;
import com.telmetix.client.module.webview.utils.WebType;
import com.telmetix.client.module.webview.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import renveno.visualanalytics.ClickTracker;

import ui.fragment.BaseFragment;

/**
 * Activity通用的WebView加载页面
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Assigned only by createFragment; it stays null when init finishes early because a
     * BaseWebView could not be built.
     */
    protected BaseFragment webFragment;

    public static Intent createIntent(Context context, String title, String url, String content, WebType type) {
        return createIntentWithExtras(context, title, url, content, type, "", null);
    }

    public static Intent createIntentWithExtras(Context context, String title, String url, String content, WebType type, String date, WebExtraBean bean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webTitle", title);
        intent.putExtra("webUrl", url);
        // The content argument is stored under webAgent and the date argument under webContent.
        intent.putExtra("webAgent", content);
        // init parses this back with WebType.valueOf, which throws IllegalArgumentException unless
        // the string equals a constant name.
        intent.putExtra("webType", type.getValue());
        intent.putExtra("webContent", date);
        if (bean != null) {
            intent.putExtra("webExtra", bean);
        }
        return intent;
    }

    private void createFragment(Bundle arg, WebType webType) {
        switch (webType) {
            case GDPR:
                webFragment = GdprFragment.newInstance3(arg);
                break;
            case SHOT:
                webFragment = WebCaptureFragment.newInstance4(arg);
                break;
            // WEB and every other type not listed above get the plain WebViewFragment, built from
            // the same intent bundle.
            default:
                webFragment = WebViewFragment.newInstance(arg);
                break;
        }
    }

    private boolean isWebViewBroken() {
        // Builds a BaseWebView only as a probe; any exception is logged and reported as broken,
        // and the probe view is discarded.
        try {
            new BaseWebView(this);
            return false;
        } catch (Exception e) {
            Logger.error("WebViewActivity", e.getMessage());
            return true;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_common_webview);
    }

    @Override
    protected void initListeners() {

    }

    private void routeUrl(String url) {
        // Substring tests run in order and the first match wins. A URL containing
        // /affiliateCenter.html stores the MakeMoneyPage deeplink, while anything unmatched,
        // including an empty URL, is passed on as the url parameter. The source is set to cube in
        // every case.
        if (url.contains("/account/vip-center.html?showRules=1")) {
            getRouter().storeNcDeeplink("VipCenterPage");
        } else if (url.contains("/lottery/flip_to_win.html?app=1")) {
            getRouter().storeNcDeeplink("LotteryPage");
        } else if (url.contains("/affiliateCenter.html")) {
            getRouter().storeNcDeeplink("MakeMoneyPage");
        } else {
            getRouter().addParam("url", url);
        }
        getRouter().setSource("cube");
    }

    public static void launch(Context context, String url, WebType webType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webType", webType.getValue());
        context.startActivity(intent);
    }

    public static void launchUrl(Context context, String url) {
        launch(context, url, WebType.WEB);
    }

    public static void launchWeb(Context context, String title, String url, String date) {
        launchWithType(context, title, url, date, WebType.WEB);
    }

    public static void launchWithExtras(Context context, String title, String url, String content, WebType type, String date, WebExtraBean bean) {
        context.startActivity(createIntentWithExtras(context, title, url, content, type, date, bean));
    }

    public static void launchWithType(Context context, String title, String url, String content, WebType webType) {
        context.startActivity(createIntentWithExtras(context, title, url, content, webType, "", null));
    }

    public static void launchForResult(Activity from, String link, int requestCode) {
        Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra("webUrl", link);
        intent.putExtra("webType", WebType.WEB.getValue());
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        WebType webType = WebType.WEB;
        // Without extras or a webType key the page defaults to WEB.
        if (bundle != null && bundle.containsKey("webType")) {
            String type = bundle.getString("webType", webType.toString());
            webType = WebType.valueOf(type);
        }

        String url = getIntent().getStringExtra("webUrl");
        // A missing URL becomes empty so routeUrl's contains checks are never called on null.
        if (url == null) url = "";

        if (isWebViewBroken()) {
            finish();
        } else {
            createFragment(bundle, webType);
            // commitNow attaches the fragment before init returns, and allowing state loss avoids
            // the exception a commit throws after the state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layoutContent, webFragment, "WebViewFragment")
                    .commitNowAllowingStateLoss();
        }
        // Runs even when the page is finishing because the web view probe failed.
        routeUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives the result, not only the one that started the request.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.trackClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Failures here are only logged; whether the page closes is decided later by
            // isWebViewBroken in init.
            WebView webview = new WebView(this);
            webview.destroy();
        } catch (Exception np) {
            Logger.logError(np.toString());
        }

        super.onCreate(savedInstanceState);
        // finish only schedules closing, so the known-page registration below still runs.
        if (DeviceInfoUtil.isFirebaseTestLab()) {
            finish();
        }
        Analytics.getTracker().addKnownPage(getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is always consumed and handed to the fragment's onPageReady; an
                // IllegalStateException from it is reported and the key is treated as unhandled.
                webFragment.onPageReady();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } catch (IllegalStateException ise) {
            CrashReporter.recordException(ise);
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                // Invokes onResume directly on each attached fragment after the activity has
                // resumed.
                f.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
