/*
 * Shows a centered popup presenting a new-user coupon ready to be used, with one use button whose
 * click goes to a listener supplied by the caller. setupPopup binds the title, discount,
 * description and button views. initBuilder sets a short fade over a translucent black backdrop,
 * and onBeforeShow attaches the button handler. Its text comes from the coupon's title,
 * discount_text and desc fields, and it has no close button of its own.
 */
package newuser.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

import com.telmetix.client.R;
import com.telmetix.client.module.order.bean.NewUserGiftBean;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 准备去使用
 */
public class NewUserUsePopup extends BasePopup {

    private TextView useButton;
    private TextView titleText;
    private TextView descText;
    private TextView discountText;

    /**
     * Only setCoupon assigns this, and onUseClick dereferences it, so setCoupon has to be called
     * before the use button is tapped.
     */
    private CouponUseListener listener;

    @Override
    protected void setupPopup(PopupWindowHelper popupWindowHelper) {
        useButton = (TextView) popupWindowHelper.findView(R.id.tvUse);
        titleText = (TextView) popupWindowHelper.findView(R.id.tvTitle);
        discountText = (TextView) popupWindowHelper.findView(R.id.tvDiscountText);
        descText = (TextView) popupWindowHelper.findView(R.id.tvDesc);
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    /**
     * 设置优惠券数据
     */
    public void setCoupon(NewUserGiftBean.NewUserCoupon coupon, CouponUseListener listener) {
        this.listener = listener;
        // The coupon is stored as the button's tag so the listener can recover it from the view
        // passed to onUseClick.
        useButton.setTag(coupon);
        titleText.setText(coupon.title);
        discountText.setText(coupon.discount_text);
        descText.setText(coupon.desc);
    }


    @Override
    protected void onBeforeShow() {
        useButton.setOnClickListener(this::onUseClick);
    }

    @SensorsDataInstrumented
    private void onUseClick(View view) {
        // The popup stays open after this call, so dismissing it is up to the listener.
        listener.onUseClick(view);
        ClickTracker.trackClick(view);
    }

    public NewUserUsePopup(Context context, View root) {
        super(context, R.layout.popwindow_new_user_gift_use, root);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface CouponUseListener {
        void onUseClick(View view);
    }
}
