/*
 * Stand-in for the entry point of the visual analytics SDK (renveno.visualanalytics), which is not
 * served. The SDK takes the events that the app's trackers build and sends them to its collector;
 * no collector can be had here, so this stand-in writes each event to the log and sends nothing.
 */
package renveno.visualanalytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class EventDataAPI {

    private static final String TAG = "EventDataAPI";
    private static final EventDataAPI INSTANCE = new EventDataAPI();

    private boolean initialized;
    private boolean disabled;

    private EventDataAPI() {
    }

    /**
     * @param config   the SDK settings the app passes (flush interval, auto track, debug mode)
     * @param disabled true turns tracking off
     */
    public static void init(Context context, Object config, boolean disabled) {
        INSTANCE.initialized = context != null;
        INSTANCE.disabled = disabled;
    }

    public static EventDataAPI sharedInstance() {
        return INSTANCE;
    }

    public boolean isTrackingEnabled() {
        return initialized && !disabled;
    }

    /** Takes one event; dropped while tracking is off. */
    public void track(String eventName, JSONObject properties) {
        if (!isTrackingEnabled() || eventName == null) {
            return;
        }
        Log.d(TAG, eventName + " " + (properties == null ? "{}" : properties.toString()));
    }
}
