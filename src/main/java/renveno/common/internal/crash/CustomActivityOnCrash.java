/*
 * Replaces the process-wide uncaught-exception handler, so a crash starts the error activity named
 * in CaocConfig and then kills the process. The intent carries the stack trace, the crash time and
 * the config itself, which the error screen reads back with the getters here. That screen then
 * calls restartApplication or closeApplication; both finish it and kill the process again.
 */
package renveno.common.internal.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.logging.Logger;

/**
 * The app's crash handler: an uncaught exception opens the configured error screen, with the
 * stack trace and the config in its intent, and ends the crashed process. From the error screen
 * the user restarts the app or closes it.
 */
public final class CustomActivityOnCrash {

    /**
     * Intent extra keys that install writes and the getters read.
     */
    static final String EXTRA_CONFIG = "cat.ereza.customactivityoncrash.EXTRA_CONFIG";
    static final String EXTRA_STACK_TRACE = "cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE";
    static final String EXTRA_CRASH_TIME = "cat.ereza.customactivityoncrash.EXTRA_CRASH_TIME";

    private CustomActivityOnCrash() {
    }

    /**
     * Makes the error screen the answer to any uncaught exception of this process. A crash of the
     * error screen itself goes to the handler that was there before.
     */
    public static void install(Context context, final CaocConfig config) {
        final Context appContext = context.getApplicationContext();
        // Kept so that crashes the error screen must not handle, or any crash when no error screen
        // is set, still reach the handler installed before.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // A trace that runs through the error activity means the error screen itself
                // failed; starting it again would loop, so such crashes go to the previous
                // handler.
                if (config.getErrorActivityClass() == null || isErrorScreenCrash(throwable, config)) {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                    return;
                }
                Logger.error(throwable.toString());
                Intent intent = new Intent(appContext, config.getErrorActivityClass());
                intent.putExtra(EXTRA_STACK_TRACE, stackTraceOf(throwable));
                intent.putExtra(EXTRA_CRASH_TIME, System.currentTimeMillis());
                intent.putExtra(EXTRA_CONFIG, config);
                // NEW_TASK is needed to start from the application context, and CLEAR_TASK drops
                // the crashed task's activities so the error screen starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                appContext.startActivity(intent);
                // The process is killed right after the intent goes to the system, so the crashed
                // state does not go on running.
                killCurrentProcess();
            }
        });
    }

    public static CaocConfig getConfigFromIntent(Intent intent) {
        CaocConfig config = (CaocConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        // Without the extra, a default config with no screens set comes back instead of null.
        return config != null ? config : new CaocConfig();
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    /**
     * Device, app version, crash time and stack trace, as text the user can copy into a report.
     */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        StringBuilder details = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String version = "";
        // A failed version lookup is logged and leaves the version blank rather than losing the
        // report.
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        details.append("Build version: ").append(version).append('\n');
        long crashTime = intent.getLongExtra(EXTRA_CRASH_TIME, 0);
        // getLongExtra returns 0 when the extra is missing, so the date line is written only for a
        // real time.
        if (crashTime > 0) {
            details.append("Crash date: ").append(format.format(new Date(crashTime))).append('\n');
        }
        details.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        details.append("OS version: Android ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n\n");
        details.append("Stack trace:\n");
        String stackTrace = getStackTraceFromIntent(intent);
        details.append(stackTrace == null ? "" : stackTrace);
        return details.toString();
    }

    /**
     * Opens the restart screen in a new task and ends this process.
     */
    public static void restartApplication(Activity activity, CaocConfig config) {
        // Without a restart screen the app only finishes and dies, and nothing is reopened.
        if (config != null && config.getRestartActivityClass() != null) {
            Intent intent = new Intent(activity, config.getRestartActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, CaocConfig config) {
        activity.finish();
        killCurrentProcess();
    }

    private static boolean isErrorScreenCrash(Throwable throwable, CaocConfig config) {
        String errorScreen = config.getErrorActivityClass().getName();
        // Checks every frame of the throwable and of each cause in its chain, so an error-screen
        // frame inside a wrapped cause still counts.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (errorScreen.equals(element.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
