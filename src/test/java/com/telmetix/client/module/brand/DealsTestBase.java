package com.telmetix.client.module.brand;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlRouter;
import stubserver.ShopServer;

/**
 * Base of the deal screens' tests: a fresh backend stand-in runs in this process for each test,
 * and the app's API setting points at it. Screens are opened from links as the app routes them.
 */
public abstract class DealsTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws IOException {
        server = new ShopServer();
        server.start(0);
        System.setProperty("telmetix.api.base", server.baseUrl());
        app.config.ServerConfig.applyHost(RuntimeEnvironment.getApplication(), "pro", "en-GB");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("telmetix.api.base");
    }

    /** A link to a page of the shop, as the shop's own pages and pushes give it. */
    protected String link(String path) {
        return server.baseUrl().replaceAll("/shop$", "") + path;
    }

    /** Opens the screen that the app's link router sends the link to. */
    protected <A extends Activity> A openLink(Class<A> type, String path) {
        Intent intent = new Intent();
        UrlRouter.routeIntent(RuntimeEnvironment.getApplication(), intent, new DeepLinkRequest(Uri.parse(link(path))));
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(path + " is routed to " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there
     * (not null and not false), and returns it.
     */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** The shown texts under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown view under the root whose text is the given one, or null. */
    public static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown view with the text, or the nearest clickable view around it. */
    public static void tapText(View root, String text) {
        View view = await("a view showing \"" + text + "\"", () -> textView(root, text));
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
