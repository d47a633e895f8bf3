package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserPrefs;
import stubserver.Store;

/**
 * U3: setting the account's email.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetEmailTest extends OrdersTestBase {

    /**
     * The screen as the app's own starter opens it for a signed-in shopper. The account tab's
     * warning row that calls it shows only when the shop's account centre answers 20002, which
     * the stand-in never does.
     */
    static ResetEmailActivity screen() {
        ResetEmailActivity.startWithType(Robolectric.buildActivity(Activity.class).setup().get(), "facebook");
        return open(nextScreen(), ResetEmailActivity.class);
    }

    static void submit(View root, String email) {
        ((TextView) root.findViewById(R.id.etLoginEmail)).setText(email);
        root.findViewById(R.id.tvSetEmail).performClick();
    }

    @Test
    public void theNewEmailIsSetOnTheAccount() {
        Store.User user = signedInShopper("rae@example.com");
        ResetEmailActivity activity = screen();
        submit(root(activity), "rae.new@example.com");
        confirm();

        await("the new email", () -> "rae.new@example.com".equals(user.email));
        await("the screen to close", activity::isFinishing);
        assertEquals(activity.getString(R.string.sign_change_email_success), toast());
        assertEquals("rae.new@example.com", new UserPrefs(app()).getString("user_email"));
    }

    @Test
    public void anEmptyOrTakenEmailIsRefused() {
        signedInShopper("sam@example.com");
        Store.User other;
        synchronized (server.store) {
            other = server.store.register("taken@example.com", "secret1", "");
        }
        ResetEmailActivity activity = screen();

        submit(root(activity), "");
        assertEquals(activity.getString(R.string.sign_change_email_empty), toast());

        submit(root(activity), "taken@example.com");
        confirm();
        await("the refusal", () -> "This email is already used by another account.".equals(toast()));
        assertFalse(activity.isFinishing());
        assertEquals("taken@example.com", other.email);
    }

    @Test
    public void aSocialSignInWithoutEmailFinishesWithTheEmailGiven() {
        // The social service vouched for the shopper but gave no email: the login screen asks here.
        // The login screen starts it so; there the stand-in's Facebook sign-in is always cancelled.
        ResetEmailActivity.startWithBindInfo(Robolectric.buildActivity(Activity.class).setup().get(),
                "fb-token", "fb-1001", "Vic", "", "facebook", true, null);
        ResetEmailActivity activity = open(nextScreen(), ResetEmailActivity.class);
        submit(root(activity), "vic@example.com");
        confirm();

        await("the screen to close", activity::isFinishing);
        Store.User user;
        synchronized (server.store) {
            user = server.store.usersByEmail.get("vic@example.com");
        }
        // The app names the new account after the email, not the social profile.
        assertEquals("vic", user.nickname);
        assertEquals("vic@example.com", new UserPrefs(app()).loadUser().customers_email);
    }
}
