/*
 * Creates one shared EventTracker lazily, checking for null again under a class lock before
 * building it.
 */
package visual.analytics;

public class EventTracker {

    private static EventTracker mInstance;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        if (mInstance == null) {
            synchronized (EventTracker.class) {
                if (mInstance == null) {
                    mInstance = new EventTracker();
                }
            }
        }
        return mInstance;
    }

    public void track(String key) {
    }
}
