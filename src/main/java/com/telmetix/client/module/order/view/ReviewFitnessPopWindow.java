/*
 * A bottom sheet popup for choosing one clothes option from a WheelView, with a close button and a
 * choose button. setupPopup binds the three child views. onBeforeShow wires the buttons to dismiss
 * and registers a dismiss listener. setClothesOptions fills the wheel with one centred text row
 * per option. The choice is reported only from the dismiss listener, which maps the wheel's
 * selected index back into the options list. So any dismissal, by either button or otherwise,
 * passes the current choice to the select listener.
 */
package com.telmetix.client.module.order.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.review.bean.ReviewCheckBean;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import app.util.CollectionUtils2;
import app.util.ScreenUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReviewFitnessPopWindow extends BasePopup {

    private Context appContext;

    private WheelView wheelView;

    private ImageView closeButton;
    private TextView chooseButton;

    /**
     * These are the options behind the wheel rows. The wheel's selected index is used directly as
     * a position in this list.
     */
    List<ReviewCheckBean.ClothesOption> clothesOptions;
    public ReviewFitnessPopWindow(Context context, View view) {
        super(context, R.layout.popwindow_review_fitness, view);
        appContext = context;
    }

    /**
     * This listener receives the chosen option when the popup is dismissed. It stays null until
     * setSelectListener is called.
     */
    private OnClothesSelectListener selectListener;

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // Like the close button, this only dismisses. The selection itself is sent by the dismiss
        // listener.
        dismiss();
        ClickTracker.trackClick(view);
    }

    private void confirmSelection(){
        // Nothing is sent when there is no listener or no options. For example, a wheel that
        // settles on the third row gives index 2, so clothesOptions.get(2) is passed on.
        if (selectListener != null && !CollectionUtils2.isEmpty(clothesOptions)) {
            ReviewCheckBean.ClothesOption clothesOption = clothesOptions.get(wheelView.getSelectedIndex());
            selectListener.onClothesSelected(clothesOption);
        }
    }

    @Override
    protected void onBeforeShow() {
        closeButton.setOnClickListener(v -> onCloseClick(v));
        chooseButton.setOnClickListener(v -> onConfirmClick(v));
        // Reporting on dismiss, rather than in a button handler, is why closing also delivers the
        // wheel's current option.
        setOnDismissListener(() -> confirmSelection());
    }

    @Override
    protected void setupPopup(@NotNull PopupWindowHelper popupHelper) {
        closeButton = popupHelper.findView(R.id.iv_close);
        chooseButton = popupHelper.findView(R.id.tv_choose);
        // wheelView must be bound before setClothesOptions runs, because that method calls
        // setAdapter on it.
        wheelView = popupHelper.findView(R.id.wv_labels);
    }

    @Override
    protected void initBuilder(@NotNull PopupWindowHelper.Builder builder) {
        // The popup slides up from the bottom over a translucent black backdrop, with its
        // animation length read from an integer resource.
        builder.setDuration(
                        getContext().getResources().getInteger(R.integer.transcation_anim_duration_short)
                )
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_50))
                .setClickable(true)
                .setPopAnimation(PopAnimation.POP_FROM_BOTTOM);
    }

    public void setClothesOptions(List<ReviewCheckBean.ClothesOption> clothesOptions) {
        // A null or empty list is ignored, so the earlier options and adapter stay in place.
        if (CollectionUtils2.isEmpty(clothesOptions)) {
            return;
        }
        this.clothesOptions = clothesOptions;
        // The wheel is filled through setAdapter rather than setItems, so no padding entries are
        // added and row positions match list indices.
        wheelView.setAdapter(new WheelView.WheelAdapter() {

            @Override
            public int getCount() {
                // This reads the field on every call instead of the captured parameter, so it
                // follows whatever list the field holds.
                return CollectionUtils2.isEmpty(ReviewFitnessPopWindow.this.clothesOptions) ? 0 : ReviewFitnessPopWindow.this.clothesOptions.size();
            }

            @Override
            public TextView createItemView(int position) {
                TextView textView = new TextView(appContext);
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                );
                textView.setSingleLine(true);
                textView.setIncludeFontPadding(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText(ReviewFitnessPopWindow.this.clothesOptions.get(position).name);
                int align = View.TEXT_ALIGNMENT_CENTER;
                textView.setTextAlignment(align);
                textView.setGravity(Gravity.CENTER);
                // Each row has 14 dp of padding on every side around 16 sp single-line text. The
                // wheel measures its first row, so these values set the height of every wheel
                // slot.
                int padding = ScreenUtils.dipToPxWithContext(appContext, 14);
                textView.setPadding(padding, padding, padding, padding);
                return textView;
            }
        });
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public interface OnClothesSelectListener {
        void onClothesSelected(ReviewCheckBean.ClothesOption option);
    }

    public void setSelectListener(OnClothesSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
