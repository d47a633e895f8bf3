// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android.model;

/** Never made here, since no payment is confirmed. */
public final class PaymentIntent implements StripeIntent {
    private String id;
    private String paymentMethodId;
    private Status status;
    private Error lastPaymentError;

    private PaymentIntent() {
    }

    public String getId() {
        return id;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public Status getStatus() {
        return status;
    }

    public Error getLastPaymentError() {
        return lastPaymentError;
    }

    public static final class Error {
        private String code;
        private String declineCode;
        private String message;

        private Error() {
        }

        public String getCode() {
            return code;
        }

        public String getDeclineCode() {
            return declineCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
