/*
 * Shows a popup with a message, a close button and a button that opens the VIP center web page.
 * The message is passed to the constructor and set as scrollable text in onPreShow. setupPopup
 * finds the views and onBeforeShow attaches both click handlers. Both buttons dismiss the popup
 * after acting, and initBuilder makes it clickable and focusable with a short fade.
 */
package popup3;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.ServerConfig;
import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

/**
 * vip过期提示弹窗
 */
public class VipUpgradePopup extends BasePopup {

    private AppCompatImageView closeButton;
    private AppCompatTextView titleView;
    private AppCompatTextView contentView;
    private AppCompatTextView vipCenterButton;

    private String message;

    @Override
    protected void onBeforeShow() {
        vipCenterButton.setOnClickListener(this::onVipCenterClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void setupPopup(@NonNull PopupWindowHelper manager) {

        titleView = manager.findView(R.id.tv_title);
        contentView = manager.findView(R.id.tv_content);
        closeButton = manager.findView(R.id.btn_close);
        vipCenterButton = manager.findView(R.id.btn_vip_center);
    }

    @Override
    protected void onPreShow() {
        // super runs first, so any base pre-show work happens before the text is set.
        super.onPreShow();
        contentView.setText(message);
        contentView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void initBuilder(@NonNull PopupWindowHelper.Builder builder) {
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(true)
                .setFocusable(true)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    @SensorsDataInstrumented
    private void onVipCenterClicked(View v) {
        // ServerConfig builds the VIP center url from a relative path carrying showRules=1, and
        // WebViewActivity opens it with the first and last string arguments left empty.
        WebViewActivity.launchWeb(getContext(), "", ServerConfig.buildMobileUrl("/account/vip-center.html?showRules=1"), "");
        // The popup is dismissed after the launch, so it is gone when the user comes back.
        dismiss();
        ClickTracker.trackViewClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        ClickTracker.trackViewClick(v);
    }

    /**
     * @param context  上下文
     * @param anchor   参照view
     * @param message  提示消息
     */
    public VipUpgradePopup(@NonNull Context context, @NonNull View anchor, String message) {
        // The message may be null, in which case setText shows empty text.
        super(context, R.layout.popwindow_vip_upgrade, anchor);
        this.message = message;
    }
}
