/*
 * A web page fragment that saves a screenshot of the loaded page as a JPEG. Tapping the capture
 * image requests storage permission. onRequestPermissionsResult passes the system result on to the
 * same permissionCallback. Once permission is granted and storage is available, the user is asked
 * before an existing capture is replaced; then the WebView is drawn into a bitmap and saved under
 * a "pay" pictures path. The file name comes from "order" plus the order id.
 */
package app.webpage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telmetix.client.R;
import com.telmetix.client.utils.permission.PermissionCallback;
import com.telmetix.client.utils.permission.PermissionHost;
import com.telmetix.client.utils.permission.PermissionName;
import com.telmetix.client.utils.permission.PermissionResult;
import com.telmetix.client.utils.permission.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.logging.Logger;

import app.util.DialogUtils;
import app.util.FileNameUtils;
import app.util.ImageFileUtils;
import app.util.StorageHelper;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class WebCaptureFragment extends WebViewFragment {

    private ImageView captureView;
    private float scale = 1;

    private PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void onGranted() {
            // Without available external storage a toast is shown and nothing is captured.
            if (!StorageHelper.isExternalStorageAvailable()) {
                ToastUtils.showLongToastApp(getString(R.string.pay_sd_card_disable));
            } else {
                File file = captureFile();
                String message = getString(R.string.pay_cover_capture);
                // OK runs saveCapture. The cancel action is null, so cancelling keeps the existing
                // file and skips the capture.
                if (file.exists()) {
                    DialogUtils.showConfirmDialogWithButtons(context, getString(R.string.dialog_info), message, context.getString(R.string.dialog_ok),
                            context.getString(R.string.dialog_cancel), new Runnable() {
                                @Override
                                public void run() {
                                    saveCapture();
                                }
                            }, null);
                } else {
                    saveCapture();
                }
            }
        }

        @Override
        public void onDenied(String permission) {
            // The denied permission's name is shown as the dialog message.
            DialogUtils.showInfoDialogString(context, getString(R.string.dialog_info), permission, context.getString(R.string.dialog_ok), null);
        }
    };

    public static WebCaptureFragment newInstance4(Bundle args) {
        WebCaptureFragment fragment = new WebCaptureFragment();
        // Null args become an empty bundle, so the fragment always receives non-null arguments.
        Bundle bundle = args == null ? new Bundle() : args;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        captureView = view.findViewById(R.id.ivCapture);
        captureView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initListeners() {
        super.initListeners();
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        webView.setInitialScale(1);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Process-wide switch that lets a WebView draw the whole document when rendered, not only
        // the visible part.
        WebView.enableSlowWholeDocumentDraw();
    }

    private Bitmap captureWebView(WebView webView, float scale) {
        Bitmap bitmap = null;
        try {
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache(true);
            // A null cache makes copy throw; that is caught below, and the method then returns
            // null. RGB_565 uses 2 bytes per pixel with no alpha, e.g. 1080x1920 needs about 4.1
            // MB.
            bitmap = webView.getDrawingCache().copy(Bitmap.Config.RGB_565, false);
            webView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return bitmap;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The parallel permission and grant arrays are paired into results, which decide whether
        // the callback's granted or denied branch runs.
        ArrayList<PermissionResult> results = PermissionUtils.toPermissionResults(permissions, grantResults);
        PermissionUtils.showPermissionTips(getHostActivity(), results, permissionCallback);
    }

    @Override
    protected void initData() {
        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestStoragePermission();
                ClickTracker.trackClick(v);
            }
        });
    }

    private void requestStoragePermission() {
        String[] permissions = new String[]{
                PermissionName.STORAGE.getStringValue()
        };
        // Request code 1000; the system result returns through onRequestPermissionsResult.
        PermissionUtils.requestPermissions(PermissionHost.forFragment(this), 1000, permissions, permissionCallback);
    }

    private File captureFile() {
        String name = "order";
        // Example: order id "123" gives "order123" before FileNameUtils.toFileName. Without an id,
        // only "order" is used.
        if (extraBean != null && extraBean.orderId != null) {
            name += extraBean.orderId;
        }
        String file = FileNameUtils.toFileName(name);
        return new File(StorageHelper.getPicturesDir(context), file + ".jpg");
    }

    /**
     * Builds the same name as captureFile but without a directory, for saving through
     * ImageFileUtils.
     */
    private String captureFileName() {
        String name = "order";
        if (extraBean != null && extraBean.orderId != null) {
            name += extraBean.orderId;
        }
        String file = FileNameUtils.toFileName(name);
        return file + ".jpg";
    }

    private void saveCapture() {
        Bitmap bitmap = captureWebView(webView, scale);
        // A failed capture ends the save silently, without a toast.
        if (bitmap == null) {
            return ;
        }
        String fileName = captureFileName();
        String picturesRelativePath = ImageFileUtils.getPicturesRelativePath("pay");
        // The delete runs before the write, so the new image goes under the same name.
        ImageFileUtils.deleteMediaFile(context, picturesRelativePath, fileName);
        boolean success = ImageFileUtils.saveJpegImage(context, picturesRelativePath, fileName, bitmap);
        // Only success is reported; a failed write shows nothing.
        if (success) {
            ToastUtils.showLongToastApp(getString(R.string.order_detail_invoice_download));
        }
        // Recycled on both outcomes, because the bitmap is not used after saving.
        bitmap.recycle();
    }
}
