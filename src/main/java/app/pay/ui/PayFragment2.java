/*
 * Payment web page fragment built on PayFragment. It loads the page with zoom enabled and routes
 * URL loads through handleUrl. A capture button asks for storage permission and then saves the
 * whole page as a JPEG named after the order. Closing posts a PayClosedEvent. On a first payment
 * it also resets the cart count, refreshes orders, opens the order detail screen and cancels the
 * app payment, and it then finishes the activity. The back key walks the web history first and
 * closes the payment only when no earlier page exists.
 */
package app.pay.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.ApiRequests;
import app.config.AppState;
import app.model.holder.OrderRefreshEvent;
import app.model.holder.PayClosedEvent;
import app.tracking4.GaEventTracker;
import app.util.DialogUtils;
import app.util.FileNameUtils;
import app.util.ImageFileUtils;
import app.util.StorageHelper;
import app.util.ToastUtils;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.utils.permission.PermissionCallback;
import com.telmetix.client.utils.permission.PermissionHost;
import com.telmetix.client.utils.permission.PermissionName;
import com.telmetix.client.utils.permission.PermissionResult;
import com.telmetix.client.utils.permission.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.logging.Logger;

import refresh.ReconnectListener;

/**
 * WV支付页面 添加了 截图功能的
 */
public class PayFragment2 extends PayFragment {

    /**
     * Made visible in initView; a click on it starts the storage permission request.
     */
    private ImageView captureView;
    /**
     * The same callback is handed to both requestPermissions and showPermissionTips, so the grant
     * and denial handling lives only here.
     */
    private PermissionCallback permissionCallback=new PermissionCallback() {
        @Override
        public void onGranted() {
            // Without available external storage, a toast is shown and nothing is captured.
            if(!StorageHelper.isExternalStorageAvailable()){
                ToastUtils.showLongToastApp(getString(R.string.pay_sd_card_disable));
                return;
            }
            String tip=getString(R.string.pay_cover_capture);
            saveCapture();
        }

        @Override
        public void onDenied(String message) {
            // Shows the denial message in an info dialog with a single OK button.
            DialogUtils.showInfoDialogString(context,getString(R.string.dialog_info),message,context.getString(R.string.dialog_ok),null);
        }
    };

