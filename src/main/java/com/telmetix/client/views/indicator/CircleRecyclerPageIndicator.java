package com.telmetix.client.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dots under a sideways list that pages a few items at a time: one dot per page of pageColumn
 * items, the dot of the page in sight filled.
 */
public class CircleRecyclerPageIndicator extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private RecyclerView recyclerView;
    private int pageColumn = 1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            invalidate();
        }
    };

    public CircleRecyclerPageIndicator(Context context) {
        this(context, null);
    }

    public CircleRecyclerPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        dotPaint.setColor(Color.parseColor("#CCCCCC"));
        currentPaint.setColor(Color.parseColor("#222222"));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        // The dot count sets the measured width, so a new list is measured again.
        requestLayout();
        invalidate();
    }

    /** How many items one page shows. */
    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
        requestLayout();
        invalidate();
    }

    int pageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        int items = recyclerView.getAdapter().getItemCount();
        return (items + pageColumn - 1) / pageColumn;
    }

    /** The page in sight, from how far the list has scrolled against its page width. */
    int currentPage() {
        int pages = pageCount();
        if (pages <= 1) {
            return 0;
        }
        int extent = recyclerView.computeHorizontalScrollExtent();
        if (extent <= 0) {
            return 0;
        }
        int page = Math.round((float) recyclerView.computeHorizontalScrollOffset() / extent);
        return Math.max(0, Math.min(pages - 1, page));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pages = Math.max(pageCount(), 1);
        int width = (int) (getPaddingLeft() + getPaddingRight() + pages * 2 * radius + (pages - 1) * gap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pages = pageCount();
        if (pages <= 1) {
            return;
        }
        int current = currentPage();
        float total = pages * 2 * radius + (pages - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pages; i++) {
            canvas.drawCircle(x, y, radius, i == current ? currentPaint : dotPaint);
            x += 2 * radius + gap;
        }
    }
}
