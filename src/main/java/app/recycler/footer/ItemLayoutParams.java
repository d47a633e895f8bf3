/*
 * Plain value holder for an item's bounds, column, span, offset and full-span flag.
 */
package app.recycler.footer;

import android.graphics.Rect;

public class ItemLayoutParams {

    public Rect bounds;
    public int offset;
    public int column = 0;
    public int span = 1;
    public boolean fullSpan = false;
}
