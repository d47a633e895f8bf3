package tracker;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.tracking2.Analytics;
import exposure2.ExposureTracker;
import page.AppContext;

/**
 * Exposure of a product shown outside a list (the clipboard product prompt): its image and its
 * button are marked for exposure tracking and reported once each until cleared.
 */
public class ProductViewTracker {

    private final Set<String> reported = new HashSet<>();

    public void trackImage(View view, String productId, AppContext page) {
        track(view, productId, "image", page);
    }

    public void trackButton(View view, String productId, AppContext page) {
        track(view, productId, "button", page);
    }

    public void clear() {
        reported.clear();
    }

    private void track(View view, String productId, String element, AppContext page) {
        if (view == null) {
            return;
        }
        ExposureTracker.bindExposure(view, productId, element);
        if (reported.add(element + ":" + productId)) {
            Analytics.createRequest("product_exposure", page)
                    .addParam("products_id", productId)
                    .addParam("element", element)
                    .send();
        }
    }
}
