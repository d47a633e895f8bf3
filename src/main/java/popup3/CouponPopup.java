/*
 * Shows a popup that lists coupons with a title, an optional small tip and a use button, and
 * reports a use click to a listener along with the url from the bound data. setupPopup looks up
 * the views and creates the adapter, onBeforeShow attaches the click handlers, and bind fills the
 * texts and the coupon list, so bind needs the views from setupPopup. initBuilder sets a short
 * fade animation, a translucent black backdrop and clickability.
 */
package popup3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.home.adapter.NewUserCouponAdapter;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

public class CouponPopup extends BasePopup {

    private ImageView closeButton;
    private TextView titleView;
    private TextView smallTipView;
    private TextView useButton;

    private String url;
    private NewUserCouponAdapter adapter;
    private OnUseListener listener;

    /**
     * Each call replaces the listener and url. Texts whose data is empty keep whatever the layout
     * or an earlier bind put there.
     */
    public void bind(NewCustomerCouponsBean data, OnUseListener useListener) {
        listener = useListener;
        url = data.url;

        // The tip is hidden first, so a rebind with an empty small_tip hides a tip that an earlier
        // bind showed.
        smallTipView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.small_tip)) {
            smallTipView.setVisibility(View.VISIBLE);
            smallTipView.setText(data.small_tip);
        }

        if (!TextUtils.isEmpty(data.big_tip)) {
            titleView.setText(data.big_tip);
        }

        if (!TextUtils.isEmpty(data.button_tip)) {
            useButton.setText(data.button_tip);
        }

        adapter.setNewInstance(data.list);
    }

    @Override
    protected void onBeforeShow() {
        closeButton.setOnClickListener(this::onCloseClicked);
        useButton.setOnClickListener(this::onUseClicked);
    }

    @Override
    protected void setupPopup(PopupWindowHelper manager) {
        useButton = manager.findView(R.id.tvUse);

        titleView = manager.findView(R.id.tvTitle);
        smallTipView = manager.findView(R.id.tvContent);
        closeButton = manager.findView(R.id.ivClose);
        RecyclerView list = manager.findView(R.id.rvCoupon);
        if (list != null) {
            adapter = new NewUserCouponAdapter();
            list.setAdapter(adapter);
            list.setLayoutManager(new LinearLayoutManager(manager.getContext()));
        }
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(ContextCompat.getColor(getContext(), R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    @SensorsDataInstrumented
    private void onUseClicked(View v) {
        // The url passed on is the one from the latest bind, or null if bind was never called.
        if (listener != null) {
            listener.onUse(v, url);
        }
        ClickTracker.trackViewClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        // Closing only dismisses the popup and does not notify the use listener.
        dismiss();
        ClickTracker.trackViewClick(v);
    }

    /**
     * Receives the clicked view and the url taken from the bound coupon data.
     */
    public interface OnUseListener {

        void onUse(View v, String url);

    }

    /**
     * @param anchor          参照view
     */
    public CouponPopup(Context context, View anchor) {
        super(context, R.layout.popwindow_new_user_coupon2, anchor);
    }
}
