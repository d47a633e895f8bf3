/*
 * Shows a coupon reminder popup. setupPopup finds the views, bind fills the title, amount and
 * description and stores the coupon on the next button, and onBeforeShow wires both buttons. The
 * next button opens the stored coupon's URL through UrlLauncher and closes the popup; the close
 * button only closes it.
 */
package app.order.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.order.bean.ReminderCoupon;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.deeplink.UrlLauncher;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

public class ReminderCouponPopup extends BasePopup {
    private TextView titleView;
    private TextView contentView;
    private TextView nextView;
    private TextView closeView;
    private TextView amountView;
    private TextView descView;
    private TextView noteView;

    public ReminderCouponPopup(Context context, View contentView) {
        super(context, R.layout.popwindow_reminder_coupon, contentView);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        ClickTracker.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNextClicked(View v) {
        // The tag is set by bind. If bind never ran, the tag is not a ReminderCoupon and the click
        // only dismisses.
        if (v.getTag() instanceof ReminderCoupon){
            ReminderCoupon coupon = (ReminderCoupon) v.getTag();
            UrlLauncher.openUrlSilently(v.getContext(), coupon.url);
        }
        dismiss();
        ClickTracker.trackViewOnClick(v);
    }

    @Override
    protected void onBeforeShow() {
        closeView.setOnClickListener(this::onCloseClicked);
        nextView.setOnClickListener(this::onNextClicked);
        // Installs a dismiss listener that does nothing.
        setOnDismissListener(() -> noOp());
    }

    @Override
    protected void setupPopup(PopupWindowHelper popupWindowHelper) {
        titleView = popupWindowHelper.findView(R.id.tvTitle);
        contentView = popupWindowHelper.findView(R.id.tvContent);
        nextView = popupWindowHelper.findView(R.id.tvNext);
        closeView = popupWindowHelper.findView(R.id.tvClose);
        amountView = popupWindowHelper.findView(R.id.tvCouponAmount);
        descView = popupWindowHelper.findView(R.id.tvCouponDesc);
        noteView = popupWindowHelper.findView(R.id.tvNote);
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                        .setClickable(true)
                       .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    private static void noOp(){}

    /**
     * setupPopup must have run first, since the views are null until then; data must also be
     * non-null.
     */
    public void bind(ReminderCoupon data,String title){
        titleView.setText(title);
        nextView.setTag(data);
        amountView.setText(data.couponAmount);
        descView.setText(data.couponDesc);
        // The description row is hidden when couponDesc is null or empty.
        if (!TextUtils.isEmpty(data.couponDesc)){
            descView.setVisibility(View.VISIBLE);
        }else{
            descView.setVisibility(View.GONE);
        }
        // The button text is fixed and does not depend on the coupon.
        nextView.setText(getContext().getString(R.string.product_gift_box_coupon_use));
    }
}
