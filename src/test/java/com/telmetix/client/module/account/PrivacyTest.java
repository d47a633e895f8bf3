package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.account.CookiePermissionPrefs;
import app.config.ServerConfig;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubserver.ProfileApi;
import stubserver.Store;

/**
 * The privacy policy asks for consent on the account tab, and the answer reaches the shop;
 * a new visitor chooses the cookies that the app may use.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends OrdersTestBase {

    @Test
    public void agreeingToThePolicyIsSentAndCloses() {
        Store.User user = signedInShopper("tia@example.com");
        HttpUrl url = HttpUrl.parse(ServerConfig.apiBaseUrl);
        App.getInstance().getHttpClient().cookieJar().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, "gdpr_show_privacy=1; Path=/")));

        AccountTabTest.accountTab(new MainTabActivity[1]);
        Dialog policy = await("the privacy dialog", () -> dialog());
        await("the policy text", () -> containing(policy.getWindow().getDecorView(), "We use your data to run your orders"));
        // While the flag is set, each answer that rebuilds the account tab (the account, the
        // policy, a currency that reloads the account) shows the dialog again.
        awaitRequestsAnswered();
        tap(shown(policy.getWindow().getDecorView(), policy.getContext().getString(R.string.gdpr_agree)));

        await("the dialog to close", () -> !policy.isShowing());
        await("the consent", () -> "1".equals(ProfileApi.privacyConsents(server.store).get(user.id)));
    }

    @Test
    public void aNewVisitorChoosesCookiesAndIsNotAskedAgain() {
        open(new Intent(), MainTabActivity.class);
        Dialog cookies = await("the cookie dialog", () -> dialog() != null
                && containing(dialog().getWindow().getDecorView(), "We value your privacy") ? dialog() : null);
        View decor = cookies.getWindow().getDecorView();
        String choose = app().getString(R.string.cookie_choose);

        // The first tap shows the list; the necessary cookies stay chosen, a tap adds statistics.
        tap(shown(decor, choose));
        tap(shown(decor, "Statistics"));
        tap(shown(decor, "Strictly necessary"));
        tap(shown(decor, choose));

        await("the dialog to close", () -> !cookies.isShowing());
        CookiePermissionPrefs prefs = new CookiePermissionPrefs(app());
        assertEquals("001,002", prefs.getCookiePermissionId());
        assertTrue(prefs.hasConsent());
    }

    @Test
    public void theCookieListShowsEachNameInItsNameLine() {
        open(new Intent(), MainTabActivity.class);
        Dialog cookies = await("the cookie dialog", () -> dialog() != null
                && containing(dialog().getWindow().getDecorView(), "We value your privacy") ? dialog() : null);
        View decor = cookies.getWindow().getDecorView();
        tap(shown(decor, app().getString(R.string.cookie_choose)));

        assertEquals(R.id.tv_cookie_name, shown(decor, "Statistics").getId());
    }
}
