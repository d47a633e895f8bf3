package popup;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels of the device screen.
 */
public final class DensityUtil {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
