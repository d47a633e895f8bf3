// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

/** Never made here, since no payment is confirmed. */
public final class PaymentIntentResult {
    private final PaymentIntent intent;

    private PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
