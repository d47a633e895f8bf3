package com.telmetix.client.module.order;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import apiresult.ApiResult;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import callback.RequestCallback;
import login.LoginManager2;
import stubserver.Call;
import stubserver.OrdersApi;
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the order and account tests: the backend stand-in runs in this process, the app's API
 * setting points at it before Robolectric creates the Application, and a shopper's earlier
 * checkout is replayed on the stand-in to give the app orders to show.
 */
public abstract class OrdersTestBase {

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

    @After
    public void dropPendingGate() {
        LoginManager2.getInstance().logout();
        // The app's client outlives a test here; the next test starts with no signed-in session.
        synchronized (server.store) {
            server.store.sessions.clear();
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <A extends Activity> A open(Intent intent, Class<A> type) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there
     * (not null and not false), and returns it.
     */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** A shopper that the stand-in knows, signed in on the app. */
    protected static Store.User signedInShopper(String email) {
        return StandIn.signedInShopper(server, app(), email);
    }

    /** Calls the stand-in as the shopper did on another visit (its own session). */
    protected static Object shopperCall(Store.Session session, String path, String... params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) map.put(params[i], params[i + 1]);
        synchronized (server.store) {
            return server.api.find(path).handle(new Call(server.store, session, path, map, ""));
        }
    }

    /**
     * The shopper's checkout of one T-shirt (black, M) to a London address: an unpaid order, or
     * a processing one when paid in cash on delivery. Returns the order.
     */
    @SuppressWarnings("unchecked")
    protected static Store.Order placeOrder(Store.User user, String payCode, String country) {
        Store.Session session;
        synchronized (server.store) {
            session = server.store.session(null);
            server.store.login(session, user);
        }
        shopperCall(session, "/api/shopcart/addProduct/", "products_id", "1004", "qty", "2", "attrs[379]", "105", "attrs[380]", "203");
        if (user.addresses.isEmpty()) {
            boolean india = "99".equals(country);
            shopperCall(session, "/api/account/addAddress/", "first_name", "Ann", "last_name", "Lee", "address", "1 High St",
                    "city", india ? "Mumbai" : "London", "postcode", "N1 1AA", "entry_phone", "07700900123",
                    "country_id", country, "zone_id", india ? "1505" : "3501");
        }
        Map<String, Object> made = (Map<String, Object>) shopperCall(session, "/api/shopcart/appSubmitOrder/", "payCode", payCode);
        return order(user, (String) made.get("orderId"));
    }

    protected static Store.Order placeOrder(Store.User user) {
        return placeOrder(user, "braintree", "222");
    }

    protected static Store.Order order(Store.User user, String id) {
        synchronized (server.store) {
            for (Store.Order o : user.orders) if (o.id.equals(id)) return o;
        }
        return null;
    }

    /** The payment service took the money: the order goes to Processing. */
    protected static void paid(Store.Order o) {
        synchronized (server.store) {
            o.status = "2";
        }
    }

    protected static void ship(Store.Order o) {
        paid(o);
        synchronized (server.store) {
            OrdersApi.ship(server.store, o.id);
        }
    }

    /** The order was placed this many days ago. */
    protected static void placedDaysAgo(Store.Order o, int days) {
        synchronized (server.store) {
            o.date = LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    protected static String status(Store.Order o) {
        synchronized (server.store) {
            return o.status;
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog in front: the last shown one that still shows (a loading dialog may have come and gone). */
    protected static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The content of the popup window in front, when one shows. */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w.getContentView() : null;
    }

    /** Taps the confirming button of the alert dialog in front. */
    protected static void confirm() {
        Dialog d = await("a dialog", OrdersTestBase::dialog);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown TextView whose text is this, or null. */
    protected static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True when a shown TextView holds this text. */
    protected static boolean containing(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (containing(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Waits for a shown TextView with this text. */
    protected static TextView shown(View root, String text) {
        return await("the text " + text, () -> find(root, text));
    }

    /**
     * Picks a reason in the cancel dialog and confirms. The dialog takes the spinner's first
     * selection as its initial state, so the reason is chosen after another one.
     */
    protected static void cancelWithReason(int index) {
        Dialog cancel = await("the cancel reasons", OrdersTestBase::dialog);
        Spinner reasons = cancel.findViewById(R.id.spinner);
        reasons.setSelection(index == 0 ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        reasons.setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
        cancel.findViewById(R.id.tv_ok).performClick();
    }

    /** The screens take a tap only half a second (real time) after the one before. */
    protected static void waitBeforeNextTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps a view as a finger does: the touch goes to the nearest clickable view that holds it. */
    protected static void tap(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The activity that the screen started next. */
    protected static Intent next(Activity activity) {
        return await("the next screen", () -> shadowOf(activity).getNextStartedActivity());
    }
}
