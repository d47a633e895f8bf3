package com.telmetix.client.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.telmetix.client.module.webview.bean.WebNotificationBean;

import app.deeplink.UrlLauncher;

/**
 * The "AppBridge" object that the in-app web pages call from their scripts. Calls arrive on the
 * web view's script thread; anything that touches the screen is handed to the main thread.
 */
public class WebJsBridge {

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebJsBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * The notification switches of this device and user, as JSON of WebNotificationBean, so a
     * settings page can show them.
     */
    @JavascriptInterface
    public String getNotificationSettings() {
        return new Gson().toJson(WebNotificationBean.initWebNotification(webView.getContext()));
    }

    /**
     * Opens a link the way a tapped link is opened: a link that belongs to a screen of the app
     * opens that screen.
     */
    @JavascriptInterface
    public void openUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mainHandler.post(() -> UrlLauncher.openUrl(webView.getContext(), url));
    }

    /**
     * Closes the screen that shows the page.
     */
    @JavascriptInterface
    public void close() {
        mainHandler.post(() -> {
            Activity activity = findActivity(webView.getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
