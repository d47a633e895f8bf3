/*
 * Removes a global layout listener through ViewTreeObserver.removeOnGlobalLayoutListener, which
 * exists from API level 16, the level the private helper is annotated with.
 */
package app.util;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;

public class LayoutListenerUtils {

    public static void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeLayoutListenerCompat(observer, listener);
    }

    @TargetApi(16)
    private static void removeLayoutListenerCompat(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
