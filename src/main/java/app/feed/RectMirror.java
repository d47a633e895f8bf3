/*
 * Mirrors a Rect horizontally in place by swapping left and right when layoutDirection is 1.
 */
package app.feed;

import android.graphics.Rect;

public class RectMirror {

    public static void mirrorRect(int layoutDirection, Rect rect) {
        // For example, left 10 and right 50 become left 50 and right 10; any other direction
        // leaves the rect unchanged.
        if (layoutDirection == 1) {
            int originalLeft = rect.left;
            rect.left = rect.right;
            rect.right = originalLeft;
        }
    }
}
