/*
 * Checks that products kept in the local history come back newest first. viewed builds a minimal
 * product, turns it into a history entry with a fixed add time and stores it. The test then
 * reaches the history screen from the account tab's tile and compares the on-screen height of the
 * two rows.
 */
package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.account.activity.HistoryBrowsingActivity;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.feed.ProductHistoryStore;

/**
 * The recently viewed products, read from the local history and shown newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen lays out the whole account tab
public class HistoryBrowsingTest extends OrdersTestBase {

    /**
     * Only the id and name are set on the product; addTime is overwritten with the given millis as
     * a decimal string, so the order comes from the test and not from the clock.
     */
    static void viewed(String id, String name, long when) {
        HomeListBean product = new HomeListBean();
        product.products_id = id;
        product.products_name = name;
        ProductHistoryBean bean = ProductHistoryBean.fromHomeList(product);
        bean.addTime = String.valueOf(when);
        ProductHistoryStore.saveProductHistory(bean);
    }

    @Test
    public void viewedProductsAreListedNewestFirst() {
        // The shoes are viewed 500000 ms after the dress (1700000500000 against 1700000000000), so
        // they must be listed first.
        viewed("1001", "Floral Maxi Dress", 1700000000000L);
        viewed("1009", "Leather Derby Shoes", 1700000500000L);
        // The test waits until the database holds both rows, counted through the DAO, before it
        // opens the tab.
        await("the history to be saved", () -> App.getInstance().daoSession.getProductHistoryDao().queryBuilder().count() == 2);

        // Reached from the account tab's "Recently Viewed" tile.
        MainTabActivity[] holder = new MainTabActivity[1];
        PersonInfoFragment tab = AccountTabTest.accountTab(holder);
        tap(shown(tab.getView(), tab.getString(R.string.person_my_browing_history)));
        Intent next = nextScreen();
        assertEquals(HistoryBrowsingActivity.class.getName(), next.getComponent().getClassName());
        HistoryBrowsingActivity activity = open(next, HistoryBrowsingActivity.class);
        android.view.View first = shown(root(activity), "Leather Derby Shoes");
        android.view.View second = shown(root(activity), "Floral Maxi Dress");
        // getLocationInWindow fills {x, y}; a smaller y for the shoes' row means it sits higher,
        // that is, first in the list.
        int[] a = new int[2], b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        assertEquals(true, a[1] < b[1]);
    }
}
