/*
 * Opens the "downloadPrefs" store with only the accessors PrefsHelper provides.
 */
package app.pushsettings;

import android.content.Context;

import prefs.PrefsHelper;

public class DownloadPrefs extends PrefsHelper {

    public DownloadPrefs(Context context) {
        super(context, "downloadPrefs");
    }
}
