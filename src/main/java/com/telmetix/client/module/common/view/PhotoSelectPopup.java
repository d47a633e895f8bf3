/*
 * Bottom-anchored popup offering gallery, camera and cancel choices and passing the tap on to a
 * PhotoSelectListener. The base class drives the sequence: setupPopup finds the three labels and
 * sets the gallery and camera texts, initBuilder configures animation and background, and
 * onBeforeShow attaches the click handlers. Each handler calls the listener, dismisses the popup,
 * then records the click. setListener must therefore be called before the popup can be tapped.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import renveno.visualanalytics.ClickTracker;

public class PhotoSelectPopup extends BasePopup
{
    /**
     * Set through setListener. All three click handlers call it without a null check.
     */
    private PhotoSelectListener listener;
    private TextView galleryView;
    private TextView cameraView;
    private TextView cancelView;

    public PhotoSelectPopup(Context context, View anchor)
    {
        super(context, R.layout.popwindow_select_photo, anchor);
    }

    public void setListener(PhotoSelectListener l)
    {
        listener = l;
    }

    @Override
    protected void setupPopup(PopupWindowHelper popupWindowHelper)
    {
        galleryView = (TextView) popupWindowHelper.findView(R.id.tvGallery);
        cameraView = (TextView) popupWindowHelper.findView(R.id.tvCamera);
        cancelView = (TextView) popupWindowHelper.findView(R.id.tvCancel);

        galleryView.setText(getContext().getString(R.string.contact_us_choose));
        cameraView.setText(getContext().getString(R.string.contact_us_take_photo));
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder)
    {
        // Animation length and background color come from resources. The builder also gets
        // setClickable(true) and the POP_FROM_BOTTOM animation.
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short)).setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60)).setClickable(true).setPopAnimation(PopAnimation.POP_FROM_BOTTOM);
    }

    @Override
    protected void onBeforeShow()
    {
        // Relies on setupPopup having already assigned the three views. Each view routes to its
        // own handler below.
        galleryView.setOnClickListener(v -> onGalleryClick(v));

        cameraView.setOnClickListener(v -> onCameraClick(v));

        cancelView.setOnClickListener(v -> onCancelClick(v));
    }

    @SensorsDataInstrumented
    private void onGalleryClick(View v)
    {
        // The listener is told first, then the popup closes, then the click is tracked. The camera
        // and cancel handlers keep the same order.
        listener.onGallery();
        dismiss();
        ClickTracker.trackClick(v);
    }

    @SensorsDataInstrumented
    private void onCameraClick(View v)
    {
        listener.onCamera();
        dismiss();
        ClickTracker.trackClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v)
    {
        listener.onCancel();
        dismiss();
        ClickTracker.trackClick(v);
    }

    public interface PhotoSelectListener
    {
        void onCancel();

        void onGallery();

        void onCamera();
    }
}
