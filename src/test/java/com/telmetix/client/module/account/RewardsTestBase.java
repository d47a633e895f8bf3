package com.telmetix.client.module.account;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import apiresult.ApiResult;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlRouter;
import app.recycler.footer.BaseRecyclerAdapter;
import callback.RequestCallback;
import login.LoginManager2;
import stubserver.Call;
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the rewards part's tests (addresses, coupons, points, gifts, affiliate, wishlist): a
 * fresh backend stand-in runs in this process for each test and the app's API setting points at
 * it.
 */
public abstract class RewardsTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws IOException {
        if (Boolean.getBoolean("rewards.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        server = new ShopServer();
        server.start(0);
        System.setProperty("telmetix.api.base", server.baseUrl());
        app.config.ServerConfig.applyHost(app(), "pro", "en-GB");
    }

    @After
    public void stopServer() {
        LoginManager2.getInstance().logout();
        server.stop();
        System.clearProperty("telmetix.api.base");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <A extends Activity> A open(Intent intent, Class<A> type) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** Opens the screen that the app's link router sends a shop link to. */
    protected <A extends Activity> A openLink(Class<A> type, String path) {
        Intent intent = new Intent();
        UrlRouter.routeIntent(app(), intent, new DeepLinkRequest(Uri.parse(server.baseUrl().replaceAll("/shop$", "") + path)));
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(path + " is routed to " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the app's link router sends this full link to. */
    protected static <A extends Activity> A openUri(Class<A> type, String link) {
        Intent intent = new Intent();
        UrlRouter.routeIntent(app(), intent, new DeepLinkRequest(Uri.parse(link)));
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(link + " is routed to " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the main screen on its account tab, as the shopper reaches it, taps the first view
     * there that matches and opens the screen that the tap starts.
     */
    protected static <A extends Activity> A fromAccountTab(Class<A> type, Predicate<View> entry) {
        MainTabActivity main = open(new Intent(), MainTabActivity.class);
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
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper, pausing for the app's background threads, until the value is there. */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** A shopper the stand-in knows, signed in on the app through its own sign-in call. */
    protected Store.User signedInShopper(String email) {
        return StandIn.signedInShopper(server, app(), email);
    }

    /** Calls the stand-in as another shopper would, in that shopper's own session. */
    protected Object shopperCall(Store.Session session, String path, String... params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) map.put(params[i], params[i + 1]);
        synchronized (server.store) {
            return server.api.find(path).handle(new Call(server.store, session, path, map, ""));
        }
    }

    protected Store.Session sessionOf(Store.User user) {
        synchronized (server.store) {
            Store.Session session = server.store.session(null);
            server.store.login(session, user);
            return session;
        }
    }

    /** An address of the user in London, saved through the stand-in. */
    protected void addAddress(Store.User user, String firstName) {
        shopperCall(sessionOf(user), "/api/account/addAddress/", "first_name", firstName, "last_name", "Lee", "address", "1 High St",
                "city", "London", "postcode", "N1 1AA", "entry_phone", "07700900123", "country_id", "222", "zone_id", "3501");
    }

    /** An order of the user (two T-shirts to London), placed through the stand-in's checkout. */
    @SuppressWarnings("unchecked")
    protected Store.Order placeOrder(Store.User user) {
        Store.Session session = sessionOf(user);
        shopperCall(session, "/api/shopcart/addProduct/", "products_id", "1004", "qty", "2", "attrs[379]", "105", "attrs[380]", "203");
        if (user.addresses.isEmpty()) addAddress(user, "Ann");
        Map<String, Object> made = (Map<String, Object>) shopperCall(session, "/api/shopcart/appSubmitOrder/", "payCode", "braintree");
        synchronized (server.store) {
            for (Store.Order o : user.orders) if (o.id.equals(made.get("orderId"))) return o;
        }
        throw new AssertionError("no order was made");
    }

    /** The first shown view under the root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView withText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static long lastTap;

    /** Taps the view, or the nearest clickable view around it. */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable()) target = target.getParent() instanceof View ? (View) target.getParent() : null;
        if (target == null) throw new AssertionError("nothing to tap around " + view);
        // Screens ignore a second tap within half a second of the last (BaseActivity.updateClickable).
        long wait = lastTap + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items of a list, once it holds some. */
    public static List<?> items(RecyclerView list) {
        if (list == null || !(list.getAdapter() instanceof BaseRecyclerAdapter)) return null;
        List<?> items = ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
        return items == null || items.isEmpty() ? null : items;
    }

    /** Presses the confirming button of the dialog that shows. */
    public static void confirmDialog() {
        androidx.appcompat.app.AlertDialog dialog = await("a dialog", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing() ? (androidx.appcompat.app.AlertDialog) d : null;
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text has shown. */
    public static void toastShown(String text) {
        await("the toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    /** The root views of every window shown now (screens, dialogs, popups), the newest last. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new java.util.ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** The screen the app asked to open next. */
    public static Intent nextScreen() {
        return await("a screen to open", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
