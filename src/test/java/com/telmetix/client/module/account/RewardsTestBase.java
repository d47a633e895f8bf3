package com.telmetix.client.module.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.StandInTestBase;
import com.telmetix.client.module.home.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import app.recycler.footer.BaseRecyclerAdapter;
import login.LoginManager2;
import stubserver.Store;

/**
 * Base of the rewards part's tests (addresses, coupons, points, gifts, affiliate, wishlist): each
 * test has a stand-in of its own.
 */
public abstract class RewardsTestBase extends StandInTestBase {

    @Override
    protected boolean freshServerEachTest() {
        return true;
    }

    @Before
    public void logWhenAsked() {
        if (Boolean.getBoolean("rewards.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void signOut() {
        LoginManager2.getInstance().logout();
    }

    /**
     * Opens the main screen on its account tab, as the shopper reaches it, taps the first view
     * there that matches and opens the screen that the tap starts.
     */
    protected static <A extends Activity> A fromAccountTab(Class<A> type, Predicate<View> entry) {
        MainTabActivity main = open(MainTabActivity.class);
        tap(main.findViewById(R.id.menu_my_account));
        View tile = await("the account tab's entry", () -> {
            View found = find(main.getWindow().getDecorView(), entry);
            if (found != null) return found;
            // Rows further down are made only when the list scrolls to them.
            RecyclerView list = (RecyclerView) find(main.getWindow().getDecorView(), v -> v instanceof RecyclerView);
            if (list != null) list.scrollBy(0, 400);
            return null;
        });
        tap(tile);
        Intent next = nextScreen();
        if (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the account tab opened " + next.getComponent());
        }
        return open(next, type);
    }

    /** An address of the user in London, saved through the stand-in. */
    protected static void addAddress(Store.User user, String firstName) {
        shopperCall(sessionOf(user), "/api/account/addAddress/", "first_name", firstName, "last_name", "Lee", "address", "1 High St",
                "city", "London", "postcode", "N1 1AA", "entry_phone", "07700900123", "country_id", "222", "zone_id", "3501");
    }

    /** The items of a list, once it holds some. */
    public static List<?> items(RecyclerView list) {
        if (list == null || !(list.getAdapter() instanceof BaseRecyclerAdapter)) return null;
        List<?> items = ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
        return items == null || items.isEmpty() ? null : items;
    }

    /** Waits until a toast with this text has shown. */
    public static void toastShown(String text) {
        await("the toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    /** The first shown view that matches in the newest window that has one. */
    public static View inWindows(Predicate<View> match) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** A text shown now in any window. */
    public static TextView shownText(String text) {
        return (TextView) inWindows(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }
}
