// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/** Its intent opens no payment screen, so no result other than a cancel comes back. */
public class DropInRequest {
    public DropInRequest clientToken(String clientToken) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent();
    }
}
