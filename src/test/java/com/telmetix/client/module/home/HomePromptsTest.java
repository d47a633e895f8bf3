/*
 * Tests of the home screen's prompts against the local server's store, which each test reshapes.
 * keepData takes a snapshot of the homePrompts object, the country setting and each coupon's
 * newUser flag before a test, and restoreData writes them back after it, so edits such as removing
 * the gift prompt don't reach later tests. A test sets the country, sometimes clears the other
 * prompts or puts a SKU on the clipboard, then opens the main tab screen. It waits with await for
 * the expected dialog, view or started screen. shownDialog and activityOf tie a dialog to the
 * screen that showed it by unwrapping the dialog's context.
 */
package com.telmetix.client.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmetix.client.R;
import com.telmetix.client.module.common.view.ShareClipBoardLayout;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locale2.CountrySelectDialog;
import stubserver.Store;

/**
 * The prompts that the home screen shows from the base settings, the first one that
 * applies to the shopper, and the product that a SKU copied to the clipboard opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest extends BrowseTestBase {

    /**
     * Deep copy of homePrompts taken before each test; restoreData puts this copy back whole,
     * which undoes removals such as newCustomerGift.
     */
    private JsonObject savedPrompts;
    private String savedCountry;
    /**
     * Keyed by the coupon objects themselves, so the restore writes each flag back onto the same
     * instance the store holds.
     */
    private final Map<Store.Coupon, Boolean> savedNewUser = new HashMap<>();

    @Before
    public void keepData() {
        // deepCopy is needed because a test edits the live object in place with prompts.remove;
        // keeping a plain reference would hold those edits and restore nothing.
        savedPrompts = server.store.data.getAsJsonObject("homePrompts").deepCopy();
        savedCountry = server.store.setting("country");
        for (Store.Coupon c : server.store.coupons.values()) savedNewUser.put(c, c.newUser);
    }

    @After
    public void restoreData() {
        // add replaces the homePrompts member with the saved copy rather than merging into the
        // edited one.
        server.store.data.add("homePrompts", savedPrompts);
        server.store.data.getAsJsonObject("settings").addProperty("country", savedCountry);
        savedNewUser.forEach((c, newUser) -> c.newUser = newUser);
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it meets an Activity. It returns
     * null when the chain ends on a context that is neither, such as the application. A dialog's
     * own context can be such a wrapper, so comparing it directly to the screen could fail.
     */
    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The newest dialog showing over this screen (screens of earlier tests may still show theirs). */
    static Dialog shownDialog(Activity screen) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the end so the most recently shown match wins; isShowing skips dialogs
        // that have since been dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (activityOf(dialogs.get(i).getContext()) == screen && dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    @Test
    public void aShopperInSouthEastAsiaIsOfferedTheRegionPicker() {
        // With the country set to SG, the test expects the region picker to be the prompt that
        // applies.
        server.store.data.getAsJsonObject("settings").addProperty("country", "SG");
        Activity activity = open(MainTabActivity.class);
        // await retries the lookup until a dialog over this screen exists; only then is its class
        // checked.
        Dialog dialog = await("the region picker", () -> shownDialog(activity));
        assertEquals(CountrySelectDialog.class, dialog.getClass());
    }

    @Test
    public void aNewGuestIsOfferedTheNewCustomerGift() {
        server.store.data.getAsJsonObject("settings").addProperty("country", "US");
        Activity activity = open(MainTabActivity.class);
        await("the new-customer gift", () -> {
            for (View window : windows()) {
                // Every window is searched because the gift may sit outside the activity's own
                // window; isShown and the activity check drop hidden views and views of screens
                // from earlier tests.
                View gift = window.findViewById(R.id.ivCouponDiscount);
                if (gift != null && gift.isShown() && activityOf(gift.getContext()) == activity) return gift;
            }
            return null;
        });
    }

    @Test
    public void aCopiedSkuOpensThatProduct() {
        // A shopper for whom no other prompt applies: no consent, gift or coupon to show.
        server.store.data.getAsJsonObject("settings").addProperty("country", "US");
        // Removing the gift prompt and clearing newUser on every coupon leaves no gift or coupon
        // prompt, so the clipboard popup is the one that appears.
        JsonObject prompts = server.store.data.getAsJsonObject("homePrompts");
        prompts.remove("newCustomerGift");
        for (Store.Coupon c : server.store.coupons.values()) c.newUser = false;
        // The clip must be set before the screen opens, since the home screen reads the clipboard
        // when it starts.
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", "Look at this! SKU:SKUDR1001 /prod-1001.html"));

        Activity activity = open(MainTabActivity.class);
        // A different dialog may show over the screen first, so the wait holds until the shown
        // dialog contains the product's name.
        Dialog popup = await("the copied product's popup", () -> {
            Dialog d = shownDialog(activity);
            return d != null && find(d.getWindow().getDecorView(), "Floral Maxi Dress") != null ? d : null;
        });
        // The button's label is looked up by resource name at run time, then the view is found by
        // that text.
        int view = app.getResources().getIdentifier("share_view", "string", app.getPackageName());
        find(popup.getWindow().getDecorView(), app.getString(view)).performClick();

        // Each getNextStartedActivity call takes the next recorded intent; intents for other
        // screens are passed over until the product page's intent turns up.
        Intent opened = await("the product page", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && ProductDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // The clip names prod-1001, so the product page must receive the id "1001".
        assertEquals("1001", opened.getStringExtra("product_id"));
    }

    @Test
    public void theClipboardBannerOffersTheProductOfTheCopiedSku() {
        // Tests the banner on its own, inside a plain Activity, without the home screen.
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", "Look at this! SKU:SKU1005"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareClipBoardLayout banner = new ShareClipBoardLayout(host, null);
        host.setContentView(banner);

        // getData is invoked by reflection to start the lookup directly; awaitRequestsAnswered
        // then lets the server's reply arrive before tvName is read.
        ReflectionHelpers.callInstanceMethod(banner, "getData");
        awaitRequestsAnswered();
        assertEquals("Silk Button Blouse", ((TextView) banner.findViewById(R.id.tvName)).getText().toString());
    }
}
