/*
 * Counts known crash messages in preferences so that a caller can check whether one source has
 * failed too often. recordError maps a message to a source key by substring match and increments
 * the counter under that key, and isOverThreshold reads the same key.
 */
package app.util;

import android.content.Context;

import prefs.PrefsHelper;
import storage.PreferenceHelper;

import java.util.HashMap;

public class ErrorCounter {

    /**
     * 错误次数阈值
     */
    public static int threshold = 5;
    public static String oneSignalPackage = "com.onesignal";

    private static HashMap<String, String> errorMessages = new HashMap<>();
    static {
        errorMessages.clear();
        errorMessages.put("No such service ComponentInfo{com.telmetix.client/com.onesignal.SyncJobService}", oneSignalPackage);
        errorMessages.put("java.lang.RuntimeException: bad array lengths", oneSignalPackage);
    }

    /**
     * Uses a strict comparison: with a threshold of 5, a count of 5 returns false and 6 returns
     * true. A missing key reads as 0.
     */
    public static boolean isOverThreshold(Context context, String key) {
        PreferenceHelper helper = new PreferenceHelper(context);
        int errorCount = helper.getInt(key, 0);
        if (errorCount > threshold) {
            return true;
        }
        return false;
    }


    public static void recordError(Context context, String message) {
        String match = "";
        // If several keys match, the last one in HashMap order wins. An unmatched message leaves
        // match empty, so nothing is stored.
        for (String key : errorMessages.keySet()) {
            if (message.contains(key)) {
                match = errorMessages.get(key);
            }
        }
        if (StringUtils2.isNotBlank(match)) {
            PrefsHelper helper = new PreferenceHelper(context);
            int value = helper.getInt(match, 0);
            helper.putInt(match, ++value);
        }
    }
}
