/*
 * Shows a centered popup for a newly granted new-user coupon, with a close icon and a use button
 * whose click is passed to the caller. setupPopup looks up the views in the popup layout.
 * initBuilder sets a short fade over a 60 percent translucent black backdrop, and onBeforeShow
 * attaches the click handlers. setCoupon fills in the texts and stores the listener, so the views
 * must already be bound when it runs.
 */
package newuser.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

import com.telmetix.client.R;
import com.telmetix.client.module.order.bean.NewUserGiftBean;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewUserGetPopup extends BasePopup {

    private TextView useButton;
    private ImageView closeButton;
    private TextView titleText;
    private TextView contentText;
    private TextView couponOffText;

    /**
     * Only setCoupon assigns this, and onUseClick calls it with no null check, so setCoupon must
     * run before the use button can be tapped.
     */
    private CouponGetListener listener;


    @Override
    protected void onBeforeShow() {
        closeButton.setOnClickListener(this::onCloseClick);
        useButton.setOnClickListener(this::onUseClick);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void onUseClick(View view) {
        // The listener receives the clicked view, whose tag holds the coupon set in setCoupon. The
        // popup is not dismissed here, so closing it is up to the listener.
        listener.onUseClick(view);
        ClickTracker.trackClick(view);
    }

    @Override
    protected void setupPopup(PopupWindowHelper popupWindowHelper) {
        useButton = (TextView) popupWindowHelper.findView(R.id.tvUse);
        titleText = (TextView) popupWindowHelper.findView(R.id.tvTitle);
        contentText = (TextView) popupWindowHelper.findView(R.id.tvContent);
        couponOffText = (TextView) popupWindowHelper.findView(R.id.tvCouponOff);
        closeButton = (ImageView) popupWindowHelper.findView(R.id.ivClose);
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    public interface CouponGetListener {
        void onUseClick(View view);
    }

    public void setCoupon(NewUserGiftBean.NewUserCoupon coupon, CouponGetListener listener) {
        this.listener = listener;
        // Tagging the button lets the listener read the coupon back from the view it is given.
        useButton.setTag(coupon);
        titleText.setText(coupon.get_coupon_title);
        contentText.setText(coupon.get_coupon_desc);
        // The discount text is joined to the localized coupon_off string by one space, so a
        // discount text of 10% shows as 10%, a space, then that string.
        couponOffText.setText(coupon.discount_text + " " + getContext().getString(R.string.coupon_off));
    }

    public NewUserGetPopup(Context context, View root) {
        super(context, R.layout.popwindow_new_user_gift_get, root);
    }

    @Override
    public void show() {
        super.show();
    }
}
