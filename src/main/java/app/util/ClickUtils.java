/*
 * Debounces clicks per view by storing the time of the last accepted click in the view's tag slot
 * R.id.last_click_time.
 */
package app.util;

import android.view.View;

import com.telmetix.client.R;

public class ClickUtils {

    public static boolean isFastClickWithin(View view, long intervalMillis) {
        if (view == null) {
            return false;
        }
        boolean fast = false;
        long now = System.currentTimeMillis();
        Object tag = view.getTag(R.id.last_click_time);
        if (tag instanceof Long) {
            long lastClickTime = (long) tag;
            // abs makes a backwards clock jump count the same as a forward gap of the same size.
            long interval = Math.abs(now - lastClickTime);
            if (interval < intervalMillis) {
                fast = true;
            }
        }
        // Only accepted clicks refresh the stored time: with 500 ms, clicks at 0, 300 and 600 give
        // accepted, fast, accepted.
        if (!fast) {
            view.setTag(R.id.last_click_time, now);
        }
        return fast;
    }

    public static boolean isFastClick(View view) {
        return isFastClickWithin(view, 500);
    }

}
