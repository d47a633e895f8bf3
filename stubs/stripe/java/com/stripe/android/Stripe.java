// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;

/** Confirms nothing, so there is never a payment result to hand back. */
public class Stripe {
    public Stripe(Context context, String publishableKey) {
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
    }

    /** Returns whether the result was a payment's; none is, so the callback is not called. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        return false;
    }
}
