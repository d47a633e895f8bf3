/*
 * A WebView that records whether destroy has run and whether a touch-down has happened. Every
 * load, post and reload calls the superclass first and then passes the resulting URL to checkUrl.
 * Any URL that is not a javascript: call clears the touch-down flag. JavaScript evaluation keeps
 * the press state across script calls.
 */
package com.telmetix.client.module.webview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Map;

public class BaseWebView extends LollipopFixedWebView {

    /**
     * Set by destroy and cleared by each constructor through resetDestroyed.
     */
    private boolean destroyed = false;
    private static String javascriptPrefix = "javascript:";


    public BaseWebView(Context context) {
        super(context);
        resetDestroyed();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetDestroyed();
    }

    public BaseWebView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        resetDestroyed();
    }

    public void resetDestroyed() {
        destroyed = false;
    }

    protected void resetTouchDown() {
        touchDown = false;
    }

    private boolean touchUp;
    private boolean touchDown;

    // 非 javascript: 调用时重置按下状态
    private void checkUrl(String url) {
        // A null or empty URL counts as a navigation and clears the flag, while a URL such as
        // "javascript:foo()" leaves it set.
        if (TextUtils.isEmpty(url) || !url.startsWith(javascriptPrefix)) {
            resetTouchDown();
        }
    }


    @Override
    public final void loadUrl(String s, Map<String, String> map) {
        super.loadUrl(s, map);
        checkUrl(s);
    }

    @Override
    public void loadUrl(String s) {
        super.loadUrl(s);
        checkUrl(s);
    }

    @Override
    public final void postUrl(String s, byte[] bArr) {
        super.postUrl(s, bArr);
        checkUrl(s);
    }

    @Override
    public final void loadData(String s, String s2, String s3) {
        super.loadData(s, s2, s3);
        // loadData has no URL argument, so the check uses getUrl() after the load has started.
        checkUrl(getUrl());
    }

    @Override
    public final void loadDataWithBaseURL(String s, String s2, String s3, String s4, String s5) {
        super.loadDataWithBaseURL(s, s2, s3, s4, s5);
        checkUrl(getUrl());
    }

    @Override
    public void reload() {
        super.reload();
        checkUrl(getUrl());
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared without masking, so only the first finger's down event sets the
        // flag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set in dispatchTouchEvent, which runs before the event reaches onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUp = true;
        }
        return super.dispatchTouchEvent(event);
    }
}
