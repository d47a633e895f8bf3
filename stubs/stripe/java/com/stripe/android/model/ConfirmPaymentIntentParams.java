// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.model;

public final class ConfirmPaymentIntentParams {
    private ConfirmPaymentIntentParams() {
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams();
    }

    public void setSavePaymentMethod(Boolean savePaymentMethod) {
    }
}
