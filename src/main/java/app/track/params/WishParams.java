/*
 * Wishlist-event parameters built from the page context, with wish_method defaulting to "fast".
 */
package app.track.params;

import androidx.annotation.NonNull;

import page.AppContext;

public class WishParams extends BaseParams {
    public WishParams(@NonNull AppContext context) {
        super(context);
        initDefaults();
    }

    public WishParams setWishMethod(String value) {
        return put("wish_method", value);
    }

    /**
     * true records "fast" as the wish method, false records "details_page".
     */
    public WishParams setFastMode(boolean value) {
        if (value) {
            return setWishMethod("fast");
        }
        return setWishMethod("details_page");
    }

    private void initDefaults() {
        setFastMode(true);
    }
}
