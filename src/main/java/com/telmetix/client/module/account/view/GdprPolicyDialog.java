/*
 * Shows a non-cancelable GDPR consent dialog and reports the user's choice to the server.
 * setupContent inflates the message area into the base dialog. showPolicy then fills in the title,
 * the HTML message and the agree and later buttons. Each button sends its choice through
 * submitGdprChoice, dismisses the dialog and logs the click. When the server accepts the choice,
 * the consent state is reloaded and passed on to push tags, analytics setup and a customer data
 * sync.
 */
package com.telmetix.client.module.account.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.onesignal.OneSignal;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.config.AppState;
import app.dialog3.BaseDialog;
import app.tracking4.GaEventTracker;
import app.util.EventTracker;
import app.util.GdprUtils;
import app.util.HtmlTextUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;

import java.util.HashMap;

public class GdprPolicyDialog extends BaseDialog {
    private TextView messageView;
    @Override
    protected void setupContent(LinearLayout parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_gdpr_policy,parent,false);
        messageView = root.findViewById(R.id.tvMessage);
        // With cancel turned off, back presses and outside taps do not close the dialog, so the
        // user has to press one of the two buttons.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        parent.addView(root);
    }

    public void showPolicy(String privacyPolicyText) {
        super.setupDialog(context.getString(R.string.settings_privacy_policy),
                privacyPolicyText,
                context.getString(R.string.gdpr_agree),
                context.getString(R.string.gdpr_do_it_later),
                null,
                null
        );
        // This reads messageView, which setupContent assigns, so the content must be set up before
        // showPolicy is called. A null or empty policy text hides the view instead of leaving a
        // blank area.
        if (!TextUtils.isEmpty(privacyPolicyText)) {
            messageView.setText(HtmlTextUtils.fromHtmlSafe(privacyPolicyText));
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Agreeing sends "1" and declining sends "0". The request runs on its own, so the
                // dialog closes without waiting for the reply.
                submitGdprChoice("1");
                dialog.dismiss();
                GaEventTracker.trackAgreeGdprClick();
                EventTracker.logGdprEvent("AccountAgreeGDPRButton");
                ClickTracker.trackClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                submitGdprChoice("0");
                dialog.dismiss();
                GaEventTracker.trackDisagreeGdprClick();
                EventTracker.logGdprEvent("AccountDisgreeGDPRButton");
                ClickTracker.trackClick(v);
            }
        });

    }

    public void submitGdprChoice(final String agree) {
        dialogHelper.show();
        ApiRequests.setGdprAgree(context, agree, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
            }

            @Override
            public void onSuccess(String msg, ApiResult result) {
                AppState.getInstance().loadGdprCookies();

                // The tag value comes from the reloaded state, not from the agree argument. If
                // gdprOptedOut is true after the reload, both the tag and the sync get "0";
                // otherwise both get "1".
                String gdprAccepted = AppState.getInstance().gdprOptedOut ? "0" : "1";
                OneSignal.sendTag("gdpr_accepted", gdprAccepted);

                GdprUtils.initGdprAnalytics(App.getInstance());

                HashMap<String, String> customerData = new HashMap<>();
                customerData.put("gdpr_accepted", gdprAccepted);
                ApiRequests.syncEmarsysCustomers(context, customerData, null);
            }

            @Override
            public void onStart(ApiResult result) {
                // The loading indicator shown before the request is dismissed here. onFailure does
                // nothing, so on a failed submit none of the consent updates in onSuccess run.
                dialogHelper.dismiss();
            }
        });
    }

    public GdprPolicyDialog(Context context) {
        super(context);
    }
}
