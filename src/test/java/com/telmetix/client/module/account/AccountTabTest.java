/*
 * Drives the account tab of the main screen under Robolectric. accountTab opens MainTabActivity,
 * taps the fifth bottom-bar item and waits until a PersonInfoFragment has a view. Each test then
 * checks the header, rows and badges, or the screen that a tap starts. Shoppers and orders are put
 * into the stub store through the inherited helpers before the tab is opened.
 */
package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/**
 * The account tab: the header, the order shortcuts, the tiles, the affiliate row, the banner
 * and the survey.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen lays out the whole tab's list
public class AccountTabTest extends OrdersTestBase {

    /**
     * Returns the tab's fragment and hands the activity back through holder[0], since a one-slot
     * array lets a static method give a second result; callers that don't need the activity pass a
     * fresh array.
     */
    static PersonInfoFragment accountTab(MainTabActivity[] holder) {
        MainTabActivity activity = open(new Intent(), MainTabActivity.class);
        holder[0] = activity;
        // The shopper taps the last item of the bottom bar.
        BottomNavigationView bar = activity.findViewById(R.id.bnvTab);
        // The click goes to the item's own view, looked up by the menu item's id, so the bar
        // reacts as it does to a real tap.
        bar.findViewById(bar.getMenu().getItem(4).getItemId()).performClick();
        return await("the account tab", () -> {
            // Every fragment of the manager is scanned, and a PersonInfoFragment counts only once
            // getView() is non-null, because the checks read from that view; until then the lambda
            // returns null.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof PersonInfoFragment && f.getView() != null) return (PersonInfoFragment) f;
            return null;
        });
    }

    @Test
    public void theTabShowsTheShopperAndOpensTheOrdersOfAStatus() {
        // One placed order for this shopper is what the unpaid badge is later expected to count as
        // "1".
        Store.User user = signedInShopper("ola@example.com");
        placeOrder(user);
        MainTabActivity[] holder = new MainTabActivity[1];
        PersonInfoFragment tab = accountTab(holder);
        View root = tab.getView();

        shown(root, user.nickname);
        shown(root, user.email);
        // Both conditions must hold at once: a visible badge whose text is not yet "1" does not
        // pass.
        await("the unpaid count", () -> {
            TextView badge = root.findViewById(R.id.tv_unpaid_num);
            return badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString());
        });
        shown(root, tab.getString(R.string.person_service));
        shown(root, tab.getString(R.string.person_shipping_address));
        shown(root, tab.getString(R.string.person_affiliate));
        shown(root, "Daily Check-in");

        // The default 0 given to getIntExtra means a missing orderType extra fails the check
        // rather than matching.
        tap(shown(root, tab.getString(R.string.person_unpaid)));
        Intent next = nextScreen();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("orderType", 0));
    }

    @Test
    public void signedOutTheHeaderAsksToSignIn() {
        MainTabActivity[] holder = new MainTabActivity[1];
        PersonInfoFragment tab = accountTab(holder);
        // With no shopper signed in, the header offers the sign-in text, and tapping it must start
        // LoginActivity.
        tap(shown(tab.getView(), tab.getString(R.string.person_sign_in)));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void theSurveyComesBackAfterOneCloseButNotAfterTwo() {
        signedInShopper("pia@example.com");
        MainTabActivity[] holder = new MainTabActivity[1];
        PersonInfoFragment tab = accountTab(holder);
        // The lambda returns the survey bar only while it is visible, and null otherwise.
        View survey = await("the survey bar", () -> {
            View v = tab.getView().findViewById(R.id.constraint_layout_nps);
            return v.getVisibility() == View.VISIBLE ? v : null;
        });

        // The first close hides the bar at once; after refreshOnVisible the bar must come back.
        tab.getView().findViewById(R.id.iv_nps_close).performClick();
        assertEquals(View.GONE, survey.getVisibility());
        tab.refreshOnVisible();
        await("the survey to show again", () -> survey.getVisibility() == View.VISIBLE);

        // After the second close, the test waits for the service row and for the account name to
        // load again, so the final GONE check runs after the refresh has finished rather than
        // before it could show the bar.
        tab.getView().findViewById(R.id.iv_nps_close).performClick();
        tab.refreshOnVisible();
        shown(tab.getView(), tab.getString(R.string.person_service));
        await("the account to load again", () -> find(tab.getView(), "pia") != null);
        assertEquals(View.GONE, survey.getVisibility());
    }
}
