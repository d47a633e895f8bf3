/*
 * Persistent cookie store that also opens a second private preferences file, which subclasses can
 * reach as prefs2.
 */
package app.cookie;

import android.content.Context;
import android.content.SharedPreferences;

public class CookiePrefsStore extends PersistentCookieStore {
    protected final SharedPreferences prefs2;

    public CookiePrefsStore(Context context) {
        super(context);

        prefs2 = context.getSharedPreferences("TelmetixCookiePrefsFile", Context.MODE_PRIVATE);
    }
}
