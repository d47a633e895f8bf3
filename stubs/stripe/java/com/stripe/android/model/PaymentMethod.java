// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.model;

/** Never made here, since no card is added. */
public final class PaymentMethod {
    public final String id;
    public final Type type;

    private PaymentMethod(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    /** No payment method is ever made here, so no type is ever given. */
    public enum Type {
    }
}
