/*
 * Computes per-item margins for lists driven by a LinearLayoutManager. The first and last items
 * get their own offsets along the scroll axis, the rest get uniform spacing, and fixed offsets are
 * applied across the axis. Other layout managers leave the rect untouched.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends BaseItemDecoration {

    private final int firstItemOffset;
    private final int lastItemOffset;
    private final int spacing;

    private final int topOffset;
    private final int bottomOffset;

    public SpacingItemDecoration(int firstItemOffset, int spacing, int lastItemOffset, int topOffset, int bottomOffset) {
        this.firstItemOffset = firstItemOffset;
        this.spacing = spacing;
        this.lastItemOffset = lastItemOffset;

        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;

    }

    @Override
    protected void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state, @NonNull RecyclerView.LayoutManager mLayoutManager) {

        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // Direction is read from the manager passed in, while orientation comes from the
            // parent's manager.
            int layoutDirection = mLayoutManager.getLayoutDirection();

            boolean isRTL = layoutDirection == View.LAYOUT_DIRECTION_RTL;

            int left;
            int top;
            int right;
            int bottom;

            int itemCount = state.getItemCount();
            int index = parent.getChildAdapterPosition(view);
            // Horizontal left-to-right example with first 16, spacing 8 and last 24 over three
            // items: positions 0, 1 and 2 get left/right of 16/8, 0/8 and 0/24, and a single item
            // gets first on the left and last on the right.
            if(layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL){
                top = topOffset;
                bottom = bottomOffset;
                // In RTL the leading edge is the right side, so the gaps move to the left and only
                // position 0 gets a right offset.
                if(isRTL){
                    right = 0;
                    left = index == itemCount - 1?lastItemOffset:spacing;

                    if(index == 0){
                        right = firstItemOffset;
                    }
                }else {
                    left = index == 0?firstItemOffset:0;
                    right = index == itemCount - 1?lastItemOffset:spacing;
                }
            }else {
                // In vertical lists the cross-axis offsets are the top and bottom values, placed
                // on the left and right sides.
                left = bottomOffset;
                right = topOffset;

                // in left-to-right layouts the top offset goes to the left side
                if(!isRTL){
                    int t = left;
                    left = right;
                    right = t;
                }

                top = index == 0?firstItemOffset:0;
                bottom = spacing;
                // This check comes after the spacing default, so a single-item list gets
                // lastItemOffset below its only item.
                if(index == itemCount - 1){
                    bottom = lastItemOffset;
                }
            }

            outRect.set(left, top, right, bottom);

        }
    }


    /**
     * Shortcut with zero cross-axis offsets.
     */
    public static SpacingItemDecoration create(int firstItemOffset, int spacing, int lastItemOffset) {
        return new SpacingItemDecoration(firstItemOffset, spacing, lastItemOffset, 0, 0);
    }
}
