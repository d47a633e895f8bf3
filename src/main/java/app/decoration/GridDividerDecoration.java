/*
 * RecyclerView decoration that reserves space around each item and paints colored strips into that
 * space. getItemOffsets and drawDividers follow the same path. Both read the adapter's header,
 * footer and extra counts and the item's span index, span size and span count. They then have
 * measureItem, or a directly built ItemSpacing, call the subclass's applyOffsets to fill a Rect.
 * With a BaseRecyclerAdapter the adapter supplies per-item layout params that set the spacing
 * rect, paint color and strip thickness. Otherwise the constructor's bounds serve as the spacing
 * rect, and only the reserved gaps are painted.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.feed.RectMirror;
import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterStatus;

import java.util.Locale;

public abstract class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fill paint shared by every strip; its color is reset per child only in the
     * BaseRecyclerAdapter branch of drawDividers.
     */
    protected Paint paint;
    /**
     * Holds the raw left, top, right and bottom arguments; it is the spacing rect when no adapter
     * params exist and is also handed to the adapter's layout factories.
     */
    protected Rect bounds;

    /**
     * Captured once from the default locale in init, so later locale changes are not seen.
     */
    protected int layoutDirection;

    protected Context context;
    protected int color;
    protected int top;
    /**
     * After init, right holds left + right and bottom holds top + bottom, as passed to init.
     */
    protected int right = 0;
    protected int bottom = 0;


    protected int orientation = LinearLayoutManager.VERTICAL;

    /**
     * Single-size form: height becomes the top inset and the others are zero, so bounds is (0,
     * height, 0, 0) and top and bottom both equal height.
     */
    public GridDividerDecoration(Context context, int color, int height) {
        initDefaults(context, color, height);
    }

    public GridDividerDecoration(Context context, int color, int left, int top,
        int right, int bottom) {
        init(context, color, left, top, right, bottom);
    }

    private void initDefaults(Context context, int color, int size) {
        init(context, color, 0, size, 0, 0);
    }

    /**
     * The parameters shadow the fields, so bounds takes the raw arguments while the right and
     * bottom fields take sums. With left 4, top 2, right 6 and bottom 3, the fields become right
     * 10 and bottom 5, but bounds stays (4, 2, 6, 3).
     */
    private void init(Context context, int color, int left, int top, int right, int bottom) {
        this.context = context;
        this.color = color;
        this.top = top;
        this.right = left + right;
        this.bottom = top + bottom;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        bounds = new Rect(left, top, right, bottom);
        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * ItemDecoration.onDraw runs before the item views are drawn, so the strips lie beneath the
     * children.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }



    /**
     * Fills outRect with the insets for the item at adapter position pos and returns the adapter's
     * layout params. It returns null for any item that is not a SKELETON or NONE row within header
     * to itemCount − 1 of a BaseRecyclerAdapter. Other view types get zero insets.
     */
    private ItemLayoutParams measureItem(RecyclerView parent, View itemView, int pos, int header,
        int footer, int column, int spanCount, int span, int headerCount, Rect outRect) {

        // drawDividers reuses one Rect for every child, so it must be emptied before anything is
        // computed.
        outRect.setEmpty();
        int type = parent.getAdapter().getItemViewType(pos);
        UltimateRecyclerAdapterStatus viewType = UltimateRecyclerAdapterStatus.fromStatus(type);
        ItemLayoutParams params = null;
        switch (viewType){
            case SKELETON:
            case NONE:
                if (pos >= header && pos <= parent.getAdapter().getItemCount() - 1
                    && parent.getAdapter() instanceof BaseRecyclerAdapter) {

                    BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
                    // Adapter position minus the header count gives the data index passed to the
                    // layout factories.
                    int position = pos - header;

                    if (viewType == UltimateRecyclerAdapterStatus.SKELETON) {
                        params = adapter.newSpanLayout(position, 0, color, this.bounds, column);
                    } else {
                        params = adapter.newItemLayout(position, 0, color, this.bounds, column);
                    }

                    Rect spaces = params.bounds;
                    int itemCount = adapter.getDataCount();
                    // Full-span items keep the empty rect; only the others get spacing from
                    // applyOffsets.
                    if (!params.fullSpan) {
                        ItemSpacing itemSpacing = new ItemSpacing.Builder().setPosition(pos)
                            .setOffset(header)
                            .setSpacing(footer)
                            .setItemCount(itemCount)
                            .setColumn(column)
                            .setSpanCount(spanCount)
                            .setSpanSize(span)
                            .setHeaderCount(headerCount)
                            .setSpacingRect(spaces)
                            .setOutRect(outRect)
                            .build();
                        applyOffsets(parent, itemSpacing);
                    }

                    // GridLayoutManager extends LinearLayoutManager, so this test covers both;
                    // staggered grids are not mirrored.
                    if (parent.getLayoutManager() instanceof GridLayoutManager
                        || parent.getLayoutManager() instanceof LinearLayoutManager) {
                        RectMirror.mirrorRect(this.layoutDirection, outRect);
                    }
                } else {
                    outRect.bottom = 0;
                }
                break;
            default:
                outRect.set(0, 0, 0, 0);
                break;
        }

        return params;
    }

    /**
     * Draws four strips per visible child (left, top, right, bottom), each reaching outward by the
     * insets computed for that child. A BaseRecyclerAdapter supplies color and thickness per item.
     * Any other adapter gets zero thickness, so only the gap handed out by applyOffsets is filled.
     */
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();

        // One Rect reused for every child: measureItem empties it first, and in the other branch
        // it is handed to applyOffsets before it is read.
        Rect adjust = new Rect(0, 0, 0, 0);
        if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
            int header = adapter.getHeaderCount();
            int footer = adapter.getFooterCount();
            int headerCount = adapter.getExtraCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Outer box of the child including its margins, in parent coordinates.
                final float top = child.getTop() - params.topMargin;
                final float bottom = child.getBottom() + params.bottomMargin;
                final float left = child.getLeft() - params.leftMargin;
                final float right = child.getRight() + params.rightMargin;

                int pos = parent.getChildAdapterPosition(child);
                // Defaults for a plain linear list: no column, span 1, span count 0.
                int column = -1;
                int span = 1;
                int spanCount = 0;
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    column = ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
                    span = ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanSize();
                    spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    column = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
                    spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    // A full-span staggered item counts as covering every column.
                    span = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).isFullSpan() ? spanCount: 1;
                }

                ItemLayoutParams layoutParams = measureItem(parent, child, pos, header, footer, column,
                    spanCount, span, headerCount, adjust);

                lastRowBottom(parent, pos, header, footer, column, spanCount, adjust);

                paint.setColor(this.color);
                if (layoutParams != null) {
                    // The adapter's params carry the paint color in their column field.
                    paint.setColor(layoutParams.column);
                }

                // Strip thickness, measured inward from each edge of the child box.
                int thick = layoutParams != null ? layoutParams.offset : 0;

                RectF outRect = new RectF(left - adjust.left, bottom - thick,
                    right + adjust.right, bottom + adjust.bottom);

                // With a box of left 100, right 300, top 0 and bottom 50, adjust (8, 0, 8, 4) and
                // thick 2, the strips cover x 92–102 (left), y 0–2 (top), x 298–308 (right) and y
                // 48–54 (bottom). The top and bottom strips span x 92–308.
                canvas.drawRect(left - adjust.left, top, left + thick, bottom, paint);
                canvas.drawRect(left - adjust.left, top - adjust.top, right + adjust.right, top + thick, paint);
                canvas.drawRect(right - thick, top, right + adjust.right, bottom, paint);
                canvas.drawRect(left - adjust.left, bottom - thick, right + adjust.right,
                    bottom + adjust.bottom, paint);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int pos = parent.getChildAdapterPosition(child);
                int itemCount = parent.getAdapter().getItemCount();

                int column = -1;
                int span = 1;
                int spanCount = 0;
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    column = ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
                    span = ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanSize();
                    spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    column = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
                    spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    span = ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).isFullSpan() ? spanCount : 1;
                }

                // Built from the same inputs as the non-adapter branch of getItemOffsets, so
                // adjust matches the insets reserved there.
                ItemSpacing itemSpacing = new ItemSpacing.Builder().setPosition(pos)
                    .setOffset(0)
                    .setSpacing(0)
                    .setItemCount(itemCount)
                    .setColumn(column)
                    .setSpanCount(spanCount)
                    .setSpanSize(span)
                    .setSpacingRect(this.bounds)
                    .setOutRect(adjust)
                    .build();

                applyOffsets(parent, itemSpacing);

                final float top = child.getTop() - params.topMargin;
                final float bottom = child.getBottom() + params.bottomMargin;
                final float left = child.getLeft() - params.leftMargin;
                final float right = child.getRight() + params.rightMargin;

                // Without adapter item layouts the divider has no thickness of its own.
                final float thick = 0;

                // With thick 0, each strip covers only the inset beyond the child edge, for
                // example from left − adjust.left to left.
                canvas.drawRect(left - adjust.left, top, left + thick, bottom, paint);
                canvas.drawRect(left - adjust.left, top - adjust.top, right + adjust.right,
                    top + thick, paint);
                canvas.drawRect(right - thick, top, right + adjust.right, bottom, paint);
                canvas.drawRect(left - adjust.left, bottom - thick, right + adjust.right,
                    bottom + adjust.bottom, paint);
            }
        }
    }

    /**
     * Returns outRect.bottom when the grid cell directly below pos is past the last data item and
     * pos is not in the final row; otherwise it returns 0. pos is used as given, without
     * subtracting headers. With 7 items in 3 columns, pos 4 (row 1, column 1) qualifies since 2 ×
     * 3 + 1 = 7 ≥ 7 and row 1 < 2, while pos 3 does not since 6 < 7.
     */
    protected int lastRowBottom(RecyclerView parent, int pos, int header, int footer, int column,
        int spanCount, Rect outRect) {
        if (pos >= header && pos <= parent.getAdapter().getItemCount() - 1
            && spanCount > 0) {
            if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
                BaseRecyclerAdapter dataAdapter =
                    (BaseRecyclerAdapter) parent.getAdapter();

                int itemCount = dataAdapter.getDataCount();

                int currentRow = pos / spanCount;

                int currentCol = pos % spanCount;

                // Index of the last row is ceil(itemCount / spanCount) − 1. The spanCount > 0 test
                // above keeps the integer division and modulo from throwing.
                int totalRows = (int) Math.ceil(((float) itemCount / (float) spanCount)) - 1;

                if ((currentRow + 1) * spanCount + currentCol >= itemCount
                    && currentRow < totalRows) {
                    return  outRect.bottom;
                }
            }
        }
        return 0;
    }

    /**
     * RecyclerView asks for each child's insets here. They must agree with what drawDividers
     * paints, so both methods gather the same counts and span data and route through measureItem
     * or applyOffsets the same way.
     */
    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
        int pos = 0;
        int header = 0;
        int footer = 0;
        int headerCount = 0;
        int span = 1;
        int column = -1;
        int spanCount = 0;
        // Header, footer and extra counts stay 0 for other adapters.
        if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
            header = adapter.getHeaderCount();
            footer = adapter.getFooterCount();
            headerCount = adapter.getExtraCount();
        }


        if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
            pos = parent.getChildAdapterPosition(v);

            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                column = ((GridLayoutManager.LayoutParams) v.getLayoutParams()).getSpanIndex();
                span = ((GridLayoutManager.LayoutParams) v.getLayoutParams()).getSpanSize();
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                column = ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).getSpanIndex();
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                span = ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).isFullSpan() ? spanCount : 1;
            }
            // Only the insets written into outRect matter here; the returned params are dropped.
            measureItem(parent, v, pos, header, footer, column, spanCount, span, headerCount, outRect);
        } else {
            pos = parent.getChildAdapterPosition(v);
            int itemCount = parent.getAdapter().getItemCount();

            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                column = ((GridLayoutManager.LayoutParams) v.getLayoutParams()).getSpanIndex();
                span = ((GridLayoutManager.LayoutParams) v.getLayoutParams()).getSpanSize();
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                column = ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).getSpanIndex();
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                span = ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).isFullSpan() ? spanCount : 1;
            }

            // Without adapter params, the constructor's bounds act as the spacing rect, and offset
            // and spacing are zero.
            ItemSpacing itemSpacing = new ItemSpacing.Builder().setPosition(pos)
                .setOffset(0)
                .setSpacing(0)
                .setItemCount(itemCount)
                .setColumn(column)
                .setSpanCount(spanCount)
                .setSpanSize(span)
                .setSpacingRect(this.bounds)
                .setOutRect(outRect)
                .build();

            applyOffsets(parent, itemSpacing);
        }
    }

    /**
     * Callers read back the Rect given to setOutRect as the item's insets (outRect in
     * getItemOffsets, adjust in drawDividers), so subclasses must write their result there.
     */
    protected abstract void applyOffsets(RecyclerView parent, ItemSpacing itemSpacing);

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


}
