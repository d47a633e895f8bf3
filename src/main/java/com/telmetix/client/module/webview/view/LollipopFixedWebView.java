/*
 * A WebView subclass whose three constructors pass their context through wrapContext, which
 * returns it unchanged, so construction behaves like a plain WebView.
 */
package com.telmetix.client.module.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    private static Context wrapContext(Context context) {
        return context;
    }

    public LollipopFixedWebView(Context context) {
        super(wrapContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
    }
}
