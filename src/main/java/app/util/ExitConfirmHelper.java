/*
 * Implements press-back-twice-to-exit with a three-second window kept in a static timestamp.
 */
package app.util;

import android.app.Activity;

import com.telmetix.client.R;

public class ExitConfirmHelper {

    private static long lastBackPressTime;

    /**
     * @return true 允许退出
     */
    public static boolean confirmExit(Activity activity) {
        if (System.currentTimeMillis() - lastBackPressTime > 3 * 1000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showLongToastApp(activity.getString(R.string.main_press_to_exit));
            return false;
        } else {
            // Resetting to 0 makes the next press start a new cycle and show the toast again.
            lastBackPressTime = 0;
            return true;
        }
    }
}
