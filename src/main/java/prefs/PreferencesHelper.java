/*
 * Passes the name and mode straight to the given context's getSharedPreferences and returns what
 * it opens.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a preferences file of the application.
 */
public final class PreferencesHelper {

    private PreferencesHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
