/*
 * Computes per-item offsets for a grid so that the gaps between neighbours are shared and the top
 * and bottom rows keep full outer spacing. applyOffsets reads the position, offset and span data
 * from the ItemSpacing it is given and writes the result into that object's outRect, then logs it.
 */
package app.gift;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.GridDividerDecoration;
import app.decoration.ItemSpacing;
import app.logging.Logger;

public class GiftItemDecoration extends GridDividerDecoration {

    public GiftItemDecoration(Context context, int orientation, int spacing) {
        // Passes one value to every slot of the six-argument constructor, including the one named
        // color.
        this(context, orientation, spacing, spacing, spacing, spacing);
    }

    public GiftItemDecoration(Context context, int orientation, int color, int leftSpacing, int topSpacing, int rightSpacing) {
        super(context, orientation, color, leftSpacing, topSpacing, rightSpacing);
    }


    @Override
    protected void applyOffsets(RecyclerView parent, ItemSpacing itemSpacing) {
        Rect outRect = itemSpacing.outRect;
        Rect spacingRect = itemSpacing.spacingRect;
        int position = itemSpacing.position;
        int offset = itemSpacing.offset;
        int spanCount = itemSpacing.spanCount;
        int spanSize = itemSpacing.spanSize;

        // Each side gets half, so two neighbours together leave one full spacing, while the outer
        // left and right edges also get only half.
        outRect.left = spacingRect.left / 2;
        outRect.right = spacingRect.right / 2;
        // Position is shifted by offset, so with spanCount 2 and offset 1, positions 1 and 2 form
        // the top row and get the full top spacing.
        if (position - offset < spanCount) { //top line
            outRect.top = spacingRect.top;
            outRect.bottom = spacingRect.bottom / 2;
        } else if (position + spanCount >= parent.getAdapter().getItemCount() - 1 - spanSize) { //bottom line
            outRect.top = spacingRect.top / 2;
            outRect.bottom = spacingRect.bottom;
        } else { // middle line
            outRect.top = spacingRect.top / 2;
            outRect.bottom = spacingRect.bottom / 2;
        }
        Logger.debug("ItemDecortion",
                "position:" + position + "outRect:" + outRect + " mOrientation:" + orientation);
    }
}
