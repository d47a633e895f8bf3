package com.telmetix.client.module.account;

import android.app.Dialog;
import android.content.Intent;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.config.ServerConfig;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubserver.ProfileApi;
import stubserver.Store;

/**
 * U5: the privacy policy asks for consent on the account tab, and the answer reaches the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends OrdersTestBase {

    @Test
    public void agreeingToThePolicyIsSentAndCloses() {
        Store.User user = signedInShopper("tia@example.com");
        HttpUrl url = HttpUrl.parse(ServerConfig.apiBaseUrl);
        App.getInstance().getHttpClient().cookieJar().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, "gdpr_show_privacy=1; Path=/")));

        open(new Intent().putExtra("tabPosition", 4), MainTabActivity.class);
        Dialog policy = await("the privacy dialog", OrdersTestBase::dialog);
        await("the policy text", () -> containing(policy.getWindow().getDecorView(), "We use your data to run your orders"));
        shown(policy.getWindow().getDecorView(), policy.getContext().getString(R.string.gdpr_agree)).performClick();

        await("the dialog to close", () -> !policy.isShowing());
        await("the consent", () -> "1".equals(ProfileApi.privacyConsents(server.store).get(user.id)));
    }
}
