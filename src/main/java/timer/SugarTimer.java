package timer;

import android.os.SystemClock;

/**
 * Measures time since the home settings were last loaded; the home tab restarts it after each
 * full settings pass.
 */
public class SugarTimer {

    private static long startedAt = SystemClock.elapsedRealtime();

    public static synchronized void reset() {
        startedAt = SystemClock.elapsedRealtime();
    }
}
