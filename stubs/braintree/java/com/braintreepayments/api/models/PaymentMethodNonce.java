// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api.models;

/** Never made here, since nothing is paid. */
public class PaymentMethodNonce {
    private final String nonce;
    private final String description;

    PaymentMethodNonce(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    public String getNonce() {
        return nonce;
    }

    public String getDescription() {
        return description;
    }
}
