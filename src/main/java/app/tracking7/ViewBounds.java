/*
 * Holds a view's on-screen rectangle and centre, optionally clipped to the display size, for
 * visibility checks.
 */
package app.tracking7;

import android.view.View;

/**
 * View边界信息
 */
public class ViewBounds {
    public int left, top, width, height;
    public int centerX, centerY;

    public ViewBounds() {
    }

    public ViewBounds(View view, boolean calculateVisible) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.left = location[0];
        this.top = location[1];
        this.height = view.getHeight();
        this.width = view.getWidth();
        // Centres use integer halving, so left 10 and width 5 give centerX 12.
        this.centerX = left + width / 2;
        this.centerY = top + height / 2;

        if (calculateVisible) {
            int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = view.getResources().getDisplayMetrics().heightPixels;

            // 裁剪到屏幕可见区域
            if (location[1] < 0) {
                // Example: top -100 and height 300 clip to top 0 and height 200.
                top = 0;
                height = location[1] + view.getHeight();
            }
            if (location[1] + view.getHeight() > screenHeight) {
                // Measured from the possibly clipped top: top 1900 and height 300 on a 2000-pixel
                // screen give height 100, and a view overflowing both edges gets the full screen
                // height.
                height = screenHeight - top;
            }
            if (location[0] < 0) {
                left = 0;
                width = location[0] + view.getWidth();
            }
            if (location[0] + view.getWidth() > screenWidth) {
                width = screenWidth - left;
            }

            // Centres are recomputed from the clipped values.
            centerX = left + width / 2;
            centerY = top + height / 2;
        }
    }
}
