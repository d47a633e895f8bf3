// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api.exceptions;

/** Never thrown here, since no request is sent. */
public class ErrorWithResponse extends Exception {
    private ErrorWithResponse() {
    }

    public BraintreeError errorFor(String field) {
        return null;
    }
}
