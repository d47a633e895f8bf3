package com.telmetix.client.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.webview.view.BaseWebView;

import app.logging.Logger;

/**
 * Keeps a live-chat page alive after the user hides it. The chat's web view is kept, and a
 * floating chat bubble is drawn over the app (this needs the "display over other apps"
 * permission); tapping the bubble reopens the chat screen, which takes the kept web view back,
 * so the conversation goes on where it was. The bubble shows only while the app is in front
 * (App registers this on the process lifecycle).
 */
public class CsFloatIconManager implements DefaultLifecycleObserver {

    private static final long POLL_INTERVAL_MS = 1000;
    private static final long PERMISSION_CHECK_DELAY_MS = 500;

    private static final CsFloatIconManager INSTANCE = new CsFloatIconManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Intent pendingIntent;
    private BaseWebView cachedWebView;
    private View floatIcon;
    private boolean appInFront = true;
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (cachedWebView == null) {
                polling = false;
                return;
            }
            if (floatIcon == null && appInFront && canDrawOverlays()) {
                showFloatIcon();
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public static CsFloatIconManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the page about to open is the live chat and a hidden chat is kept: the page then
     * takes the kept web view, and on close it keeps it instead of destroying it.
     */
    public boolean canShowFloat(boolean liveChatMode) {
        return liveChatMode && cachedWebView != null;
    }

    /** The chat screen that the bubble reopens. */
    public void setPendingIntent(Intent intent) {
        this.pendingIntent = intent;
    }

    public void cacheWebView(WebView webView) {
        if (webView instanceof BaseWebView) {
            cachedWebView = (BaseWebView) webView;
            Context context = cachedWebView.getContext();
            if (context instanceof MutableContextWrapper) {
                // the chat screen is closing: the kept view must not hold on to it
                ((MutableContextWrapper) context).setBaseContext(App.getInstance());
            }
        }
    }

    /**
     * Hands the kept chat view to the screen that opens the chat again.
     */
    public BaseWebView attachCachedWebView(Activity activity) {
        BaseWebView webView = cachedWebView;
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        }
        return webView;
    }

    /**
     * Shortly after the chat is hidden, asks for the overlay permission when it is missing, so
     * the bubble can be drawn.
     */
    public void scheduleFloatPermissionCheck() {
        handler.postDelayed(() -> {
            if (cachedWebView != null && !canDrawOverlays() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + App.getInstance().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getInstance().startActivity(intent);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
        }, PERMISSION_CHECK_DELAY_MS);
    }

    /**
     * Checks every second, while a chat is kept, whether the bubble can be drawn, and draws it.
     */
    public void startPolling() {
        if (!polling) {
            polling = true;
            handler.post(pollTask);
        }
    }

    /**
     * The chat is on screen again (or closed): the bubble goes away and the kept view belongs to
     * the chat screen from now on.
     */
    public void clearFloatIcon() {
        removeFloatIcon();
        cachedWebView = null;
        pendingIntent = null;
        handler.removeCallbacks(pollTask);
        polling = false;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        appInFront = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        appInFront = false;
        removeFloatIcon();
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(App.getInstance());
    }

    private void showFloatIcon() {
        try {
            Context context = App.getInstance();
            ImageView icon = new ImageView(context);
            icon.setImageResource(R.drawable.ic_live_chat_float);
            icon.setContentDescription(context.getString(R.string.product_live_chat));
            icon.setOnClickListener(v -> reopenChat());
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            windowManager().addView(icon, params);
            floatIcon = icon;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    private void removeFloatIcon() {
        if (floatIcon != null) {
            try {
                windowManager().removeView(floatIcon);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            floatIcon = null;
        }
    }

    private void reopenChat() {
        removeFloatIcon();
        if (pendingIntent != null) {
            Intent intent = new Intent(pendingIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }
}
