package com.telmetix.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.login.bean.LoginBean;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.account.UserPrefs;
import apiresult.ApiResult;
import app.api.ApiRequests;
import app.config.AppState;
import callback.RequestCallback;
import stubserver.ShopServer;
import stubserver.Store;

/** What the parts' test bases share: waiting on the main looper, and a shopper signed in on the stand-in. */
public final class StandIn {

    private StandIn() {
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 30 s. */
    public static <T> T await(String what, Supplier<T> value) {
        return await(what, 300, value);
    }

    /** The same, for the given number of 100 ms rounds. */
    public static <T> T await(String what, int rounds, Supplier<T> value) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v;
            try {
                v = value.get();
            } catch (RuntimeException e) {
                v = null;
            }
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** A shopper that the stand-in knows (password secret1), signed in on the app. */
    public static Store.User signedInShopper(ShopServer server, Context app, String email) {
        Store.User user;
        synchronized (server.store) {
            user = server.store.register(email, "secret1", "");
        }
        AtomicReference<Boolean> done = new AtomicReference<>();
        ApiRequests.login(app, email, "secret1", new RequestCallback<LoginBean>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult data, Throwable t) {
                done.set(false);
            }

            @Override
            public void onSuccess(LoginBean bean, ApiResult result) {
                UserBean saved = new UserBean();
                saved.loginType = "telmetix";
                saved.customers_email = email;
                saved.isLogin = true;
                new UserPrefs(app).saveUser(saved);
                AppState.getInstance().loadUser();
                done.set(true);
            }
        });
        await("the sign-in", () -> done.get() != null);
        if (!done.get()) throw new AssertionError("The stand-in refused the sign-in of " + email);
        return user;
    }
}
