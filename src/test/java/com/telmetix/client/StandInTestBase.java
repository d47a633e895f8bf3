package com.telmetix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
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
import callback.RequestCallback;
import com.lzy.okgo.OkGo;
import okhttp3.Cookie;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import stubserver.Call;
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the tests that run the app against the backend stand-in in this process. The app's API
 * setting points at the stand-in before Robolectric makes a test's Application, whose start-up
 * reads it. What the parts' test bases share is here: the stand-in and its shoppers, opening
 * screens (closed after the test, so that they hear no later test's events), waiting on the main
 * looper, and finding, tapping and answering what the screens show.
 */
public abstract class StandInTestBase {

    protected static ShopServer server;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static long lastTap;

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

    /**
     * True where each test needs a stand-in as it was at the start: the one that a test used is
     * then replaced by a new one after it, before the next test's Application is made.
     */
    protected boolean freshServerEachTest() {
        return false;
    }

    @Before
    public void awaitSession() {
        // Without a session cookie, each of the app's first requests would start a session of its
        // own on the stand-in, and a later answer could replace the one that the test signs in.
        if (sessionCookie() == null) await("the app's session cookie", StandInTestBase::sessionCookie);
    }

    @After
    public void closeScreensAndRenewServer() throws IOException {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        if (freshServerEachTest()) {
            stopServer();
            startServer();
        }
    }

    private static Cookie sessionCookie() {
        for (Cookie c : App.getInstance().getHttpClient().cookieJar().loadForRequest(HttpUrl.get(server.baseUrl())))
            if (c.name().equals("SHOPSID")) return c;
        return null;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen as the system does for the intent. */
    protected static <A extends Activity> A open(Intent intent, Class<A> type) {
        return openScreen(intent, type).get();
    }

    protected static <A extends Activity> A open(Class<A> type) {
        return open(new Intent(), type);
    }

    /** The same, with the controller that pauses and resumes the screen. */
    protected static <A extends Activity> ActivityController<A> openScreen(Intent intent, Class<A> type) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup();
        opened.add(controller);
        return controller;
    }

    /** Opens the screen that the app's link router sends a link to: a path of the shop's site, or a whole link. */
    protected static <A extends Activity> A openLink(Class<A> type, String link) {
        return openLinkScreen(type, link).get();
    }

    protected static <A extends Activity> ActivityController<A> openLinkScreen(Class<A> type, String link) {
        String uri = link.startsWith("/") ? server.baseUrl().replaceAll("/shop$", "") + link : link;
        Intent intent = new Intent();
        UrlRouter.routeIntent(app(), intent, new DeepLinkRequest(Uri.parse(uri)));
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(link + " is routed to " + intent.getComponent());
        }
        return openScreen(intent, type);
    }

    /** The screen the app asked to open next. */
    protected static Intent nextScreen() {
        return await("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there
     * (not null, not false), for up to 40 s; returns it.
     */
    protected static <T> T await(String what, Supplier<T> value) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v;
            try {
                v = value.get();
            } catch (RuntimeException e) {
                v = null;
            }
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            pause(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Runs the main looper until no request of the app is queued or running for ten rounds in a
     * row, so that a screen's start-up loads and the reloads that their answers set off (on a first
     * start the home list reloads when the base settings bring the shop's currency) are over.
     */
    public static void awaitRequestsAnswered() {
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        int[] quietRounds = {0};
        await("the app's requests answered", () -> {
            quietRounds[0] = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quietRounds[0] + 1 : 0;
            return quietRounds[0] >= 10;
        });
    }

    private static void pause(long millis) {
        if (millis <= 0) return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first shown view under the root that matches, or null. */
    protected static View find(View root, Predicate<View> match) {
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

    /** The shown TextView under the root whose text is this one, or null. */
    protected static TextView find(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The root views of every window shown now (screens, dialogs, popups), the newest last. */
    protected static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                StandInTestBase.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /**
     * Taps the view, or the nearest clickable view around it, as a finger does. The screens ignore
     * a second tap within half a second of the last (BaseActivity.updateClickable), so this waits
     * out that time first; then the main looper runs what the tap posted.
     */
    protected static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable()) target = target.getParent() instanceof View ? (View) target.getParent() : null;
        if (target == null) throw new AssertionError("nothing to tap around " + view);
        pause(lastTap + 550 - System.currentTimeMillis());
        lastTap = System.currentTimeMillis();
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog in front: the last shown one that still shows (a loading dialog may have come and gone). */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Taps the confirming button of the alert dialog in front. */
    protected static void confirm() {
        Dialog d = await("an alert dialog", () -> {
            Dialog front = dialog();
            return front instanceof AlertDialog || front instanceof android.app.AlertDialog ? front : null;
        });
        View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        // The dialog hands the tap on through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A shopper that the stand-in knows, with this password. */
    protected static Store.User newShopper(String email, String password) {
        synchronized (server.store) {
            return server.store.register(email, password, "");
        }
    }

    /** A shopper that the stand-in knows (password secret1), signed in on the app. */
    protected static Store.User signedInShopper(String email) {
        Store.User user = newShopper(email, "secret1");
        signIn(email, "secret1");
        return user;
    }

    protected static void signIn(String email, String password) {
        signIn(email, password, null);
    }

    /**
     * Signs the app in as the email login does: the stand-in checks the password for the app's
     * session, and the app keeps the signed-in user, with the customer id when one is given.
     */
    protected static void signIn(String email, String password, String customerId) {
        AtomicReference<Boolean> done = new AtomicReference<>();
        ApiRequests.login(app(), email, password, new RequestCallback<LoginBean>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult data, Throwable t) {
                done.set(false);
            }

            @Override
            public void onSuccess(LoginBean bean, ApiResult result) {
                UserBean user = new UserBean();
                user.loginType = "telmetix";
                user.customers_email = email;
                user.customers_id = customerId;
                user.isLogin = true;
                new UserPrefs(app()).saveUser(user);
                AppState.getInstance().loadUser();
                done.set(true);
            }
        });
        await("the sign-in", () -> done.get() != null);
        if (!done.get()) throw new AssertionError("The stand-in refused the sign-in of " + email);
    }

    /** Calls the stand-in as a shopper does on another visit, in that shopper's own session. */
    protected static Object shopperCall(Store.Session session, String path, String... params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) map.put(params[i], params[i + 1]);
        synchronized (server.store) {
            return server.api.find(path).handle(new Call(server.store, session, path, map, ""));
        }
    }

    /** A new session of the shopper on the stand-in, as on another device. */
    protected static Store.Session sessionOf(Store.User user) {
        synchronized (server.store) {
            Store.Session session = server.store.session(null);
            server.store.login(session, user);
            return session;
        }
    }

    /**
     * The shopper's checkout, on another visit, of two T-shirts (black, M) to an address in London
     * (country 222) or India (99): an unpaid order, or a processing one when paid in cash on
     * delivery. Returns the order.
     */
    @SuppressWarnings("unchecked")
    protected static Store.Order placeOrder(Store.User user, String payCode, String country) {
        Store.Session session = sessionOf(user);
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
}
