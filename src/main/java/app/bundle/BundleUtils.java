/*
 * Turns a map of login properties into an Android Bundle, and separately checks that such a map
 * holds only supported value types. Both methods accept Integer, Boolean, String, Float and Double
 * values. Anything else throws IllegalArgumentException, and that includes a null value, since
 * instanceof is false for null. A null map gives an empty Bundle, or returns without checking.
 */
package app.bundle;

import android.os.Bundle;

import app.logging.Logger;

import java.util.HashMap;

public class BundleUtils {

    public static Bundle toBundle(HashMap<String, Object> props) {
        Bundle bundle = new Bundle();
        if (props == null) return bundle;
        for (String key : props.keySet()) {
            Object value = props.get(key);
            if (value instanceof Integer) {
                bundle.putInt(key, Integer.parseInt(value.toString()));
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, Boolean.valueOf(value.toString()));
            } else if (value instanceof String) {
                bundle.putString(key, value.toString());
            } else if (value instanceof Float) {
                bundle.putFloat(key, Float.valueOf(value.toString()));
            } else if (value instanceof Double) {
                bundle.putDouble(key, Double.valueOf(value.toString()));
            } else {
                // The throw leaves the partly filled Bundle unreturned, so one unsupported entry
                // loses the whole conversion.
                throw new IllegalArgumentException("The login model does not currently support other data types.");
            }
        }
        return bundle;
    }

    public static void validateDataTypes(HashMap<String, Object> props) {
        if (props == null) return;
        for (String key : props.keySet()) {
            Object value = props.get(key);
            if (value instanceof Integer || value instanceof Boolean || value instanceof String || value instanceof Float || value instanceof Double) {
                Logger.log("", "validDataType");
            } else {
                throw new IllegalArgumentException("The login model does not currently support other data types.");
            }
        }
    }
}
