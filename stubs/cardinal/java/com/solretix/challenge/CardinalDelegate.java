// Stand-in for the parts of the Cardinal 3-D Secure SDK (packaged here as com.solretix) that are
// not in this tree and not served: it authenticates and validates nothing and never reports a
// payment as verified. It never touches the network.
package com.solretix.challenge;

import android.content.Context;

/**
 * What cardinal.CardinalSdk hands each call to. Its configuration and callbacks are the app-side
 * Cardinal types (payment.setup, payment.validation), which this stand-in cannot depend on, so it
 * takes them untyped; it keeps nothing and calls back nothing.
 */
public class CardinalDelegate {
    private static final CardinalDelegate INSTANCE = new CardinalDelegate();

    private CardinalDelegate() {
    }

    public static CardinalDelegate getInstance() {
        return INSTANCE;
    }

    public void init(Context applicationContext, Object configuration, boolean usingSubclass) {
    }

    public void authenticate(String jwt, String request, Object callback) {
    }

    public void validate(String jwt, Object callback) {
    }
}
