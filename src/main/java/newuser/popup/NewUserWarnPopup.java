/*
 * Shows a centered popup with a message, a close icon and an OK control, both of which dismiss it.
 * setupPopup binds the views, sizes the card to the display width less a margin on each side, and
 * makes the OK control visible. initBuilder sets a short fade over a translucent black backdrop,
 * and onBeforeShow attaches the two click handlers. The caller supplies the text through
 * setMessage, which treats it as HTML markup.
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
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.HtmlTextUtils;
import app.util.DisplayUtils;

import app.tracking4.GaEventTracker;

/**
 * 提示语
 */
public class NewUserWarnPopup extends BasePopup {

    private TextView messageText;
    private View okButton;
    private ImageView closeButton;
    private View layoutPop;

    @Override
    protected void onBeforeShow() {
        closeButton.setOnClickListener(this::onCloseClick);
        // Unlike the close icon, the OK control also logs a rules-acknowledged analytics event
        // after dismissing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
			@Override
            public void onClick(View view) {
                dismiss();
                GaEventTracker.trackRulesGotItClick();
                ClickTracker.trackClick(view);
            }
        });
    }

    @Override
    protected void setupPopup(PopupWindowHelper popupWindowHelper) {
        messageText = (TextView) popupWindowHelper.findView(R.id.tvMessage);
        okButton = popupWindowHelper.findView(R.id.llOk);
        layoutPop = popupWindowHelper.findView(R.id.layoutPop);
        closeButton = (ImageView) popupWindowHelper.findView(R.id.ivClose);
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);
        int windowWidth = DisplayUtils.getDisplayWidth(getContext());
        // This uses the same sizing as the expired-gift popup: on a 1080 px display with dp_32 at
        // 96 px, the card is 888 px wide.
        int width = windowWidth - 2 * padding;
        ViewGroup.LayoutParams lp = layoutPop.getLayoutParams();
        lp.width = width;

        // 显示ok
        okButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initBuilder(PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }


    public NewUserWarnPopup(Context context, View root) {
        super(context, R.layout.popwindow_new_user_warn, root);
    }

    @SensorsDataInstrumented
	private void onCloseClick(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    public void setMessage(String message) {
        // The message is parsed as HTML before display, so tags in it become styling rather than
        // visible text. messageText must be bound before this is called.
        messageText.setText(HtmlTextUtils.fromHtmlSafe(message));
    }
}
