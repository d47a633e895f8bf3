package com.telmetix.client.module.detail;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the product part's tests: a fresh backend stand-in runs in this process for each test
 * and the app's API setting points at it.
 */
public abstract class ProductTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = new ShopServer();
        server.start(0);
        System.setProperty("telmetix.api.base", server.baseUrl());
        app.config.ServerConfig.applyHost(app(), "pro", "en-GB");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("telmetix.api.base");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that the app's link router sends a shop link to. */
    protected <A extends Activity> A openLink(Class<A> type, String path) {
        return openLinkScreen(type, path).get();
    }

    /** The same, with the controller that pauses and resumes the screen. */
    protected <A extends Activity> ActivityController<A> openLinkScreen(Class<A> type, String path) {
        Intent intent = new Intent();
        UrlRouter.routeIntent(app(), intent, new DeepLinkRequest(Uri.parse(server.baseUrl().replaceAll("/shop$", "") + path)));
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(path + " is routed to " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper, pausing for the app's background threads, until the value is there. */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** A shopper the stand-in knows, signed in on the app through its own sign-in call. */
    protected Store.User signedInShopper(String email) {
        return StandIn.signedInShopper(server, app(), email);
    }

    /** The first shown view under the root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Taps the view, or the nearest clickable view around it. */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable()) target = (View) target.getParent();
        if (target == null) throw new AssertionError("nothing to tap around " + view);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines of every bag the stand-in holds, guests' and users'. */
    protected List<Store.Line> bagLines() {
        List<Store.Line> lines = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Session s : server.store.sessions.values()) lines.addAll(server.store.cart(s).lines.values());
        }
        return lines;
    }
}
