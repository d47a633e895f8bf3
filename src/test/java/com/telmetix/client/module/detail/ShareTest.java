/*
 * Shares product 1001 on WhatsApp twice from one product page. It checks that the first share
 * records exactly one share and starts no screen, and that the second share starts the duplicate
 * page showing a commission of "5%". A package under the app's WhatsApp package name is registered
 * first, so the package manager reports it installed. Each share ends by pausing and then resuming
 * the same controller.
 */
package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.activity.ShareDuplicateActivity;
import com.telmetix.client.module.detail.bean.ProductInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import stubserver.ReviewApi;

/** A product shared from its page earns the share coupon; sharing it again leads to the duplicate page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ProductTestBase {

    /** Taps share, then WhatsApp in the share sheet, and comes back to the page from WhatsApp. */
    static void shareOnWhatsApp(ActivityController<ProductDetailActivity> controller) {
        ProductDetailActivity page = controller.get();
        // The share sheet may open in its own window, so every window root is searched for the
        // WhatsApp label.
        tap(page.findViewById(R.id.layout_share));
        View whatsApp = await("the share sheet", () -> {
            for (View root : windows()) {
                View found = find(root, app().getString(R.string.share_whatsapp));
                if (found != null) return found;
            }
            return null;
        });
        tap(whatsApp);
        // No dialog may remain over the page once WhatsApp is chosen.
        assertNull("a dialog left over the page", dialog());
        // The started intent must target the WhatsApp package name from resources.
        assertEquals(app().getString(R.string.package_name_whatsapp), shadowOf(page).getNextStartedActivity().getPackage());
        controller.pause().resume();
    }

    int shares() {
        synchronized (server.store) {
            // Counts the recorded shares while holding the store lock.
            return ReviewApi.book(server.store).shares.size();
        }
    }

    @Test
    public void aSecondShareOfTheSameProductIsADuplicate() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = app().getString(R.string.package_name_whatsapp);
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        ActivityController<ProductDetailActivity> controller = openLinkScreen(ProductDetailActivity.class, "/prod-1001.html");
        ProductDetailActivity page = controller.get();
        await("the product", () -> ProductPageTest.row(page, ProductInfoBean.class));

        shareOnWhatsApp(controller);
        await("the share coupon", () -> shares() == 1);
        // The first share must start no further screen.
        assertNull(shadowOf(page).getNextStartedActivity());

        shareOnWhatsApp(controller);
        Intent duplicate = await("the duplicate page", () -> shadowOf(page).getNextStartedActivity());
        assertEquals(ShareDuplicateActivity.class.getName(), duplicate.getComponent().getClassName());
        // The duplicate page is built from the started intent and set up so that its views exist
        // before the commission is read.
        ShareDuplicateActivity next = Robolectric.buildActivity(ShareDuplicateActivity.class, duplicate).setup().get();
        assertEquals("5%", ((TextView) next.findViewById(R.id.tv_commission)).getText().toString());
    }
}
