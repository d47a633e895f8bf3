/*
 * Shows the tax compliance notice as a popup over a parent view, with scrollable text and two
 * controls that both close it. setupPopup looks up the views and onBeforeShow wires their
 * listeners, so the listeners depend on that lookup having already run. Each click dismisses the
 * popup first and then reports the click to the analytics tracker.
 */
package popup2;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.views.popwindow.PopAnimation;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.popup.BasePopup;
import app.popup.PopupWindowHelper;

/**
 * 税务合规提示弹框
 */
public class TaxComplianceDialog extends BasePopup {

    private TextView tvContent;
    private TextView btnGetIt;
    private ImageView btnClose;

    @Override
    protected void onBeforeShow() {
        super.onBeforeShow();
        btnGetIt.setOnClickListener(this::onGetItClicked);
        btnClose.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void setupPopup(@NonNull PopupWindowHelper popupHelper) {
        tvContent = (TextView) popupHelper.findView(R.id.tv_content);
        btnGetIt = (TextView) popupHelper.findView(R.id.btn_get_it);
        btnClose = (ImageView) popupHelper.findView(R.id.btn_close);
        // Lets a long notice scroll inside its TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initBuilder(@NonNull PopupWindowHelper.Builder builder) {
        // Dims the background, takes neither clicks nor focus, and fades at the centre using the
        // shared short transition duration.
        builder.setDuration(getContext().getResources().getInteger(R.integer.transcation_anim_duration_short))
                .setBgColor(getContext().getResources().getColor(R.color.common_translucence_black_60))
                .setClickable(false).setFocusable(false)
                .setPopAnimation(PopAnimation.FADE_OUT_CENTER);
    }

    public TaxComplianceDialog(@NonNull Context context, @NonNull View parent) {
        super(context, R.layout.popwindow_tax_compliance, parent);
    }

    @SensorsDataInstrumented
    private void onGetItClicked(View view) {
        dismiss();
        ClickTracker.trackViewClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismiss();
        ClickTracker.trackViewClick(view);
    }

    public boolean acceptKeyCode(int keyCode) {
        // Gives false only for the back key while the popup is showing; every other key gives
        // true, and so does back while the popup is hidden.
        return keyCode != KeyEvent.KEYCODE_BACK || !getPopupHelper().isShowing();
    }
}
