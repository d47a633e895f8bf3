package app.deeplink;

import com.telmetix.client.StandIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import app.tracking4.BranchHelper;
import stubserver.ShopServer;

/**
 * Base of the web page, link, push, tracking and crash tests: the backend stand-in runs in this
 * process, and the app's API setting points at it before Robolectric creates the Application.
 */
public abstract class LinksTestBase {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ShopServer();
        server.start(0);
        System.setProperty("telmetix.api.base", server.baseUrl());
    }

    /**
     * The app drops a link to the same host as one opened in the last ten seconds (a link that
     * reaches it twice); a link opened by the test before must not count.
     */
    @Before
    public void forgetLastLink() {
        BranchHelper.setLastUrl("");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("telmetix.api.base");
    }

    /**
     * Runs the main looper, pausing for the app's background threads, until the value is there
     * (not null and not false), and returns it.
     */
    public static <T> T await(String what, Supplier<T> value) {
        return StandIn.await(what, value);
    }

    /** The next screen that the activity, or the app from its own context, started. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : nextStartedByApp();
    }

    public static Intent nextStartedByApp() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        return app.getNextStartedActivity();
    }

    /** Waits for the next screen started from the activity (or the app) and returns its intent. */
    public static Intent awaitStarted(Activity from, String what) {
        return await(what, () -> {
            Intent next = nextStarted(from);
            return next != null && next.getComponent() != null ? next : null;
        });
    }

    public static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
