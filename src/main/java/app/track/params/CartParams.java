/*
 * Cart-event parameters: the page context is applied first, then the defaults of quantity 1 and
 * action "cart", which callers may override afterwards.
 */
package app.track.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import page.AppContext;

public class CartParams extends BaseParams {
    public CartParams(@NonNull AppContext context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        setQuantity(1);
        setAction("cart");
    }

    public CartParams setAddCartMethod(String value) {
        return put("add_cart_method", value);
    }

    /**
     * true records the add-to-cart method as "fast", false as "details_page".
     */
    public CartParams setFastMode(boolean value) {
        if (value) {
            return setAddCartMethod("fast");
        }
        return setAddCartMethod("details_page");
    }

    public CartParams setAction(String value) {
        return put("ac", value);
    }

    public CartParams setQuantity(String value) {
        if (TextUtils.isEmpty(value)) {
            return this;
        }

        return put("quantity", value);
    }

    /**
     * Zero or negative counts are ignored, so setQuantity(0) keeps the default "1"; the string
     * overload likewise keeps the previous value for null or empty input.
     */
    public CartParams setQuantity(int quantity) {
        if (quantity <= 0) {
            return this;
        }

        return setQuantity(String.valueOf(quantity));
    }
}
