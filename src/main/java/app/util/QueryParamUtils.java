/*
 * Copies only the serial_id, group_id and transType parameters from a raw query string into a map
 * the caller supplies.
 */
package app.util;

import android.text.TextUtils;

import app.logging.Logger;

import java.util.HashMap;
import java.util.HashSet;

public class QueryParamUtils {

    private static HashSet<String> whitelistKeys = new HashSet<>();

    static {
        whitelistKeys.clear();
        whitelistKeys.add("serial_id");
        whitelistKeys.add("group_id");
        whitelistKeys.add("transType");
    }

    /**
     * Copies the whitelisted key=value pairs of the query string into params.
     */
    public static void parseWhitelistParams(HashMap<String, String> params, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        try {
            // Splits the query into pairs on &, then each pair on =, and skips pairs without a
            // value. For example, "group_id=7&x=1&serial_id" adds only group_id=7. Values are kept
            // undecoded, a value containing = is cut at that sign, and a repeated key keeps its
            // last value.
            String[] keyValues = query.split("\\&");
            for (int i = 0; i < keyValues.length; i++) {
                String[] arr = keyValues[i].split("=");
                if (arr.length >= 2) {
                    if (whitelistKeys.contains(arr[0])) {
                        params.put(arr[0], arr[1]);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

}
