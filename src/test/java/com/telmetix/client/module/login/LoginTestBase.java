package com.telmetix.client.module.login;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import apiresult.ApiResult;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import callback.RequestCallback;
import login.LoginManager2;
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the sign-in, password, settings, support and rating tests: the backend stand-in runs in
 * this process, and the app's API setting points at it before Robolectric creates the Application.
 */
public abstract class LoginTestBase {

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

    /** Main screens that a test opened; closed after it, so their event listeners go too. */
    private static final List<ActivityController<MainTabActivity>> mains = new ArrayList<>();

    @After
    public void dropPendingGate() {
        LoginManager2.getInstance().logout();
        for (ActivityController<MainTabActivity> main : mains) main.pause().stop().destroy();
        mains.clear();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there
     * (not null and not false), and returns it.
     */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** The main screen as the start opens it, on its home tab. */
    protected static ActivityController<MainTabActivity> openMain() {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        mains.add(main);
        return main;
    }

    /** The main screen as the start opens it, with its account tab chosen by a tap on the tab. */
    protected static ActivityController<MainTabActivity> mainOnAccountTab() {
        ActivityController<MainTabActivity> main = openMain();
        BottomNavigationView tabs = main.get().findViewById(R.id.bnvTab);
        tabs.findViewById(tabs.getMenu().getItem(4).getItemId()).performClick();
        return main;
    }

    /** The account tab of the main screen, once its view is there. */
    protected static View accountTab(MainTabActivity main) {
        return await("the account tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof PersonInfoFragment && f.getView() != null) return f.getView();
            return null;
        });
    }

    /** A shopper that the stand-in knows, with this password. */
    protected static Store.User newShopper(String email, String password) {
        synchronized (server.store) {
            return server.store.register(email, password, "");
        }
    }

    /**
     * Signs the app in as the email login does: the stand-in checks the password for the app's
     * session, and the app keeps the signed-in user.
     */
    protected static void signIn(String email, String password) {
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
                user.isLogin = true;
                new UserPrefs(app()).saveUser(user);
                AppState.getInstance().loadUser();
                done.set(true);
            }
        });
        await("the sign-in", () -> done.get() != null);
        if (!done.get()) throw new AssertionError("The stand-in refused the sign-in of " + email);
    }

    private static long lastTap;

    /**
     * Taps the view as a person does: the app's screens ignore a second tap within half a second
     * (BaseActivity.onClick), so this waits out that time since the last tap.
     */
    protected static void tap(View view) {
        long wait = lastTap + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** The latest toast's text, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog in front, when it shows. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the confirming button of the alert dialog in front. */
    protected static void confirm() {
        Dialog d = await("a dialog", LoginTestBase::dialog);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog hands the tap on through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The clickable row of a list that shows this title (or the view with the text itself when
     * nothing above it takes clicks).
     */
    protected static View row(View root, String title) {
        return await("the row " + title, () -> {
            View text = find(root, title);
            if (text == null) return null;
            View v = text;
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v != null ? v : text;
        });
    }

    /** The shown TextView whose text is this, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
