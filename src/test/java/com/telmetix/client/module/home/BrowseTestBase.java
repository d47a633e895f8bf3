package com.telmetix.client.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.ShopServer;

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

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there (not
     * null and not false), and returns it.
     */
    public static <T> T await(String what, Supplier<T> value) {
        for (int i = 0; i < 400; i++) {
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
}
