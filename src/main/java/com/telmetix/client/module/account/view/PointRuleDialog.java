/*
 * Shows point rules as scrollable HTML text in a dialog that only its OK button closes.
 */
package com.telmetix.client.module.account.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog3.BaseDialog;
import app.util.HtmlTextUtils;
import renveno.visualanalytics.ClickTracker;

public class PointRuleDialog extends BaseDialog {
    private TextView messageView;
    private String message;
    @Override
    protected void setupContent(LinearLayout parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_point_rule_layout, parent, false);
        messageView = root.findViewById(R.id.tvMessage);
        // Long rule text scrolls inside the TextView itself instead of stretching the dialog.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        root.findViewById(R.id.tv_ok).setOnClickListener(this::onConfirm);
        // Back presses and outside taps are ignored, so onConfirm is the only way the dialog
        // closes.
        dialog.setCancelable(false);

        parent.addView(root);

        initWindow();
    }

    /**
     * messageView is assigned in setupContent, so this must be called after the content is set up.
     * The raw string is also kept in message.
     */
    public void setMessage(String message) {
        this.message = message;
        messageView.setText(HtmlTextUtils.fromHtmlSafe(message));
    }

    public PointRuleDialog(Context context) {
        super(context);

    }

    @SensorsDataInstrumented
    private void onConfirm(View view) {
        dismiss();
        ClickTracker.trackClick(view);
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
