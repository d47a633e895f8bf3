package com.telmetix.client.module.home;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.LoginBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import apiresult.ApiResult;
import okhttp3.Dispatcher;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import callback.RequestCallback;
import com.lzy.okgo.OkGo;
import stubserver.ShopServer;
import stubserver.Store;

/**
 * Base of the home, category and search tests: the backend stand-in runs in this process, and the
 * app's API setting points at it before Robolectric creates the Application of each test.
 */
public abstract class BrowseTestBase {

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

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen as the system does; it is closed after the test, so that it hears no later test's events. */
    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected <A extends Activity> A open(Class<A> type) {
        return open(type, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** Signs the app in as a shopper that the stand-in knows, keeping the customer id as the sign-in does. */
    public static Store.User signIn(String email) {
        Store.User user;
        synchronized (server.store) {
            user = server.store.register(email, "secret1", "");
        }
        AtomicReference<Boolean> done = new AtomicReference<>();
        ApiRequests.login(RuntimeEnvironment.getApplication(), user.email, "secret1", new RequestCallback<LoginBean>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable t) {
                done.set(false);
            }

            @Override
            public void onSuccess(LoginBean bean, ApiResult result) {
                UserBean saved = new UserBean();
                saved.loginType = "telmetix";
                saved.customers_email = user.email;
                saved.customers_id = user.id;
                saved.isLogin = true;
                new UserPrefs(RuntimeEnvironment.getApplication()).saveUser(saved);
                AppState.getInstance().loadUser();
                done.set(true);
            }
        });
        await("the sign-in", done::get);
        return user;
    }

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there (not
     * null and not false), and returns it.
     */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, 400, value);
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
}
