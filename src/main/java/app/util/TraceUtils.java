/*
 * Wraps Firebase Performance custom traces behind the mutable ENABLED switch: a Trace is always
 * created, but it is started and stopped only while ENABLED is true.
 */
package app.util;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class TraceUtils {

    public static boolean ENABLED = true;

    public static Trace startTrace(String traceName) {
        Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
        if (ENABLED) {
            trace.start();
        }

        return trace;
    }

    public static void stopTrace(Trace trace) {
        if (ENABLED) {
            trace.stop();
        }
    }

}
