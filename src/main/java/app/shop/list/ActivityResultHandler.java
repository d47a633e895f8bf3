/*
 * Link callback that records a click event when a deep link resolves to the add-item screen or the
 * new-user offer screen. The cart adapter builds one for each head-tip tap.
 */
package app.shop.list;

import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.tracking4.GaEventTracker;

import com.telmetix.client.module.newuser.activity.NewUserOfferActivity;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;

class ActivityResultHandler implements LinkCallback {
    final ShopCartAdapter adapter;
    @Override
    public void onLinkResolved(DeepLinkRequest request) {
        // Implicit intents carry no component, so there is no class name to compare and nothing is
        // tracked.
        if (request.intent.getComponent() == null) {
            return;
        }

        if (AddItemActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            GaEventTracker.trackFreeShippingAddItemClick();
        } else if (NewUserOfferActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            GaEventTracker.trackFreeGiftTipsClick();
        }
    }

    ActivityResultHandler(ShopCartAdapter adapter) {
        this.adapter = adapter;
    }
}
