package util;

import app.logging.Logger;

/**
 * Records API calls that failed: an HTTP or network error ("http") or a reply that didn't parse
 * ("json").
 */
public class ApiErrorTracker {

    public static void logHttpApiError(String url, String body, String errorType, String message) {
        Logger.error("ApiError", errorType + " " + url + " : " + message + (body == null || body.isEmpty() ? "" : "\n" + body));
    }
}
