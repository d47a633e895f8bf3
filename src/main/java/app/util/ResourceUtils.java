/*
 * Resource and display helpers that resolve everything through the application context held by
 * App.instance, so they work only after that field has been set. The visibility helpers act
 * directly on the view they are given.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmetix.client.App;
import app.context.LibKit;

public class ResourceUtils {

    public static int dpToPx(float dp) {
        // Truncates rather than rounds: at density 1.5, 3 dp gives 4.5 and returns 4.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.instance.getApplicationContext().getResources().getDisplayMetrics());
        return (int) px;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(App.instance.getApplicationContext(), colorId);
    }

    public static Context getAppContext() {
        return App.instance.getApplicationContext();
    }

    public static int getDimensionPixelSize2(int id) {
        return getAppContext().getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getAppContext(), id);
    }

    public static int getScreenHeight(){
        DisplayMetrics dm;
        dm = getAppContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Scale the base width by wide / small
     *
     * @param small Divisor
     * @param wide  Multiplier
     * @return Scaled value
     */
    public static int scaleByRatio(int small, int wide) {
        // Multiplies the screen width by wide before dividing by small. A 1080 px screen with
        // small 16 and wide 9 gives 607, and small 0 gives Integer.MAX_VALUE because the float
        // infinity is cast to int.
        return (int) ((float) LibKit.getDeviceInfo().screenWidth * wide / small);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setVisible(View view, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
