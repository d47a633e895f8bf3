/*
 * Estimates server time by adding the local time elapsed since the last sync to a server timestamp
 * read from a cookie at that sync. It uses that estimate to stamp payment records for two checkout
 * events.
 */
package app.timing;

import android.text.TextUtils;

import com.telmetix.client.App;

import app.api.ApiRequests;
import app.logging.Logger;
import app.util.CookieUtils;

public class ServerClock {

    private static long localTimeMillis;
    private static long serverMicroTime;

    public static void sendTimedEvent(String event, String seq) {
        if ("checkout_cc".equals(event) || "ingenico_mircard_platform".equals(event)) {
            ApiRequests.notePayRecord(App.getInstance(), seq, currentServerTime(), null);
        }
    }

    public static void reportStep9(String source) {
        sendTimedEvent(source, "9");
    }

    public static void reportStep19(String source) {
        sendTimedEvent(source, "19");
    }

    public static void reportStep20(String source) {
        sendTimedEvent(source, "20");
    }

    // Initialize server time variables
    public static void syncServerTime() {
        String rawTime = CookieUtils.getCookieValue("system_microtime");
        if (!TextUtils.isEmpty(rawTime)) {
            try {
                // A missing or unparsable cookie keeps the previous pair; both fields change
                // together only on success.
                serverMicroTime = Long.parseLong(rawTime);
                localTimeMillis = System.currentTimeMillis();
                Logger.debug("SystemMicroTime: " + serverMicroTime + "    mLocalTime:" + localTimeMillis);
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    public static long currentServerTime() {
        // E.g. a server value of 1000 synced at local time 5000 gives 1250 at local time 5250;
        // before any sync it returns the local clock.
        return serverMicroTime + (System.currentTimeMillis() - localTimeMillis);
    }
}
