package app.network.util;

import app.logging.Logger;

/**
 * Logs what goes wrong in the HTTP callbacks.
 */
public class NetLogger {

    /**
     * Logs the throwable with its stack trace; null logs nothing.
     */
    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            Logger.logThrowable(throwable);
        }
    }
}
