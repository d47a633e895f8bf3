package com.telmetix.client.module.shopcart;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import apiresult.ApiResult;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import callback.RequestCallback;
import stubserver.Call;
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the bag, checkout and payment tests: the backend stand-in runs in this process and the
 * app's API setting points at it before Robolectric makes the Application. A shopper signs in on
 * the app; what the shopper did on an earlier visit (bag lines, an address) is replayed on the
 * stand-in in a session of its own.
 */
public abstract class CartTestBase {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ShopServer();
        server.start(0);
        System.setProperty("telmetix.api.base", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("telmetix.api.base");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <A extends Activity> A open(Intent intent, Class<A> type) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** The activity the app started last, made and shown. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent started = started(from, type);
        return Robolectric.buildActivity(type, started).setup().get();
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


    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there
     * (not null and not false), and returns it.
     */
    protected static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** A shopper that the stand-in knows, signed in on the app. */
    protected static Store.User signedInShopper(String email) {
        return StandIn.signedInShopper(server, app(), email);
    }

    /** Calls the stand-in as the shopper did on another visit. */
    protected static Object visit(Store.User user, String path, String... params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) map.put(params[i], params[i + 1]);
        synchronized (server.store) {
            Store.Session session = server.store.session(null);
            server.store.login(session, user);
            return server.api.find(path).handle(new Call(server.store, session, path, map, ""));
        }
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
        synchronized (server.store) {
            Store.Session session = server.store.session(null);
            server.store.login(session, user);
            return server.store.money(server.store.totals(user.cart, user, session).total, session);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the confirming button of the alert dialog in front. */
    protected static void confirm() {
        Dialog d = await("a dialog", CartTestBase::dialog);
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
