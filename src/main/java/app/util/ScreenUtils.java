/*
 * Layout helpers for sizing views and converting dp to pixels. They also read the status bar
 * offset, derive a height from a width and an aspect ratio, and test for a small screen.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telmetix.client.App;

public class ScreenUtils {


    /**
     * Sets the width to targetW and the height from a fixed 164:115 ratio; the two source size
     * arguments do not affect the result. Example: 328 gives 328 * 115 / 164 = 230. Integer
     * division truncates any fraction.
     */
    public static void setWidthWithRatio(View imageView, int targetW, int srcOuterWidth, int srcOuterHeight) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int desWidth = targetW;
        // 固定宽高比 164:115
        int desHeight = desWidth * 115 / 164;

        layoutParams.width = desWidth;
        layoutParams.height = desHeight;

        imageView.setLayoutParams(layoutParams);
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = App.getInstance().getResources().getDisplayMetrics();
        // The float result is truncated toward zero, not rounded.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    public static int getStatusBarHeight(Window window) {
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Returns the top of the window's visible display frame, which is the space taken above it
        // by the status bar when the bar is shown.
        return rect.top;
    }

    public static int dipToPxWithContext(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest. Example: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns the height for pxWidth at the content's aspect ratio. Example: content 400x300 gives
     * ratio 1.333, so a width of 800 yields 600. If either dimension is zero or negative, the
     * given outer ratio is used instead.
     */
    public static int calcSize(int innerWidth, int innerHeight, float currentOuterRatio, int pxWidth) {
        final float innerRatio;
        if (innerWidth > 0 && innerHeight > 0) {
            innerRatio = (float) innerWidth / (float) innerHeight;
        } else {
            //尺寸无效时，采取统一比例(外层控件比例)
            innerRatio = currentOuterRatio;
        }

        return (int) ((float) pxWidth / innerRatio);
    }

    public static int calcSizeFromStrings(String thumbImageW, String thumbImageH, float currentOuterRatio, int pxWidth) {

        // The parsed strings feed calcSize, whose fallback ratio applies when either parses to
        // zero or less.
        int innerThumbWidth = StringUtils2.objectToInt(thumbImageW);
        int innerThumbHeight = StringUtils2.objectToInt(thumbImageH);
        return calcSize(innerThumbWidth, innerThumbHeight, currentOuterRatio, pxWidth);
    }

    public static boolean isSmallScreen(Context context) {
        boolean isSmallScreen = false;
        // A null context gives false.
        if (context != null) {
            isSmallScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL;
        }

        return isSmallScreen;
    }
}
