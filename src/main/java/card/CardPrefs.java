package card;

import android.content.Context;

import prefs.PrefsHelper;

/**
 * Remembers how often the user deleted all saved cards from the profile, and whether that action
 * is still offered.
 */
public class CardPrefs extends PrefsHelper {

    public CardPrefs(Context context) {
        super(context, "cardPrefs");
    }

    public int getCount() {
        return getInt("delete_card_count", 0);
    }

    public void setCount(int count) {
        putInt("delete_card_count", count);
    }

    public void setEnabled(boolean enabled) {
        putBoolean("delete_card_enabled", enabled);
    }
}
