/*
 * Sets RecyclerView item offsets, using the inherited top spacing value for every side it fills.
 * With column -1 the items form a single line, and every item except the first visible one gets a
 * leading gap along the scroll direction. Otherwise gridEdgeFlags decides per cell which sides get
 * the gap. Each cell gets top and right, the first column also gets left, and a cell with no cell
 * directly below it also gets bottom. This way a gap between two neighbours comes from one side
 * only.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class GridEdgeDecoration extends GridDividerDecoration {

    public GridEdgeDecoration(Context context, int orientation, int dividerSize) {
        super(context, orientation, dividerSize);
    }

    public GridEdgeDecoration(Context context, int orientation, int extraPaddingTop, int extraPaddingEnd, int extraPaddingStart, int extraPaddingBottom) {
        super(context, orientation, extraPaddingTop, extraPaddingEnd, extraPaddingStart, extraPaddingBottom);
    }

    /**
     * 返回边距标记: 1 左, 2 上, 4 右, 8 下
     */
    public static int gridEdgeFlags(int position, int itemCount, int spanCount) {
        // A spanCount of zero or less returns 0, so every side of the cell stays at zero.
        int edgeFlags = 0;
        if (spanCount > 0) {
            // Worked example with spanCount 3 and itemCount 7: position 4 is row 1, column 1, so
            // the flags start at 6. The slot below it would be 2*3+1 = 7, which is not less than
            // 7, so 8 is added and the result is 14 (top, right, bottom). Position 2 gives 3+2 =
            // 5, which is below 7, so it stays at 6.
            int rowIndex = position / spanCount;
            int columnIndex = position % spanCount;
            // 左边预留外间距
            if (columnIndex == 0) {
                edgeFlags = 7;
            } else {
                edgeFlags = 6;
            }
            // 排列在最后一行
            if ((rowIndex + 1) * spanCount + columnIndex >= itemCount) {
                edgeFlags |= 8;
            }
        }
        return edgeFlags;
    }

    @Override
    protected void applyOffsets(RecyclerView parent, ItemSpacing itemSpacing) {
        final Rect outRect = itemSpacing.outRect;
        final int position = itemSpacing.position;
        final int offset = itemSpacing.offset;
        final int itemCount = itemSpacing.itemCount;
        final int column = itemSpacing.column;
        final int spanCount = itemSpacing.spanCount;

        // Column -1 is the single-line case. Position minus offset is the index among visible
        // items, so the first visible item gets no leading gap even when hidden entries come
        // before it.
        if (column == -1) {
            if (orientation == RecyclerView.VERTICAL) {
                if (position - offset == 0) { // 第一个项目不留top间距
                    outRect.top = 0;
                } else {
                    outRect.top = top;
                }
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            } else {
                // 第一个项目不留left间距
                if (position - offset == 0) {
                    outRect.left = 0;
                } else {
                    // In a horizontal line the leading gap goes on the left, but it still uses the
                    // top value.
                    outRect.left = top;
                }
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.right = 0;
            }
            return;
        }

        // Clearing all four sides first means only the sides whose flag is set end up non-zero.
        outRect.left = 0;
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.right = 0;

        // Flags are computed from position minus offset, so hidden entries do not shift a cell's
        // row or column.
        int edgeFlags = gridEdgeFlags(position - offset, itemCount, spanCount);

        // 左边预留外间距
        if (1 == (edgeFlags & 1)) {
            outRect.left = top;
        }
        // 添加上间距
        if (2 == (edgeFlags & 2)) {
            outRect.top = top;
        }
        // 添加右间距
        if (4 == (edgeFlags & 4)) {
            outRect.right = top;
        }
        // 排列在最后一行
        if (8 == (edgeFlags & 8)) {
            outRect.bottom = top;
        }
    }
}
