/*
 * Dialog that shows an announcement web page and lets the page decide its size. The window starts
 * as a transparent, non-focusable 1x1 pixel, so nothing is visible while the page loads. Page
 * script calls the AppBridge from a WebView thread, and each call becomes a Message (100 size, 101
 * close button, 103 close) handled on messageHandler's looper. Code 100 runs applyConfig, which
 * sizes the web view and turns the window into a full-screen, visible, focusable dialog; code 103
 * dismisses it and resets AnnouncementManager. Once the dialog is sized, back or escape ends all
 * of the app's tasks, and the close button may start a new countdown.
 */
package renveno.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.context.LibKit;

import org.jetbrains.annotations.NotNull;

import popup.AppBridge;
import popup.Colors;
import popup.DensityUtil;
import popup.Ids;
import popup.Layouts;
import popup.Styles;

public class AnnouncementDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private NestedScrollWebView webView;                    // 内容
    private ImageView closeButton;                          // 关闭按钮
    private AppBridge jsBridge;                             // js & android
    /**
     * Screen height in pixels, computed in onCreate by updateDialogHeight.
     */
    private int dialogHeight = 0;                           // 弹层高度
    private String url;                                     // 弹层链接
    private boolean allowDismiss = true;                    // 弹层是否允许关闭
    /**
     * Repeat interval in seconds, sent by the page. Zero means that closing with the button starts
     * no new countdown.
     */
    private long frequency;                                 // 弹层重复展示的间隔时间
    private ConstraintLayout container;                     // 弹层内容容器
    /**
     * Stays false, so back presses and outside touches never cancel the dialog; the back key is
     * handled by onKey instead.
     */
    private boolean cancelable = false;
    /**
     * Created together with the fragment, so it runs on the looper of the thread that built it.
     * Bridge calls use it to reach that thread.
     */
    private MessageHandler messageHandler = new MessageHandler();

    /**
     * 更新弹层高度
     */
    private void updateDialogHeight() {
        if (getActivity() == null) return;
        // Converted from dp to pixels with DensityUtil.dp2px. Without an activity, dialogHeight
        // stays 0.
        int screenHeightDp = getActivity().getResources().getConfiguration().screenHeightDp;
        dialogHeight = DensityUtil.dp2px(screenHeightDp);
    }

    /**
     * 加载内容链接
     */
    private void loadPageUrl() {
        // url is null when the fragment was made without arguments, and then nothing is loaded
        // here.
        if (url == null) return;
        webView.loadUrl(url);
    }


    /**
     * 绑定视图组件
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(Ids.closeButton);
        container = view.findViewById(Ids.container);
        webView = view.findViewById(Ids.webView);
        setDialogCancelable(cancelable);
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        // Until the page reports its size, the window sits at the top-left as a 1x1 pixel. It is
        // fully transparent and undimmed, and because the flags are assigned rather than ORed it
        // is only not-focusable. The dialog is therefore effectively invisible until applyConfig
        // overwrites these attributes.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.format = PixelFormat.TRANSLUCENT;
        wlp.x = 0;
        wlp.y = 0;
        wlp.height = 1; //设置窗口高度
        wlp.width = 1;  //设置窗口宽度
        wlp.alpha = 0.0F;  //设置窗口透明度
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setDimAmount(0.0f);
        window.setAttributes(wlp);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setRoundRadius(DensityUtil.dp2px(8));
        // Each bridge method packs its arguments into a Message for messageHandler instead of
        // touching views, because script calls arrive off the main thread. The what codes 100, 101
        // and 103 must match handleMessage.
        jsBridge = new AppBridge() {

            @Override
            @JavascriptInterface
            public void isModalShowInit(String proportion, String width, String frequency) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("proportion", proportion);
                data.putString("width", width);
                data.putString("frequency", frequency);
                msg.what = 100;
                msg.setData(data);
                messageHandler.sendMessage(msg);
            }

            @Override
            @JavascriptInterface
            public void isCloseInit(boolean isClose) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putBoolean("isClose", isClose);
                msg.what = 101;
                msg.setData(data);
                messageHandler.sendMessage(msg);
            }

            @Override
            @JavascriptInterface
            public void destroyWebview() {
                Message msg = new Message();
                msg.what = 103;
                messageHandler.sendMessage(msg);
                // Clearing isRun stops AnnouncementManager from showing the announcement again on
                // the next activity change.
                LibKit.getPrefsStore().putBoolean("isRun", false);
            }
        };

        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getActivity().getFilesDir().toString());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationDatabasePath(getActivity().getFilesDir().toString());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        webView.addJavascriptInterface(jsBridge, "appBridge");
        webView.loadUrl(url);
    }

    /**
     * 关闭弹层
     */
    private void closeDialog() {
        // finishAllTasks ends and removes every task of the app, so this closes the app, not only
        // the dialog.
        AnnouncementManager.finishAllTasks();
        dismiss();
    }

    /**
     * 设置弹层是否允许关闭
     */
    private void setDialogCancelable(boolean cancelable) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            setCancelable(cancelable);
        }
    }


    /**
     * 绑定事件
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A frequency of 0 means no repeat. Otherwise, for example, "30" from the page
                // starts a 30-second (30000 ms) countdown for the stored webUrl, after which the
                // announcement is shown again.
                if (frequency != 0) {
                    AnnouncementManager.startCountdown(LibKit.getPrefsStore().getString("webUrl"), frequency);
                }
            }
        });

        webView.setPageListener(new NestedScrollWebView.PageListener() {

            @Override
            public void onPageStarted(View webView) {

            }

            @Override
            public void onPageFinished(View webView) {
                // After each finished load, the page's webViewLifecycle function is run with 1.
                AnnouncementDialogFragment.this.webView.loadUrl("javascript:webViewLifecycle(" + 1 + ")");
            }
        });
    }


    /**
     * 设置弹层参数
     */
    private void applyConfig(String proportion, String width, String frequency) {
        // Example: proportion "0.75" and width "300" give contentWidth = dp2px(300); if that is
        // 900 px, contentHeight is 900 / 0.75 = 1200 px. Non-numeric strings throw
        // NumberFormatException.
        double aspectRatio = Double.parseDouble(proportion);        // 弹层比例
        int contentWidth = DensityUtil.dp2px(Integer.parseInt(width));    // 弹层宽度
        int contentHeight = (int) (contentWidth / aspectRatio);
        // Stored before the dialog check, so the close button can still use it when there is no
        // dialog.
        this.frequency = Long.parseLong(frequency);

        if (getDialog() == null) return;

        // 设置内容宽高
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;
        webView.setLayoutParams(layoutParams);


        // 设置弹层窗口属性
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window becomes a full-screen, fully opaque, centered dialog with the configured
        // background behind the content. Resetting flags to 0 drops FLAG_NOT_FOCUSABLE, so the
        // window can now take key input.
        window.getDecorView().setBackgroundColor(getResources().getColor(Colors.dialogBackground));
        wlp.gravity = Gravity.CENTER;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口高度
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置窗口宽度
        wlp.format = PixelFormat.TRANSLUCENT;
        wlp.alpha = 1.0F;
        wlp.flags = 0;
        window.setAttributes(wlp);
        // Registered only now, so onKey sees back and escape only after the page has been sized.
        getDialog().setOnKeyListener(this);
    }

    /**
     * Runs on messageHandler's looper and turns bridge messages into view changes. Other what
     * codes get only the base handling.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(@NotNull Message msg) {
            if (msg.what == 100) {
                String proportion = msg.getData().getString("proportion");
                String width = msg.getData().getString("width");
                String second = msg.getData().getString("frequency");
                applyConfig(proportion, width, second);
            } else if (msg.what == 101) {
                boolean isClose = msg.getData().getBoolean("isClose");
                if (isClose) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            } else if (msg.what == 103) {
                if (AnnouncementDialogFragment.this != null) {
                    // dismiss is called only while the fragment is attached. resetAnnouncement
                    // then clears the stored run flag and URL, the timer and the references in
                    // AnnouncementManager.
                    if (AnnouncementDialogFragment.this.isAdded()) {
                        dismiss();
                    }
                    AnnouncementManager.resetAnnouncement();
                }
            }

            super.handleMessage(msg);
        }
    }


    public AnnouncementDialogFragment showDialog(FragmentManager manager, String url) {
        Bundle bundle = new Bundle();
        // The url travels in the arguments, so onCreate reads it back, also after the fragment is
        // recreated.
        bundle.putSerializable("url", url);
        this.setArguments(bundle);
        show(manager, "AnnouncementDialogFragment");
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(getStyle(), getDialogTheme());
        updateDialogHeight();
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }


    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.announcement, null);
        // bindViews must run first because initWebView uses the web view that bindViews finds.
        bindViews(view);
        initWebView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending bridge messages are dropped so that none reach views after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound only after initWebView has already started a load; loadPageUrl then
        // loads the same URL again.
        loadPageUrl();
        bindListeners();

    }

    private int getStyle() {
        return STYLE_NORMAL;
    }

    private int getDialogTheme() {
        return Styles.dialogTheme;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both keys close everything through closeDialog and are consumed. Any other key returns
        // false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            closeDialog();
            return true;
        }
        return false;
    }

}
