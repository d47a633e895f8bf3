/*
 * Wraps one SharedPreferences file opened in private mode and keeps a single Editor for the
 * object's whole life. Each put applies at once, so readers see the value immediately while it is
 * written to disk in the background; commit writes synchronously instead. Getters called without a
 * default return false, 0, 1L or "".
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context, String prefsFileName) {
        this.prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        // Applies an editor with no pending changes, so nothing in the file changes here.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void apply() {
        editor.apply();
    }

    public void clear() {
        // Removes every key in this file, not only the keys written through this helper.
        editor.clear().apply();
    }

    public void commit() {
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key) {
        // The long default is 1, not 0, so a missing key reads as 1.
        return prefs.getLong(key, 1L);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
