// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
