/*
 * Shows a centered popup telling a new user their gift has expired, with a close icon, a way to
 * the coupon center and a way back to the home tab. setupPopup binds the views and narrows the
 * card to the screen width less a side margin. initBuilder sets a short fade over a translucent
 * black backdrop, and onBeforeShow wires each button. Both navigation handlers dismiss the popup,
 * log an analytics event and start the target screen, then record the click.
 */
package newuser.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;

import app.tracking4.GaEventTracker;

public class NewUserOutOfDatePopup extends BasePopup {

    private TextView couponCenterButton;
    private TextView backToHomeButton;
    private ImageView closeButton;
    private View layoutPop;

    @Override
    protected void onBeforeShow() {
        // 关闭
        closeButton.setOnClickListener(this::onCloseClick);

        // 领取优惠券
        couponCenterButton.setOnClickListener(this::onCouponCenterClick);

        // 回到首页
        backToHomeButton.setOnClickListener(this::onBackToHomeClick);
    }

    @SensorsDataInstrumented
    private void onBackToHomeClick(View view) {
        dismiss();
        GaEventTracker.trackFreeGiftBackHomeClick();
        // The popup's context starts the home tab after the popup has already been dismissed and
        // the event logged.
        MainTabActivity.start(getContext());
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void onCouponCenterClick(View view) {
        dismiss();
        GaEventTracker.trackGoCouponCenterClick();
        CouponCenterActivity.start(getContext());
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    @Override
    protected void setupPopup(PopupWindowHelper popupWindowHelper) {
        backToHomeButton = (TextView) popupWindowHelper.findView(R.id.tvBackToHome);
        couponCenterButton = (TextView) popupWindowHelper.findView(R.id.tvCouponCenter);
        closeButton = (ImageView) popupWindowHelper.findView(R.id.ivClose);
        layoutPop = popupWindowHelper.findView(R.id.layoutPop);
        // The card width is the display width minus the dp_32 margin on each side. If dp_32
        // resolves to 96 px on a 1080 px wide display, the card is 1080 - 2 × 96 = 888 px wide.
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);
        int windowWidth = DisplayUtils.getDisplayWidth(getContext());
        int width = windowWidth - 2 * padding;
        ViewGroup.LayoutParams lp = layoutPop.getLayoutParams();
        // The width is written into the view's existing layout params, so layoutPop must already
        // carry params from the inflated layout.
        lp.width = width;
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }


    public NewUserOutOfDatePopup(Context context, View root) {
        super(context, R.layout.popwindow_new_user_outofdate, root);
    }
}