    /**
     * 截取当前WebView
     */
    private Bitmap captureWebView(WebView webView, float scale){
        // Returns null for an empty picture or when any exception is thrown, and saveCapture
        // treats null as nothing to save. RGB_565 uses 2 bytes per pixel, so a 1080 by 5000 page
        // needs 10,800,000 bytes.
        Bitmap bitmap=null;
        Picture snapShot = null;
        try {
            //截取当前的WebView
            snapShot = webView.capturePicture();
            int width = snapShot.getWidth();
            int height = snapShot.getHeight();
            // Bitmap.createBitmap throws for a zero width or height, so an empty picture is
            // skipped here.
            if (width > 0 && height > 0) {
                //基于Bitmap
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                snapShot.draw(canvas);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return bitmap;
    }

    private String buildCaptureFileName() {
        // The name is "order" followed by orderIds, or just "order" when either value is null. It
        // then goes through FileNameUtils.toFileName, and ".jpg" is appended.
        String orderNo = payParams != null && payParams.orderIds != null ? "order" + payParams.orderIds : "order";
        String fileName = FileNameUtils.toFileName(orderNo);
        return String.format("%s.jpg", fileName);
    }

    public static PayFragment2 newInstance2(Bundle bundle) {
        PayFragment2 fragment = new PayFragment2();
        // A null bundle is replaced by an empty one, so the fragment always has arguments.
        if (null == bundle) bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestStoragePermission() {
        // Request code 1000; the result comes back through onRequestPermissionsResult.
        String[] permissons={PermissionName.STORAGE.getStringValue()};
        PermissionUtils.requestPermissions(PermissionHost.forFragment(this),1000,permissons,permissionCallback);
    }

    private void saveCapture() {
        Bitmap bitmap = captureWebView(webView,pageScale);
        if(bitmap==null){
            return;
        }
        String fileName=buildCaptureFileName();
        String directory = ImageFileUtils.getPicturesRelativePath("pay");
        // Deletion happens before saving, so a repeated capture for the same order reuses the same
        // name in the same directory.
        ImageFileUtils.deleteMediaFile(context,directory,fileName);
        boolean isSaveSuccess =ImageFileUtils.saveJpegImage(context,directory,fileName,bitmap);
        // The success toast appears only when saving returned true; a failed save shows nothing.
        if(isSaveSuccess){
            ToastUtils.showLongToastApp(getString(R.string.pay_save_voucher));
        }
        // The bitmap is recycled whether or not the save succeeded, so it must not be used after
        // this point.
        bitmap.recycle();
    }

    @Override
    protected void initData() {
        noNetworkView.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                // Reloads the page, then records the reload tap together with the WebView's
                // current URL.
                reloadPage();
                GaEventTracker.trackErrorReloadClick(webView.getUrl());
            }
        });
        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestStoragePermission();
                ClickTracker.trackViewOnClick(v);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadFailed and reloadPending come from PayFragment. The content view is shown
                // again only when a reload finishes without an error, and clearing reloadPending
                // keeps later page loads from repeating this.
                if (!loadFailed && reloadPending) {
                    showContent();
                    reloadPending = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After the default handling, the error is passed to PayFragment's onLoadError.
                onLoadError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
                Logger.warn("PayFragment", "onReceivedSslError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(view, url);
                // Returning true stops the WebView from loading the URL itself; handleUrl decides
                // what happens.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                // Returning false lets the WebView load http and https requests from subframes on
                // its own. Main-frame loads and every other scheme go to handleUrl. For example,
                // an https iframe loads in place, while an https main-frame link reaches
                // handleUrl.
                if (!request.isForMainFrame()
                        && ("http".equalsIgnoreCase(url.getScheme()) || "https".equalsIgnoreCase(url.getScheme()))) {
                    return false;
                }
                handleUrl(view, url.toString());
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.debug("PayFragment",request.getUrl().toString()+"  isRedirect"+request.isRedirect());
                // The newer error callback forwards to the older overload, so both paths reach
                // onLoadError with the same arguments.
                onReceivedError(view,error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());

            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // The latest zoom level is kept so saveCapture can pass it to captureWebView.
                pageScale=newScale;
                Logger.debug("PayFragment",""+newScale);
            }
        });
    }



    @Override
    protected void initView(View view) {
        super.initView(view);
        captureView=view.findViewById(R.id.ivCapture);
        captureView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initListeners() {
        super.initListeners();
        // The toolbar shows a close icon, and tapping it closes the payment through closePay
        // instead of navigating back.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context,R.drawable.ic_toolbar_close));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closePay();
                ClickTracker.trackViewOnClick(v);
            }
        });
        //支持缩放，使整体缩小
        WebSettings webSettings=webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // Lays the page out in a single column so that text and content fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript is turned on for the payment page; the lint warning is suppressed by the
        // annotation on this method.
        webSettings.setJavaScriptEnabled(true);
        // Initial scale 1 means 1 percent, which WebView raises to the smallest scale it allows,
        // so the page opens fully zoomed out within the wide viewport.
        webView.setInitialScale(1);
        webView.setWebChromeClient(new PayChromeClient());


    }



    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    public void closePay() {
        // With no payment parameters, nothing is posted and the activity is simply finished.
        if(payParams!=null){
            EventBus.getDefault().post(new PayClosedEvent(payParams.orderIds));
            // On a second payment, only the PayClosedEvent is posted. Otherwise the cart count is
            // reset to 0, orders are refreshed, the order detail screen opens, the payment is
            // cancelled with no callback, and the click is tracked.
            if(!payParams.secondPay){
                AppState.getInstance().setCartCount(0);
                EventBus.getDefault().post(new OrderRefreshEvent());
                String orderIds = payParams.orderIds;
                OrderDetailActivity.start(context, orderIds, "");
                String payWay=payParams.payWay;
                ApiRequests.cancelAppPayment(context,payWay,orderIds,null);
                GaEventTracker.trackWebpageViewOrderClick(payParams.orderStatus);
            }
        }
        // The hosting activity finishes in every case.
        getActivity().finish();
    }

    @Override
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds 1.0 until onScaleChanged reports the page's real zoom level.
     */
    private float pageScale=1.0f;

    @Override
    protected void handleUrl(WebView view, String url) {
        super.handleUrl(view,url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw must run before any WebView is created. Calling it in
        // onCreate, ahead of view creation, lets capturePicture draw the whole document and not
        // only the visible part.
        WebView.enableSlowWholeDocumentDraw();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<PermissionResult> results=PermissionUtils.toPermissionResults(permissions,grantResults);
        // The platform result is converted and handed, together with the same permissionCallback,
        // to PermissionUtils.showPermissionTips.
        PermissionUtils.showPermissionTips(getActivity(),results,permissionCallback);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // The event is always consumed: the WebView goes back one page when it can, and otherwise
        // the payment is closed.
        if (!goBackIfPossible()) {
            closePay();
        }
        return true;
    }

}
