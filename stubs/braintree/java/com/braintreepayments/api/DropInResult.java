// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api;

/** Never made here, since no drop-in succeeds. */
public class DropInResult {
    private String deviceData;
    private PaymentMethodNonce paymentMethodNonce;
    private DropInPaymentMethod paymentMethodType;

    private DropInResult() {
    }

    public String getDeviceData() {
        return deviceData;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public DropInPaymentMethod getPaymentMethodType() {
        return paymentMethodType;
    }
}
