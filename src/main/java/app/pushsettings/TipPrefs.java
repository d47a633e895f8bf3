/*
 * Opens the "NcTipPrefs" store with only the accessors PrefsHelper provides.
 */
package app.pushsettings;

import android.content.Context;

import prefs.PrefsHelper;

public class TipPrefs extends PrefsHelper {

    public TipPrefs(Context context) {
        super(context, "NcTipPrefs");
    }
}
