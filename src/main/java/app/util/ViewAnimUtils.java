/*
 * Flips a view through 180 degrees over 300 ms, one way to show and the other way to hide.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * @ClassName ViewAnimUtils
 * @Description View动画的工具类
 */
public class ViewAnimUtils {

    /**
     * 旋转动画
     */
    public static void rotate(View view, boolean isShow) {
        // The start value is fixed, so each call first jumps to 0 or 180 rather than continuing
        // from the current angle.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", isShow ? 0f : 180f, isShow ? 180f : 0f);
        anim.setDuration(300);
        anim.start();
    }
}
