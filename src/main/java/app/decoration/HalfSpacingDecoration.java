/*
 * Splits spacing at the midline between neighbouring items so that inner gaps match outer edges,
 * for single-line lists and for grids in either orientation. Column -1 selects the single-line
 * path: cross-axis sides get full spacing, and along the scroll axis the first visible item gets a
 * full leading edge, the last a full trailing edge, and the rest half on each side. In grids the
 * column decides the cross-axis split and the position decides first or last row. Halves use
 * integer division, so a side of 15 gives 7.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个item实现竖直方向和水平方向间距的中线对称，
 * 解决[GridLayoutManager.VERTICAL]和[GridLayoutManager.HORIZONTAL]上内间距比外间距大的问题
 */
public class HalfSpacingDecoration extends GridDividerDecoration {

    public HalfSpacingDecoration(Context context, int orientation, int spacing) {
        this(context, orientation, spacing, spacing, spacing, spacing);
    }

    public HalfSpacingDecoration(Context context, int orientation, int extraPaddingTop, int extraPaddingEnd, int extraPaddingStart, int extraPaddingBottom) {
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

        // column 为 -1 时按单列处理
        if (column == -1) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.left = spacingRect.left;
                outRect.right = spacingRect.right;
                if (position - offset == 0) { // 第一个项目添加top属性
                    // This test runs before the last-item test, so a list with one item gets a
                    // full top but only half a bottom.
                    outRect.top = spacingRect.top;
                    outRect.bottom = spacingRect.bottom / 2;
                } else {
                    // The threshold subtracts spacing (the footer count) as well as 1. With 20 items
                    // and no footer, it matches position 19 and above.
                    if (position >= parent.getAdapter().getItemCount() - 1 - spacing) {
                        outRect.top = spacingRect.top / 2;
                        outRect.bottom = spacingRect.bottom;
                    } else {
                        outRect.top = spacingRect.top / 2;
                        outRect.bottom = spacingRect.bottom / 2;
                    }
                }
            } else {
                // A horizontal list keeps full top and bottom, and left and right follow the same
                // first, middle and last rule as the vertical case.
                outRect.top = spacingRect.top;
                outRect.bottom = spacingRect.bottom;
                // 第一个项目添加left属性
                if (position - offset == 0) {
                    outRect.left = spacingRect.left;
                    outRect.right = spacingRect.right / 2;
                } else {
                    // 最后一个项目添加right属性
                    if (position >= parent.getAdapter().getItemCount() - 1 - spacing) {
                        outRect.left = spacingRect.left / 2;
                        outRect.right = spacingRect.right;
                    } else {
                        outRect.left = spacingRect.left / 2;
                        outRect.right = spacingRect.right / 2;
                    }
                }
            }
            return;
        }
        // In a vertical grid the column sets left and right. With every side at 12 and spanCount
        // 2, column 0 gets 12 and 6 and column 1 gets 6 and 12, so the middle gap is 12.
        if (orientation == RecyclerView.VERTICAL) {
            // 第一个项目
            // 设置左右间距
            if (column == 0 && spanSize == spanCount) {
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
            if (position - offset < spanCount) { // 第一行
                // This first-row test subtracts offset but no header count. With spanCount 2 and
                // offset 1, positions up to 2 count as the first row.
                outRect.top = spacingRect.top;
                outRect.bottom = spacingRect.bottom / 2;
            } else if (position + spanCount >= parent.getAdapter().getItemCount() - spacing) { // 最后一行
                // With 9 adapter items, spacing 1 and spanCount 2, position + 2 >= 8 holds from
                // position 6 on.
                outRect.top = spacingRect.top / 2;
                outRect.bottom = spacingRect.bottom;
            } else {
                outRect.top = spacingRect.top / 2;
                outRect.bottom = spacingRect.bottom / 2;
            }
        } else {
            // 设置上下间距
            // 第一个项目
            if (column == 0 && spanSize == spanCount) {
                // In a horizontal grid the columns run down the height, so column 0 is the top row
                // and column spanCount - 1 is the bottom row.
                outRect.top = spacingRect.top;
                outRect.bottom = spacingRect.bottom;
            } else if (column == 0) {
                outRect.top = spacingRect.top;
                outRect.bottom = spacingRect.bottom / 2;
            } else if (column < spanCount - 1) {
                outRect.top = spacingRect.top / 2;
                outRect.bottom = spacingRect.bottom / 2;
            } else {
                // 最后一个项目
                outRect.top = spacingRect.top / 2;
                outRect.bottom = spacingRect.bottom;
            }

            // 同样也是除二处理，保证中心对齐
            outRect.left = spacingRect.left / 2;
            // Left and right are always halves here, including for the first and last cells along
            // the scroll axis.
            outRect.right = spacingRect.right / 2;
        }
    }
}
