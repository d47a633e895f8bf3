package app.deeplink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmetix.client.StandInTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.tracking4.BranchHelper;

/** Base of the web page, link, push, tracking and crash tests. */
public abstract class LinksTestBase extends StandInTestBase {

    /**
     * The app drops a link to the same host as one opened in the last ten seconds (a link that
     * reaches it twice); a link opened by the test before must not count.
     */
    @Before
    public void forgetLastLink() {
        BranchHelper.setLastUrl("");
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
