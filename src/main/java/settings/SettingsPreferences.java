package settings;

import android.content.Context;

import prefs.PrefsHelper;

/**
 * The app's settings, kept in the "settingsPrefs" file: host, language, gender, push switches and
 * the one-time intro.
 */
public class SettingsPreferences extends PrefsHelper {

    public SettingsPreferences(Context context) {
        super(context, "settingsPrefs");
    }

    /**
     * True until markIntroPlayed has been called once.
     */
    public boolean shouldPlayIntro() {
        return !getBoolean("settings_intro_played", false);
    }

    public void markIntroPlayed() {
        putBoolean("settings_intro_played", true);
    }
}
