/*
 * Forwards log calls at INFO level and above to Crashlytics and Logcat: message text goes to the
 * Crashlytics breadcrumb log and to Logcat, while any throwable is recorded separately as a
 * non-fatal exception; a single shared instance comes from a lazily created holder.
 */
package log;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

import tools.ErrorLogger;

/**
 * 上报到Crash错误日志
 */
public class CrashlyticsTree extends Logger.BaseTree {

    @SuppressLint("LogNotTimber")
    @Override
    protected void log(int priority, String tag, @NotNull String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            try {
                String msg = "";
                if (t == null || !message.startsWith(t.toString())) {
                    msg = message;
                }

                // Sends the breadcrumb only when the message carries text besides the throwable's
                // own string, e.g. "save failed\njava.io.IOException: x" keeps the "save failed\n"
                // prefix and is sent, whereas a message that is only the exception string is
                // skipped, since recordException below already covers it.
                if (!TextUtils.isEmpty(t != null && message.contains(t.toString()) ? message.substring(0, message.indexOf(t.toString())) : msg)) {
                    FirebaseCrashlytics.getInstance().log(message);
                }
                Log.println(priority, tag, message);
            } catch (Exception e) {
                ErrorLogger.logEvent("Crashlytics_Log_error", e.getMessage(), new HashMap<>());
            }
        }

        if (t != null) {
            try {
                FirebaseCrashlytics.getInstance().recordException(t);
            } catch (Exception e) {
                Log.e("CrashReportingTree", "", e);
            }
        }
    }

    protected CrashlyticsTree() {

    }

    public static CrashlyticsTree getInstance() {
        return CrashlyticsTree.Holder.INSTANCE;
    }

    private static class Holder {
        private static final CrashlyticsTree INSTANCE = new CrashlyticsTree();
    }
}
