package util;

import android.content.Context;

/**
 * Keeps the application's base context for code that runs outside any component.
 */
public class ContextUtils {

    private static Context context;

    public static void init(Context base) {
        context = base;
    }
}
