// Stand-in for the Braintree SDK and its Drop-in UI, which are not served: no payment is ever
// made; a drop-in only ever ends cancelled, never with a nonce. It never touches the network.
package com.braintreepayments.api;

import android.content.Context;

import java.util.UUID;

/** The device data that a payment sends for the payment server's risk checks. */
public class DataCollector {
    private DataCollector() {
    }

    /** A new PayPal client metadata id, 32 hex digits; nothing is collected from the device. */
    public static String getPayPalClientMetadataId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
