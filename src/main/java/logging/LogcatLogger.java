/*
 * Adapts the EventBus Logger interface to Android's Log, writing under a fixed tag. It maps
 * java.util.logging levels to logcat priorities and drops Level.OFF messages. A static check
 * records whether android.util.Log can be loaded, and callers can read it through
 * isAndroidAvailable.
 */
package logging;

import android.util.Log;

import org.greenrobot.eventbus.Logger;

import java.util.logging.Level;

public class LogcatLogger implements Logger {

    private static final boolean androidPresent;

    static {
        boolean present = false;
        try {
            Class.forName("android.util.Log");
            present = true;
        } catch (ClassNotFoundException ignored) {
        }
        androidPresent = present;
    }

    private final String tag;

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, String message, Throwable thrown) {
        // The stack trace of thrown is appended after a newline.
        if (level != Level.OFF) {
            Log.println(
                    toAndroidPriority(level),
                    tag,
                    message + "\n" +
                            Log.getStackTraceString(thrown));
        }
    }

    @Override
    public void log(Level level, String message) {
        if (level != Level.OFF) {
            Log.println(
                    toAndroidPriority(level),
                    tag,
                    message);
        }
    }

    public static boolean isAndroidAvailable() {
        return androidPresent;
    }

    /**
     * Buckets by level value: FINEST 300 and FINER 400 give VERBOSE, FINE 500 and CONFIG 700 give
     * DEBUG, INFO 800 gives INFO, WARNING 900 gives WARN, and SEVERE 1000 or higher gives ERROR.
     */
    private int toAndroidPriority(Level level) {
        int value = level.intValue();
        if (value < 800) {
            if (value < 500) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else if (value < 900) {
            return Log.INFO;
        } else if (value < 1000) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }
}
