package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.UserPrefs;
import stubserver.ProfileApi;
import stubserver.Store;

/**
 * Setting the account's email.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetEmailTest extends OrdersTestBase {

    /**
     * The screen as a shopper whose email the shop gave reaches it: the account tab shows the
     * warning row in place of the email, and a tap on it opens the screen.
     */
    static ResetEmailActivity screen(Store.User user) {
        synchronized (server.store) {
            ProfileApi.giveTemporaryEmail(server.store, user);
        }
        View tab = AccountTabTest.accountTab(new MainTabActivity[1]).getView();
        View warning = await("the email warning row", () -> {
            View row = tab.findViewById(R.id.layoutEmailWarn);
            return row != null && row.isShown() ? row : null;
        });
        assertEquals(View.GONE, tab.findViewById(R.id.layoutEmail).getVisibility());
        tap(warning);
        Intent next = nextScreen();
        assertEquals(ResetEmailActivity.class.getName(), next.getComponent().getClassName());
        return open(next, ResetEmailActivity.class);
    }

    static void submit(View root, String email) {
        ((TextView) root.findViewById(R.id.etLoginEmail)).setText(email);
        root.findViewById(R.id.tvSetEmail).performClick();
    }

    @Test
    public void theNewEmailIsSetOnTheAccount() {
        Store.User user = signedInShopper("rae@example.com");
        ResetEmailActivity activity = screen(user);
        submit(root(activity), "rae.new@example.com");
        confirm();

        await("the new email", () -> "rae.new@example.com".equals(user.email));
        await("the screen to close", activity::isFinishing);
        assertEquals(activity.getString(R.string.sign_change_email_success), toast());
        assertEquals("rae.new@example.com", new UserPrefs(app()).getString("user_email"));
        // The email is the shopper's now: the account tab shows it in place of the warning.
        View tab = AccountTabTest.accountTab(new MainTabActivity[1]).getView();
        shown(tab, "rae.new@example.com");
        assertEquals(View.GONE, tab.findViewById(R.id.layoutEmailWarn).getVisibility());
    }

    @Test
    public void anEmptyOrTakenEmailIsRefused() {
        Store.User user = signedInShopper("sam@example.com");
        Store.User other;
        synchronized (server.store) {
            other = server.store.register("taken@example.com", "secret1", "");
        }
        ResetEmailActivity activity = screen(user);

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
        // The new account keeps the name that the social profile gave.
        assertEquals("Vic", user.nickname);
        assertEquals("vic@example.com", new UserPrefs(app()).loadUser().customers_email);
    }
}
