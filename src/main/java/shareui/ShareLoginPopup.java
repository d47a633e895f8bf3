/*
 * Shows the coupon a share earned in a popup whose layout and views come from BasePopup. The
 * constructor fills in the title and text, then shows one of two buttons depending on whether the
 * user is signed in. setupPopup looks up the views, and initBuilder sets the backdrop,
 * clickability and fade animation. Each button and the close icon routes to one of the
 * DialogListener callbacks.
 */
package shareui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ShareLoginSuccessBean;
import com.telmetix.client.views.popwindow.PopAnimation;

import app.config.AppState;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;
import listener.DialogListener;

/**
 * Shown after a product was shared: the share coupon that the user gets. A signed-in user takes
 * it with the confirm button (the listener's onShow); a guest signs in first (onCancel).
 * Closing the popup is reported through onDismiss.
 */
public class ShareLoginPopup extends BasePopup {
    /**
     * These fields have no initializers, so a value that setupPopup assigns while the super
     * constructor runs is not reset to null afterwards.
     */
    private TextView titleView, contentView, confirmButton, signInButton;

    public ShareLoginPopup(Context context, View parent, ShareLoginSuccessBean bean, DialogListener listener) {
        super(context, R.layout.popwindow_share_login, parent);
        setOnDismissListener(listener::onDismiss);
        // An empty or null coupon name falls back to the generic share-success string.
        titleView.setText(TextUtils.isEmpty(bean.coupon_name) ? context.getString(R.string.share_success) : bean.coupon_name);
        // Prefers the receive tips over the expiry description; when both are missing, the null
        // becomes "" on the next line.
        String tips = !TextUtils.isEmpty(bean.receive_coupon_tips) ? bean.receive_coupon_tips : bean.coupon_expired_desc;
        contentView.setText(tips == null ? "" : tips);
        // Exactly one of the two buttons is visible, chosen from the sign-in state at construction
        // time; it is not re-checked if the state changes while the popup is open.
        boolean signedIn = AppState.getInstance().isLoggedIn();
        confirmButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        signInButton.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(v -> listener.onShow());
        signInButton.setOnClickListener(v -> listener.onCancel());
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    @Override
    protected void setupPopup(PopupWindowHelper helper) {
        titleView = helper.findView(R.id.tvShareLoginTitle);
        contentView = helper.findView(R.id.tvShareLoginContent);
        confirmButton = helper.findView(R.id.tvShareLoginConfirm);
        signInButton = helper.findView(R.id.tvShareLoginSignIn);
        // The close icon only dismisses, and that reaches the listener through the onDismiss hook
        // set in the constructor.
        helper.findView(R.id.ivShareLoginClose).setOnClickListener(v -> dismiss());
    }
}
