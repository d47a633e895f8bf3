/*
 * Reads screen metrics for the default display of a context's WindowManager: density, usable
 * height and width, the full physical height through reflection, and a navigation bar height taken
 * as the gap between the two heights.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.logging.Logger;

public class DisplayUtils {
    /**
     * Returns the density dpi of the device
     */
    public static int getDensityDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.densityDpi;
    }

    /**
     * Calls Display.getRealMetrics reflectively to get the full screen height, including system
     * decoration areas; any failure is logged and 0 is returned.
     */
    public static int getRealHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            Class.forName("android.view.Display")
                    .getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return realHeight;
    }

    /**
     * Height from getMetrics, which the platform adjusts for system decorations, so it can be
     * smaller than getRealHeight.
     */
    public static int getDisplayHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Example: a real height of 2400 and a display height of 2280 give 120. If the reflective call
     * fails, the real height is 0, so the result is negative.
     */
    public static int getNavigationBarHeight(Context context) {
        int difference = getRealHeight(context) - getDisplayHeight(context);
        return difference;
    }
}
