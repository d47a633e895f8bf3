package homepopup;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.telmetix.client.R;
import com.telmetix.client.views.popwindow.PopAnimation;

import app.feed.NotificationHelper;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import app.pushsettings.PushSettingsStore;
import page.AppContext;
import renveno.visualanalytics.ClickTracker;

/**
 * Asks a shopper whose system notifications are off to switch them on, so that news of the items
 * in the bag (price drops, low stock) reaches them. Each showing is counted, since the count and
 * the time of the last showing decide when it may come again.
 */
public class CartPopup extends BasePopup {

    private final Activity activity;
    private View openButton;
    private View closeButton;

    public CartPopup(@NonNull Activity activity, @NonNull View anchor, AppContext page) {
        super(activity, R.layout.popwindow_cart_notify, anchor);
        this.activity = activity;
    }

    @Override
    protected void initBuilder(@NonNull PopupWindowHelper.Builder builder) {
        builder.setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    @Override
    protected void setupPopup(@NonNull PopupWindowHelper helper) {
        openButton = helper.findView(R.id.tvCartNotifyOpen);
        closeButton = helper.findView(R.id.ivCartNotifyClose);
    }

    @Override
    protected void onBeforeShow() {
        openButton.setOnClickListener(this::onOpenClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void show() {
        super.show();
        new PushSettingsStore(getContext()).onOpenSystemNotifyShown();
    }

    private void onOpenClicked(View v) {
        dismiss();
        NotificationHelper.requestNotificationPermission(activity);
        ClickTracker.trackViewClick(v);
    }

    private void onCloseClicked(View v) {
        dismiss();
        ClickTracker.trackViewClick(v);
    }
}
