package storage;

import android.content.Context;

import prefs.PrefsHelper;

/**
 * Counters of recurring errors (app.util.ErrorCounter), kept in the "errorCountPrefs" file.
 */
public class PreferenceHelper extends PrefsHelper {

    public PreferenceHelper(Context context) {
        super(context, "errorCountPrefs");
    }
}
