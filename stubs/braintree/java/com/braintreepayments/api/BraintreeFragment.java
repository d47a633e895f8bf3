// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

/** Takes any key and attaches nothing, so its listeners are never called. */
public class BraintreeFragment {
    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization) throws InvalidArgumentException {
        return new BraintreeFragment();
    }
}
