package lifecycle;

import android.app.Activity;

import app.support.ActivityTracker;
import callbacks.ActivityListener;

/**
 * The process-wide ActivityTracker: LibKit registers it for the activity lifecycle at start, and
 * collectors add listeners to it to flush when the app goes to the background.
 */
public class LifecycleRegistry {

    private static final ActivityTracker TRACKER = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return TRACKER;
    }

    public static void addListener(ActivityListener listener) {
        TRACKER.addListener(listener);
    }

    /** The activity in front, or null while none is resumed. */
    public static Activity getCurrentActivity() {
        return TRACKER.getActivity();
    }
}
