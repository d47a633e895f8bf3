/*
 * Sets item offsets for vertical grids so that spacing between neighbouring cells is split at the
 * midline, while outer edges keep the full spacing from spacingRect. For horizontal orientation
 * applyOffsets writes nothing and leaves outRect as it was passed in. The first-row test subtracts
 * offset and headerCount from the position. The last-row test compares against the adapter's
 * current item count.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个item实现竖直方向和水平方向间距的中线对称，
 * 解决{@link GridLayoutManager.VERTICAL}和{@link GridLayoutManager.HORIZONTAL}上内间距比外间距大的问题
 */
public class GroupSpacingDecoration extends GridDividerDecoration {

    public GroupSpacingDecoration(Context context, int orientation, int spacing) {
        this(context, orientation, spacing, spacing, spacing, spacing);
    }

    public GroupSpacingDecoration(Context context, int orientation, int extraPaddingTop, int extraPaddingEnd, int extraPaddingStart, int extraPaddingBottom) {
        super(context, orientation, extraPaddingTop, extraPaddingEnd, extraPaddingStart, extraPaddingBottom);
    }

    @Override
    protected void applyOffsets(RecyclerView parent, ItemSpacing itemSpacing) {
        final Rect outRect = itemSpacing.outRect;
        final Rect spacingRect = itemSpacing.spacingRect;
        final int position = itemSpacing.position;
        final int offset = itemSpacing.offset;
        final int spacing = itemSpacing.spacing;
        final int column = itemSpacing.column;
        final int spanCount = itemSpacing.spanCount;
        final int spanSize = itemSpacing.spanSize;
        final int headerCount = itemSpacing.headerCount;

        if (orientation == RecyclerView.VERTICAL) {
            // 第一个项目
            // 设置左右间距
            if (column == 0 && spanSize == spanCount) {
                // Worked example with every spacingRect side at 16 and 3 columns: column 0 gets 16
                // left and 8 right, column 1 gets 8 and 8, and column 2 gets 8 and 16. Each inner
                // gap is then 8+8 = 16, equal to the outer edge. A cell spanning the full width
                // takes 16 on both sides.
                outRect.left = spacingRect.left;
                outRect.right = spacingRect.right;
            } else if (column == 0) {
                outRect.left = spacingRect.left;
                outRect.right = spacingRect.right / 2;
            } else if (column == spanCount - 1) {
                // 最后一个项目
                outRect.left = spacingRect.left / 2;
                outRect.right = spacingRect.right;
            } else {
                outRect.left = spacingRect.left / 2;
                outRect.right = spacingRect.right / 2;
            }
            // 顶部（底部）也是类似的原理
            // 设置上下间距
            if (position - offset - headerCount < spanCount) { // 第一行
                // With spanCount 3, offset 0 and headerCount 2, every position below 5 counts as
                // the first row.
                outRect.top = spacingRect.top;
                outRect.bottom = spacingRect.bottom / 2;
            } else if (position + spanCount > parent.getAdapter().getItemCount() - 1 - spacing) { // 最后一行
                // With 10 adapter items, spacing 0 and spanCount 3, position + 3 > 9 holds from
                // position 7 on, so positions 7 to 9 take the full bottom.
                outRect.top = spacingRect.top / 2;
                outRect.bottom = spacingRect.bottom;
            } else {
                outRect.top = spacingRect.top / 2;
                outRect.bottom = spacingRect.bottom / 2;
            }
            if (column == 0 && spanSize == spanCount) {
                // A full-width cell overrides the row result and takes full top and bottom spacing
                // in every row.
                outRect.top = spacingRect.top;
                outRect.bottom = spacingRect.bottom;
            }
        }
    }
}
