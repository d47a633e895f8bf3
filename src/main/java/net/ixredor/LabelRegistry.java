/*
 * Keeps a process-wide static map from host substrings to display labels, plus an on/off flag. The
 * metrics factory reads both to decide which calls to time and how to label them. reset clears the
 * map and the flag together.
 */
package net.ixredor;

import java.util.HashMap;

public class LabelRegistry {
    private static HashMap<String, String> hostLabels = new HashMap<>();
    private static boolean enabled = false;

    public static void reset() {
        hostLabels.clear();
        enabled = false;
    }

    /**
     * Returns the label of the first key found inside the URL, or "Other" when none matches.
     * HashMap iteration order is unspecified, so if two keys both match, either label may come
     * back.
     */
    public static String labelFor(String url) {
        for (String key : hostLabels.keySet()) {
            if (url.contains(key)) {
                return hostLabels.get(key);
            }
        }
        return "Other";
    }

    public static boolean matchesHost(String url) {
        for (String key : hostLabels.keySet()) {
            if (url.contains(key)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void addLabel(String host, String label) {
        hostLabels.put(host, label);
    }
}
