/*
 * Camera screen fragment that plugs into the base camera fragment's lifecycle hooks. It loads the
 * camera layout, starts camera setup in onCreate, binds a flash toggle and a status-bar spacer,
 * and sends each captured photo's URI to the vision result activity. Flash handling reads the
 * torch state of the camera held by the base class and maps it to a three-value code. It redraws
 * the toggle icon when the camera becomes ready and after each torch change completes. When camera
 * permission is denied, a dialog offers the app's system settings page or closes the host
 * activity.
 */
package com.telmetix.client.module.scanner.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.core.Camera;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.telmetix.client.R;
import com.telmetix.client.module.scanner.activity.VisionProductResultActivity;
import app.util.DialogUtils;
import app.util.StatusBarUtils;

import common.camera.base.BaseCameraFragment;

public class TakePhotoFragment extends BaseCameraFragment {

    private ImageView flashIcon;

    private View statusBarView;

    /**
     * Sizes the spacer to the given pixel height and makes it visible; the view must already have
     * layout params from inflation.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the flash code to the toggle: 0 hides it, 1 (torch on) shows the close-light icon, and
     * any other code (torch off) shows the open-light icon.
     */
    private void updateFlashIcon() {
        if (getFlashState() == 0) {
            flashIcon.setVisibility(View.GONE);
        } else if (getFlashState() == 1) {
            flashIcon.setVisibility(View.VISIBLE);
            flashIcon.setImageResource(R.drawable.ico_vision_close_light);
        } else {
            flashIcon.setVisibility(View.VISIBLE);
            flashIcon.setImageResource(R.drawable.ico_vision_open_light);
        }
    }

    /**
     * Code 1 turns the torch off and any other code turns it on; code 0 does not reach here in
     * normal use because the icon is hidden then.
     */
    private View.OnClickListener flashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ivLight) {
                if (getFlashState() == 1) {
                    setFlashEnabled(false);
                } else {
                    setFlashEnabled(true);
                }

            }
        }
    };


    @Override
    protected void showPermissionDialog() {
        DialogUtils.showConfirmDialogWithButtons(getHostActivity(), getString(R.string.vision_camera_permission), getString(R.string.vision_camera_access_request),
                getString(R.string.dialog_ok), getString(R.string.dialog_close), new Runnable() {
                    @Override
                    public void run() {
                        // The dialog can outlive the fragment's attachment, so both buttons return
                        // early when there is no host activity.
                        if (getHostActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        // Opens this app's system details page in a new task so the user can grant
                        // the camera permission there.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getHostActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (getHostActivity() == null) {
                            return;
                        }
                        getHostActivity().finish();
                    }
                });
    }

    @Override
    protected void startResultActivity(Uri photoUri) {
        Intent intent = new Intent(requireActivity(), VisionProductResultActivity.class);
        intent.putExtra("image_uri", photoUri);
        startActivity(intent);
    }

    @Override
    protected void onCameraReady(Camera camera) {
        updateFlashIcon();
    }

    @Override
    protected void bindViews(View rootView) {
        flashIcon = rootView.findViewById(R.id.ivLight);
        flashIcon.setOnClickListener(flashClickListener);

        statusBarView = rootView.findViewById(R.id.layoutStatusBar);
        setViewHeight(statusBarView, StatusBarUtils.getStatusBarHeight(rootView.getContext()));
    }

    @Override
    protected void onPhotoCaptured(Uri photoUri) {
        // Opens the result screen only when permission is granted, passing the URI under
        // "image_uri", then turns the torch off; otherwise it asks for the permission again and
        // this photo is not passed on.
        if (isPermissionGranted()) {
            Intent intent = new Intent(requireActivity(), VisionProductResultActivity.class);
            intent.putExtra("image_uri", photoUri);
            startActivity(intent);
            setFlashEnabled(false);
        } else {
            requestPermission();
        }
    }

    /**
     * Turns the torch on or off.
     *
     * @param enabled Indicates the enabled state of the flash.
     */
    public void setFlashEnabled(boolean enabled) {
        // Needs a bound camera. The icon is refreshed on the main thread only after enableTorch's
        // future completes, so it shows the torch state the camera actually reached.
        camera.getCameraControl().enableTorch(enabled).addListener(
                () -> updateFlashIcon(), ContextCompat.getMainExecutor(flashIcon.getContext()));
    }


    /**
     * Get flash status
     *
     * @return 0 无闪光灯 1 已开启 2 已关闭
     */
    public int getFlashState() {
        // Value 1 is CameraX's TorchState.ON; a null LiveData value (nothing published yet) counts
        // as off and gives 2.
        if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
            LiveData<Integer> torchState = camera.getCameraInfo().getTorchState();
            if (torchState.getValue() != null && torchState.getValue() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Camera setup starts from onCreate, before the fragment's view exists.
        initCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vision_camerax;
    }

}
