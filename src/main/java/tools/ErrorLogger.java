package tools;

import android.content.Context;

import app.logging.Logger;
import app.util.CrashReporter;

import java.util.Map;

/**
 * Reports errors and notable events: to the log, and to the crash reporter (app.util.CrashReporter),
 * where an event goes as a message with its fields.
 */
public class ErrorLogger {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Called once at start; the log and the crash reporter need nothing from the app.
     */
    public static void init(Context context) {
    }

    public static void log(String message) {
        Logger.log("ErrorLogger", message);
        CrashReporter.logMessage(message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logError(String message) {
        Logger.error("ErrorLogger", message);
        CrashReporter.logMessage(message);
    }

    public static void logError(String category, String message, Map<String, ?> fields) {
        logEvent(category, message, fields);
    }

    /**
     * An event: its category, what happened and the fields that tell more.
     */
    public static void logEvent(String category, String message, Map<String, ?> fields) {
        String text = category + ": " + message + (fields == null || fields.isEmpty() ? "" : " " + fields);
        Logger.log("ErrorLogger", text);
        CrashReporter.logMessage(text);
    }

    public static void report(String category, String message, Map<String, ?> fields) {
        logEvent(category, message, fields);
    }

    public static void reportEvent(String category, String message, Map<String, ?> fields) {
        logEvent(category, message, fields);
    }

    public static void logException(Throwable throwable) {
        Logger.logException(throwable);
        if (throwable != null) {
            CrashReporter.recordException(throwable);
        }
    }

    public static void report(Throwable throwable) {
        logException(throwable);
    }

    public static void reportException(Throwable throwable) {
        logException(throwable);
    }

    /**
     * A throwable that matters only while debugging: logged, not reported.
     */
    public static void d(Throwable throwable) {
        Logger.debugWithThrowable("ErrorLogger", throwable);
    }
}
