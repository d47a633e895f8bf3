// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.exception;

import com.stripe.android.model.StripeError;

/** Never thrown here, since no request is sent. */
public abstract class StripeException extends Exception {
    private final StripeError stripeError;

    protected StripeException(StripeError stripeError, String message) {
        super(message);
        this.stripeError = stripeError;
    }

    public StripeError getStripeError() {
        return stripeError;
    }
}
