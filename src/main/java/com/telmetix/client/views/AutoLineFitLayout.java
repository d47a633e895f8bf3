/*
 * Lays out children in a fixed grid of columnLimit columns, forcing each child to the column width
 * and to one line height loaded from a dimension resource at construction. onMeasure derives the
 * column width from the available width and the height from the row count. onLayout then places
 * children left to right, starting a new row every columnLimit indices. The setters only store
 * values, which take effect on the next measure and layout pass.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.telmetix.client.R;

public class AutoLineFitLayout extends ViewGroup {

    private int gravity = Gravity.START;
    private int columnLimit = 3;
    private float horizontalSpace = 10f;
    private float verticalSpace = 10f;
    private int lineHeight = 30;

    public AutoLineFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadLineHeight();
    }

    /**
     * Row breaks depend only on the index. GONE children are not skipped in this layout, so they
     * are still measured and still take a grid slot.
     */
    void layoutChildren(int l, int t, int r, int b) {

        final int count = getVirtualChildCount();

        int elementLeft = getPaddingLeft();
        int elementTop = getPaddingTop();

        for (int i = 0; i < count; i++) {
            View child = getChildView(i);
            if (child == null) {
                elementTop += getEmptySlotHeight(i);

            } else {

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();


                // Index 0 starts the first row. Every later multiple of columnLimit moves down by
                // this child's height plus verticalSpace and returns to the left padding.
                if (i % columnLimit == 0 && i != 0) {
                    elementTop = (int) (elementTop + (childHeight + verticalSpace));
                    elementLeft = getPaddingLeft();
                }

                layoutChild(child, elementLeft, elementTop,
                        childWidth, childHeight);

                elementLeft = (int) (elementLeft + (childWidth + horizontalSpace));

            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // This count comes from getChildCount directly, while onLayout uses getVirtualChildCount;
        // both return the same value here.
        final int count = getChildCount();
        final int paddingLeft = getPaddingLeft() + getPaddingRight();
        final int paddingTop = getPaddingTop() + getPaddingBottom();

        if (count == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        // Example: width 600, no padding, 3 columns and 10 px gaps give (600 - 20) / 3 = 193 px
        // per column.
        float totalSpace = horizontalSpace * (columnLimit - 1);
        int columnWidth = (int) ((width - paddingLeft - (totalSpace >= 0 ? totalSpace : 0)) / (float) columnLimit);


        for (int i = 0; i < count; i++) {
            View child = getChildView(i);
            if (child != null) {
                int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth,
                        MeasureSpec.EXACTLY);
                // The child's own size request is ignored, so every row is exactly lineHeight
                // tall.
                int childHeightSpec = MeasureSpec.makeMeasureSpec(lineHeight,
                        MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }

        }

        // With 7 children in 3 columns this gives (7 - 1) / 3 + 1 = 3 rows, so the height is 3 *
        // lineHeight + 2 * verticalSpace + vertical padding.
        final int rowNumber = (count - 1) / columnLimit + 1;
        int verticalSpace = (int) ((rowNumber - 1) * this.verticalSpace);
        if (verticalSpace < 0) {
            verticalSpace = 0;
        }

        int height = rowNumber * lineHeight + verticalSpace + paddingTop;
        setMeasuredDimension(width, height);


    }

    /**
     * Replaces the default of 30 with a dimension resource, truncated to whole pixels by the cast.
     */
    private void loadLineHeight() {

        this.lineHeight = (int) this.getResources().getDimension(R.dimen.attr_text_height);


    }

    private void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, width + left, height + top);
    }

    View getChildView(int i) {
        return getChildAt(i);
    }

    int getEmptySlotHeight(int i) {
        return 0;
    }

    public int getColummLimit() {
        return columnLimit;
    }

    public float getHorizontalSpace() {
        return horizontalSpace;
    }

    public float getVerticalSpace() {
        return verticalSpace;
    }


    int getVirtualChildCount() {
        return getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);
    }


    public void setColummLimit(int columnLimit) {
        this.columnLimit = columnLimit;
    }


    public void setHorizontalSpace(float horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }


    public void setVerticalSpace(float verticalSpace) {
        this.verticalSpace = verticalSpace;
    }


}
