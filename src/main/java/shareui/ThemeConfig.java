package shareui;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmetix.client.App;

/**
 * The look of the product page's toolbar that outlives the page: whether the share icon still
 * carries its dot. The dot shows until the user opens the share sheet once; that is kept in the
 * app's preferences.
 */
public class ThemeConfig {
    private static final String PREFS = "theme_config";
    private static final String KEY_SHARE_DOT_CLEARED = "share_dot_cleared";
    private static ThemeConfig instance;

    private final SharedPreferences prefs;

    private ThemeConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ThemeConfig getInstance() {
        if (instance == null) {
            instance = new ThemeConfig(App.getInstance().getApplicationContext());
        }
        return instance;
    }

    public boolean hasShareDot() {
        return !prefs.getBoolean(KEY_SHARE_DOT_CLEARED, false);
    }

    public void clearShareDot() {
        prefs.edit().putBoolean(KEY_SHARE_DOT_CLEARED, true).apply();
    }
}
