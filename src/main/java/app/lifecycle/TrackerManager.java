/*
 * Lazily created singleton with empty resume and pause hooks; getInstance creates the instance on
 * first call without locking.
 */
package app.lifecycle;

public class TrackerManager {

    private static TrackerManager instance;
    private boolean enabled = false;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        if (instance == null) {
            instance = new TrackerManager();
            return instance;
        } else {
            return instance;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
