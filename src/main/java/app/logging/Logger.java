/*
 * Static logging over Android's Log, gated by three process-wide flags that all start false, so
 * nothing prints until a level is enabled, and setLoggingDisabled(true) silences every path. Info
 * and debug calls funnel into printLong, which writes at Android info priority and splits messages
 * over 4000 bytes, preferring to cut at newlines. Warnings and errors skip the splitting, and the
 * short forms and Tagged only choose a tag and forward.
 */
package app.logging;

import android.util.Log;

public class Logger {

    /**
     * Overrides both level flags; while it is true, no path writes anything, warnings and errors
     * included.
     */
    private static boolean loggingDisabled;

    private static boolean infoEnabled;

    private static boolean debugEnabled;

    /**
     * 打印Info日志
     */
    public static void info(String tag, String message) {
        if (infoEnabled && !loggingDisabled) {
            printLong(tag, message, null);
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (infoEnabled && !loggingDisabled) {
            printLong(tag, message, throwable);
        }
    }

    public static void debug(String tag, String message) {
        if (debugEnabled && !loggingDisabled) {
            printLong(tag, message, null);
        }
    }

    public static void debugWithThrowable(String tag, Throwable throwable) {
        if (debugEnabled && !loggingDisabled) {
            printLong(tag, "", throwable);
        }
    }

    /**
     * 支持超过4096个字符的message打印
     */
    public static void printLong(String tag, String message, Throwable throwable) {
        // Checks no flag itself, so the level methods must gate it. Length is counted in bytes of
        // the default charset, and anything thrown here goes to logException instead of the
        // caller.
        try {
            if (message != null) {
                byte[] _message = message.getBytes();
                int messageLength = _message.length;
                // Example, 9000 bytes without newlines: the loop prints 0–4000 and 4000–8000 and
                // stops at i=8000, since 8000 is not below 5000; the last 1000 bytes print after
                // the loop.
                if (messageLength > 4000) {
                    int i = 0;
                    while (i < messageLength - 4000) {
                        int subMessageLength = findLineBreak(_message, i);
                        Log.i(tag, new String(_message, i, subMessageLength - i), null);
                        // 如果本次打印的日志长度没超过直接打印的极限值, 说明该段日志以换行符结尾并已经打印完毕
                        if ((subMessageLength - i) < 4000)
                            subMessageLength += 1;

                        // With a newline at byte 2500, bytes 0–2499 print and i becomes 2501, so
                        // the newline itself is dropped.
                        i = subMessageLength;
                    }
                    // The throwable goes only with the last piece, after the whole message.
                    if (messageLength > i) {
                        Log.i(tag, new String(_message, i, messageLength - i), throwable);
                    }
                } else {
                    Log.i(tag, message, throwable);
                }
            } else {
                Log.i(tag, null, throwable);
            }

        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Returns the exclusive end of the next chunk: the highest newline index in (i, i+4000], or
     * i+4000 if there is none. Inside printLong's loop i+4000 is below the length, so the min
     * never applies there. A newline exactly at i+4000 gives a full chunk and starts the next one.
     */
    private static int findLineBreak(byte[] _message, int i) {
        int subMessageLength = Math.min(i + 4000, _message.length - 1);
        int minLogIndex = subMessageLength - 4000;
        for (int index = subMessageLength; index > minLogIndex; index --) {
            // 判断log是否以换行符结尾, ascii码换行符为10
            if ((int) (_message[index]) == 10) {
                subMessageLength = index;
                break;
            }
        }
        return subMessageLength;
    }

    /**
     * Needs the debug flag and uses a fixed tag. Calls whose argument is declared as Exception
     * resolve here; other Throwables reach logException(Throwable), which logs at error level when
     * info or debug is on.
     */
    public static void logException(Exception e) {
        if (debugEnabled && !loggingDisabled && e != null) {
            Log.e("SA.Exception", "", e);
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setInfoEnabled(boolean enable) {
        infoEnabled = enable;
    }

    public static void setLoggingDisabled(boolean loggingDisabled) {
        Logger.loggingDisabled = loggingDisabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
    }

    // Short forms that callers use; each goes through the levels above.

    private static final String TAG = "Logger";

    public static void info(String message) {
        info(TAG, message);
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    /**
     * Formatting is skipped while debug is off. A call with exactly two String arguments binds to
     * debug(tag, message) instead, because Java prefers non-varargs overloads.
     */
    public static void debug(String format, Object... args) {
        if (debugEnabled && !loggingDisabled) {
            debug(TAG, String.format(format, args));
        }
    }

    public static void log(String message) {
        info(TAG, message);
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    /**
     * Formats before any flag check; two String arguments bind to log(tag, message) rather than
     * here.
     */
    public static void log(String format, Object... args) {
        info(TAG, String.format(format, args));
    }

    public static void logWithTag(String tag, String message) {
        info(tag, message);
    }

    public static void logTagged(String tag, String message) {
        info(tag, message);
    }

    public static void logMessage(String message) {
        info(TAG, message);
    }

    public static void logInfo(String tag, Object value) {
        info(tag, String.valueOf(value));
    }

    public static void logFormatted(String format, Object... args) {
        info(TAG, String.format(format, args));
    }

    public static void print(String message) {
        info(TAG, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void verbose(String tag, String message) {
        info(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void d(Throwable throwable) {
        debugWithThrowable(TAG, throwable);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(Throwable throwable) {
        debugWithThrowable(TAG, throwable);
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    /**
     * Needs either level flag. It writes in one call without splitting, and a null message prints
     * as the text null.
     */
    public static void warn(String tag, String message) {
        if ((infoEnabled || debugEnabled) && !loggingDisabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        error(TAG, message, null);
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String message, Throwable throwable) {
        error(TAG, message, throwable);
    }

    public static void error(Throwable throwable) {
        error(TAG, "", throwable);
    }

    private static void error(String tag, String message, Throwable throwable) {
        if ((infoEnabled || debugEnabled) && !loggingDisabled) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }

    public static void e(String message) {
        error(TAG, message, null);
    }

    public static void logError(String message) {
        error(TAG, message, null);
    }

    public static void logError(Throwable throwable) {
        error(TAG, "", throwable);
    }

    public static void logThrowable(Throwable throwable) {
        error(TAG, "", throwable);
    }

    public static void logException(Throwable throwable) {
        error(TAG, "", throwable);
    }

    public static void report(Throwable throwable) {
        error(TAG, "", throwable);
    }

    /**
     * A logger bound to one tag: Logger.tag("TaskQueue").log("...").
     */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            info(tag, message);
        }
    }
}
