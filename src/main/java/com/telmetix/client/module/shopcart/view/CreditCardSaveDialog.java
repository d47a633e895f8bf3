/*
 * Offers a pay action, with a checkbox to save the card, as a bottom sheet. The static show()
 * opens it only when stored user preferences allow. The pay button reports the checkbox state and
 * the payment method to PayClickListener. Every dismissal then tells SaveCheckListener whether the
 * close came from paying.
 */
package com.telmetix.client.module.shopcart.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import renveno.visualanalytics.ClickTracker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import account.UserPrefs;

public class CreditCardSaveDialog extends BottomSheetDialog {

    private TextView payButton;
    private CheckBox saveCheckBox;
    private final Context context;
    private PayClickListener payClickListener;
    private SaveCheckListener dismissListener;
    private PaymentMethod paymentMethod;
    /**
     * Stays false unless the pay button was pressed, so any other dismissal reports false.
     */
    private boolean saveChecked = false;

    public CreditCardSaveDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreditCardSaveDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.popwindow_credit_card_save, null);
        setContentView(view);
        payButton = view.findViewById(R.id.tvPay);
        saveCheckBox = view.findViewById(R.id.cbSave);
        payButton.setOnClickListener(this::onPayClick);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed(saveChecked);
                }
            }
        });
    }

    /**
     * Shows the dialog and returns true only when the stored card status is 1 or 2 and
     * isShowBinding() is false. For example, status 0 or 3 returns false without showing anything.
     */
    public static boolean show(Activity context, PaymentMethod paymentMethod, PayClickListener payClickListener, SaveCheckListener dismissListener) {
        UserPrefs userPrefs = new UserPrefs(context);
        int paypal = userPrefs.getStripeCardStatus();
        if (paypal > 0 && paypal <= 2 && !userPrefs.isShowBinding()) {
            CreditCardSaveDialog card = new CreditCardSaveDialog(context);
            card.setPaymentMethod(paymentMethod);
            card.setPayClickListener(payClickListener);
            card.setDismissListener(dismissListener);
            card.show();
            return true;
        }
        return false;
    }

    public void setDismissListener(SaveCheckListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @SensorsDataInstrumented
    private void onPayClick(View view) {
        // The listener receives the checkbox state as it is at click time.
        if (payClickListener != null) {
            payClickListener.onPay(view, saveCheckBox.isChecked(), paymentMethod);
        }
        // The flag is set before dismiss() so that the dismiss listener reports true for a close
        // started by the pay button.
        saveChecked = true;
        dismiss();
        ClickTracker.trackClick(view);
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public interface PayClickListener {
        void onPay(View v, boolean saveChecked, PaymentMethod paymentMethod);
    }

    /**
     * onDismissed's flag is true only when the sheet closed through the pay button.
     */
    public interface SaveCheckListener {
        void onDismissed(boolean payed);
    }
}
