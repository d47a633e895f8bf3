// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.view;

import android.content.Intent;

import com.stripe.android.model.PaymentMethod;

public final class PaymentMethodsActivityStarter {
    private PaymentMethodsActivityStarter() {
    }

    public static final class Result {
        public final PaymentMethod paymentMethod;

        private Result(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        /** No payment method is ever chosen here, so there is no result. */
        public static Result fromIntent(Intent intent) {
            return null;
        }
    }
}
