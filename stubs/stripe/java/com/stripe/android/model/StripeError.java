// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.model;

public final class StripeError {
    private final String code;
    private final String declineCode;

    private StripeError(String code, String declineCode) {
        this.code = code;
        this.declineCode = declineCode;
    }

    public String getCode() {
        return code;
    }

    public String getDeclineCode() {
        return declineCode;
    }
}
