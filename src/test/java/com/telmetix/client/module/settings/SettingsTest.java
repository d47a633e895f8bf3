/*
 * Exercises the settings screen and the screens it opens, reaching each one as a shopper would:
 * the account tab's settings icon, then a row found by its title text. LoginTestBase helpers
 * create and sign in shoppers, tap views, confirm dialogs and return the next started intent. The
 * server's store is then inspected to see what the app sent. Several tests change process-wide
 * state such as AppState's currency and locale or ServerConfig's host, and the language test puts
 * the host back in a finally block.
 */
package com.telmetix.client.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.SelectShipToActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.LoginTestBase;
import com.telmetix.client.module.password.ChangePasswordActivity;
import com.telmetix.client.module.settings.activity.CurrencyActivity;
import com.telmetix.client.module.settings.activity.LanguageActivity;
import com.telmetix.client.module.settings.activity.NotifySettingActivity;
import com.telmetix.client.module.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.account.UserPrefs;
import app.config.AppState;
import app.config.ServerConfig;
import settings.SettingsPreferences;
import stubserver.Store;

/**
 * The settings list, signing out, the currency, the language and site, the
 * ship-to country and the notification switches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsTest extends LoginTestBase {

    /**
     * The decor view covers the whole window, so rows and dialogs' owner views are searched from
     * there.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The settings screen as the shopper opens it: the settings icon on the account tab. */
    public static SettingsActivity openSettings() {
        MainTabActivity main = mainOnAccountTab().get();
        tap(accountTab(main).findViewById(R.id.layoutSettings));
        Intent settings = nextScreen();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return open(settings, SettingsActivity.class);
    }

    /** The screen that a tap on the settings row with this title starts, opened. */
    public static <A extends Activity> A fromSettings(int title, Class<A> type) {
        // Each call opens a fresh settings screen, so callers never share one. The row is located
        // by its localized title, and the started intent must name the requested class before that
        // screen is built.
        SettingsActivity settings = openSettings();
        tap(row(root(settings), settings.getString(title)));
        Intent next = nextScreen();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next, type);
    }

    /**
     * Unlike fromSettings, this keeps one settings screen open so a test can click several rows in
     * turn. Each call consumes one started intent from the shadow, so calls must follow the order
     * of clicks.
     */
    private static String next(Activity activity, View row) {
        row.performClick();
        Intent intent = await("the next screen", () -> shadowOf(activity).getNextStartedActivity());
        return intent.getComponent().getClassName();
    }

    @Test
    public void theListShowsEachSettingAndOpensItsScreen() {
        newShopper("kim@example.com", "secret1");
        signIn("kim@example.com", "secret1");
        SettingsActivity activity = openSettings();
        View root = root(activity);

        // Each of the nine titles is passed to row and the result is dropped; the point is that
        // every row can be found.
        for (int title : new int[]{R.string.settings_ship_to, R.string.settings_currency, R.string.settings_notification,
                R.string.settings_shipping_method, R.string.settings_payment_method, R.string.settings_return_policy,
                R.string.settings_privacy_policy, R.string.settings_faq, R.string.title_app_suggest}) {
            row(root, activity.getString(title));
        }
        // The app runs in en-GB here, so English is the language shown in the list.
        assertNotNull(find(root, "English"));
        assertEquals(CurrencyActivity.class.getName(), next(activity, row(root, activity.getString(R.string.settings_currency))));
        assertEquals(LanguageActivity.class.getName(), next(activity, row(root, activity.getString(R.string.title_language))));
        assertEquals(NotifySettingActivity.class.getName(), next(activity, row(root, activity.getString(R.string.settings_notification))));
        // The change-password row is present only for a signed-in shopper, which is why this test
        // signs in first.
        assertEquals(ChangePasswordActivity.class.getName(), next(activity, row(root, activity.getString(R.string.settings_change_password))));
    }

    @Test
    public void signedOutTheListLeavesOutTheAccountRows() {
        // No shopper signs in here, so the account rows must be missing while the currency row
        // still appears.
        SettingsActivity activity = openSettings();
        View root = root(activity);
        row(root, activity.getString(R.string.settings_currency));
        assertNull(find(root, activity.getString(R.string.settings_change_password)));
        assertNull(root.findViewById(R.id.tv_sign_out));
    }

    @Test
    public void signingOutEndsTheSessionAndClosesSettings() {
        Store.User user = newShopper("lee@example.com", "secret1");
        signIn("lee@example.com", "secret1");
        SettingsActivity activity = openSettings();
        View signOut = await("the sign-out row", () -> root(activity).findViewById(R.id.tv_sign_out));

        // Signing out asks for confirmation, and confirm accepts the dialog.
        signOut.performClick();
        confirm();
        await("settings to close", activity::isFinishing);
        // Both sides are checked: the locally stored user is no longer signed in, and no server
        // session still belongs to this user.
        assertFalse(new UserPrefs(app()).loadUser().isLoginIn());
        for (Store.Session s : server.store.sessions.values()) assertFalse(user.id.equals(s.userId));
    }

    @Test
    public void aChosenCurrencyIsKeptAndPricesComeInIt() {
        CurrencyActivity activity = fromSettings(R.string.settings_currency, CurrencyActivity.class);
        // Picking a currency row closes the screen straight away.
        row(root(activity), "EUR").performClick();

        await("the currency screen to close", activity::isFinishing);
        assertEquals("EUR", AppState.getInstance().getCurrency());
        assertEquals("€", AppState.getInstance().getCurrencySign());
        // The loop ORs over all sessions, so one EUR session that formats an amount of 10 as €9.20
        // is enough.
        boolean inEuros = false;
        for (Store.Session s : server.store.sessions.values())
            inEuros |= "EUR".equals(s.currency) && server.store.money(10, s).equals("€9.20");
        assertTrue(inEuros);
    }

    @Test
    public void choosingALanguageSwitchesTheSiteAndRestartsTheMainScreen() {
        // ServerConfig is static, so the finally block resets it to pro and en-GB even when an
        // assertion fails.
        try {
            LanguageActivity activity = fromSettings(R.string.title_language, LanguageActivity.class);
            row(root(activity), "Français").performClick();
            confirm();

            Intent restart = await("the main screen", () -> shadowOf(activity).getNextStartedActivity());
            assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
            // The bitwise AND is nonzero only when FLAG_ACTIVITY_CLEAR_TASK is set, so the
            // restarted main screen replaces the old task.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals("fr-FR", AppState.getInstance().locale);
            assertEquals("fr-FR", new SettingsPreferences(app()).getString("settings_language_country"));
            // The site URL moves to the fr- host, while API calls keep going to the local server's
            // base URL.
            assertTrue(ServerConfig.baseUrl, ServerConfig.baseUrl.startsWith("https://fr-"));
            assertEquals(server.baseUrl(), ServerConfig.apiBaseUrl);
        } finally {
            ServerConfig.applyHost(app(), "pro", "en-GB");
        }
    }

    @Test
    public void theShipToCountryIsSentAndShown() {
        SettingsActivity activity = openSettings();
        row(root(activity), activity.getString(R.string.settings_ship_to)).performClick();
        // The picker is started for a result, so it is read with getNextStartedActivityForResult
        // instead of getNextStartedActivity.
        ShadowActivity.IntentForResult picker = await("the country picker", () -> shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(SelectShipToActivity.class.getName(), picker.intent.getComponent().getClassName());

        SelectShipToActivity shipTo = open(picker.intent, SelectShipToActivity.class);
        tap(await("the United States in the picker", () -> find(root(shipTo), "United States")));
        assertTrue(shipTo.isFinishing());
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are handed back to the settings screen by hand.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(shipTo).getResultCode(), shadowOf(shipTo).getResultIntent());
        // After the result, the ship-to row must show the chosen country's name.
        row(root(activity), "United States");
        assertEquals("223", AppState.getInstance().country.countries_id);
    }

    @Test
    public void notificationSwitchesComeFromAndGoBackToTheStandIn() {
        newShopper("max@example.com", "secret1");
        signIn("max@example.com", "secret1");
        NotifySettingActivity activity = fromSettings(R.string.settings_notification, NotifySettingActivity.class);
        SwitchCompat checkIn = activity.findViewById(R.id.switchDailyCheck);
        SwitchCompat wishlist = activity.findViewById(R.id.switchWishlist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPerson).getVisibility());
        // The stand-in's defaults: the check-in reminder off, the others on. The app's start may
        // have stored them already; the screen's own answer sets the switches again.
        awaitRequestsAnswered();
        // The switches are checked only after every request is answered, so a late answer cannot
        // flip them after the check.
        await("the stand-in's switches", () -> !checkIn.isChecked() && wishlist.isChecked());

        // The click turns the wishlist switch from on to off, and pressing back is what sends the
        // switches to the server.
        wishlist.performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Map<String, Object> device = await("the saved switches", () -> {
            Map<String, Object> d = server.store.devices.get(AppState.getInstance().deviceUuid);
            // Polls until the device record shows wish_depreciate as 0. The other switches must
            // then keep their earlier values: order_change 1 and checkin_push 0.
            return d != null && Integer.valueOf(0).equals(d.get("wish_depreciate")) ? d : null;
        });
        assertEquals(1, device.get("order_change"));
        assertEquals(0, device.get("checkin_push"));
    }

    @Test
    public void turningOffOrderUpdatesAsksFirst() {
        NotifySettingActivity activity = fromSettings(R.string.settings_notification, NotifySettingActivity.class);
        SwitchCompat orders = activity.findViewById(R.id.switchOrder);
        SwitchCompat checkIn = activity.findViewById(R.id.switchDailyCheck);
        // The screen shows the local switches first (those the app's start stored, if its answer
        // came); the screen's own answer sets them again, with the check-in reminder off.
        awaitRequestsAnswered();
        await("the stand-in's switches", () -> !checkIn.isChecked() && orders.isChecked());

        // The switch gets a touch instead of a click; it stays on until the question is confirmed.
        // Only then do both the switch and settings_notify_order read false. The preference is
        // read with a default of true, so a missing key also fails the check.
        orders.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(orders.isChecked());
        confirm();
        assertFalse(orders.isChecked());
        assertFalse(new SettingsPreferences(app()).getBoolean("settings_notify_order", true));
    }
}
