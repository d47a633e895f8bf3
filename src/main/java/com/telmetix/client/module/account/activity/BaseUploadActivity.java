/*
 * Base activity that wires a TakePhoto instance into the activity lifecycle and the runtime
 * permission flow. getTakePhoto builds the instance lazily and binds it through
 * TakePhotoInvocationHandler, so calls on it reach invoke here for a permission check first. When
 * that check answers WAIT, the pending call is kept in invokeParam until
 * onRequestPermissionsResult hands it back to PermissionManager. Subclasses override the take
 * callbacks to receive results.
 */
package com.telmetix.client.module.account.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.telmetix.client.base.activity.BaseActivity;

public abstract class BaseUploadActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Created only by getTakePhoto; read it through that method so it is never null.
     */
    protected TakePhoto takePhoto;
    /**
     * Holds the call that waits for a permission grant; set only when the check returns WAIT.
     */
    protected InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The activity is passed both as context and as result listener, and the proxy
            // returned by bind is cast back to TakePhoto.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is remembered, so a later grant can resume exactly that call.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam saved by invoke; if no call was waiting, it is still null here.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * The three take callbacks are empty defaults, so a subclass overrides only those it needs.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so TakePhoto restores its saved state before the base
        // activity's own creation steps.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so TakePhoto can pick up camera or gallery results before the base
        // handling runs.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
