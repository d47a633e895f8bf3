package com.telmetix.client.module.shopcart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.StandInTestBase;

import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/**
 * Base of the bag, checkout and payment tests. A shopper signs in on the app; what the shopper
 * did on an earlier visit (bag lines, an address) is replayed on the stand-in in a session of its
 * own.
 */
public abstract class CartTestBase extends StandInTestBase {

    /** The activity the app started last, made and shown. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        return open(started(from, type), type);
    }

    /**
     * The intent of the activity of that type that the activity, or the app from its own context,
     * started last (other starts on the way are passed over).
     */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
        return await("the start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
        });
    }

    /** Calls the stand-in as the shopper did on another visit. */
    protected static Object visit(Store.User user, String path, String... params) {
        return shopperCall(sessionOf(user), path, params);
    }

    /** Puts qty of a product, in a colour and size (option value ids), in the shopper's bag. */
    protected static void inBag(Store.User user, String productId, int qty, String color, String size) {
        visit(user, "/api/shopcart/addProduct/", "products_id", productId, "qty", String.valueOf(qty),
                "attrs[379]", color, "attrs[380]", size);
    }

    /** An address book entry of the shopper: in India (cash on delivery) or in London. */
    protected static void address(Store.User user, boolean india) {
        visit(user, "/api/account/addAddress/", "first_name", "Ann", "last_name", "Lee", "address", "1 High St",
                "city", india ? "Mumbai" : "London", "postcode", india ? "400001" : "N1 1AA", "entry_phone", "9876543210",
                "country_id", india ? "99" : "222", "zone_id", india ? "1505" : "3501");
    }

    /** The bag's total of the selected lines as the stand-in counts it, in the shopper's money. */
    protected static String bagTotal(Store.User user) {
        Store.Session session = sessionOf(user);
        synchronized (server.store) {
            return server.store.money(server.store.totals(user.cart, user, session).total, session);
        }
    }

    /** The row view of the list whose adapter item matches, laid out. */
    protected static View row(RecyclerView list, java.util.function.Predicate<Object> item) {
        return await("a row of the list", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                java.util.List<?> items = ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
                int position = list.getChildAdapterPosition(child);
                if (position >= 0 && position < items.size() && item.test(items.get(position))) return child;

            }
            return null;
        });
    }
}
