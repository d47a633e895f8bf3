// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.model;

public interface StripeIntent {
    /** No intent is ever made here, so no status is ever given. */
    enum Status {
    }
}
