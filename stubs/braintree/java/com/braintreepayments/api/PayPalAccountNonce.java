// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api;

/** Never made here, since nothing is paid. */
public class PayPalAccountNonce extends PaymentMethodNonce {
    private final String email;
    private final String clientMetadataId;

    PayPalAccountNonce(String nonce, String email, String clientMetadataId) {
        super(nonce);
        this.email = email;
        this.clientMetadataId = clientMetadataId;
    }

    public String getEmail() {
        return email;
    }

    public String getClientMetadataId() {
        return clientMetadataId;
    }
}
