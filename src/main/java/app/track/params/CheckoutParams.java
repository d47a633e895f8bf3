/*
 * Checkout-event parameters built from the page context, with the operating field preset to
 * "checkout".
 */
package app.track.params;

import androidx.annotation.NonNull;

import page.AppContext;

public class CheckoutParams extends BaseParams {
    public CheckoutParams(@NonNull AppContext context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        setOperating("checkout");
    }
}
