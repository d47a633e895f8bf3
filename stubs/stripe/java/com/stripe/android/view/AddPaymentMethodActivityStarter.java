// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.PaymentMethod;

/** Opens no card form; any result read back is a cancel, never a Success. */
public final class AddPaymentMethodActivityStarter {
    public AddPaymentMethodActivityStarter(Activity activity) {
    }

    public void startForResult(Args args) {
    }

    public static final class Args {
        private Args() {
        }

        public static final class Builder {
            public Builder setBillingAddressFields(BillingAddressFields billingAddressFields) {
                return this;
            }

            public Args build() {
                return new Args();
            }
        }
    }

    public static class Result {
        Result() {
        }

        public static Result fromIntent(Intent intent) {
            return new Result();
        }

        public static final class Success extends Result {
            private final PaymentMethod paymentMethod;

            private Success(PaymentMethod paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public PaymentMethod getPaymentMethod() {
                return paymentMethod;
            }
        }
    }
}
