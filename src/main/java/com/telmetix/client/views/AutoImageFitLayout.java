/*
 * Arranges children in a grid with a configured number of columns, reading the column count,
 * spacings and layout mode from styled attributes in the constructor. Measuring takes one of two
 * paths. With layout mode 0 and exactly one child, that child is scaled to fit a square box 70% of
 * the width, using its own layout params. Otherwise every child gets a square cell as wide as one
 * column. onLayout then places the measured children row by row, starting a new row at every
 * column-th index.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.ResourceIds;

public class AutoImageFitLayout extends ViewGroup {


    private int column = 3;

    /**
     * Gaps in pixels between columns and between rows; readAttributes overwrites these defaults
     * with dimension attributes, which getDimension returns already converted to pixels.
     */
    private float horizontalSpace = 10;
    private float verticalSpace = 10;

    private boolean autoFit = false;
    private int layoutMode = 0;

    public AutoImageFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Reads the styled array by position: 0 column, 1 the fit flag, 2 horizontal and 4 vertical
     * space, 3 layout mode. Each read falls back to its field default, and the array is recycled
     * once all reads are done.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.autoImageFitLayoutAttrs);

        column = a.getInteger(0, 3);
        horizontalSpace = a.getDimension(2, 10);
        verticalSpace = a.getDimension(4, 10);
        layoutMode = a.getInteger(3, 0);
        autoFit = a.getBoolean(1, false);

        a.recycle();
    }

    /**
     * Positions children from the top-left padding and ignores the bounds passed in. Row breaks
     * depend only on the index i, so a GONE child keeps its index: if index 1 is GONE with 3
     * columns, the first row holds two views.
     */
    void layoutChildren(int l, int t, int r, int b) {

        final int count = getVirtualChildCount();

        int elementLeft = getPaddingLeft();
        int elementTop = getPaddingTop();

        int skipCount;
        for (int i = 0; i < count; i++) {
            skipCount = 0;
            View child = getVirtualChildAt(i);
            if (child == null) {
                elementTop += getEmptySlotHeight(i);
            } else if (child.getVisibility() == GONE) {
                // getSkippedCount returns 0 here, so the i += skipCount below only jumps ahead
                // when an override returns a positive count.
                skipCount = getSkippedCount(child, i);
            } else {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // start a new row every "column" children
                if (i % column == 0 && i != 0) {
                    elementTop = (int) (elementTop + (childHeight + verticalSpace));
                    elementLeft = getPaddingLeft();
                }

                layoutChild(child, elementLeft, elementTop,
                        childWidth, childHeight);

                elementLeft = (int) (elementLeft + (childWidth + horizontalSpace));
            }
            i += skipCount;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getVirtualChildCount();
        final int paddingLeft = getPaddingLeft() + getPaddingRight();
        final int paddingTop = getPaddingTop() + getPaddingBottom();

        if (count == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        if (layoutMode == 0 && count == 1) {
            // a single image takes at most 70% of the available width
            int measureWidth = width * 7 / 10;
            // The box is square, so a width of 1000 gives a 700 by 700 limit.
            int measureHeight = measureWidth;

            View child = getVirtualChildAt(0);
            // Only the nested params type carries aspectRatio; a child with other params is
            // measured as the full square box.
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // With no positive size declared, the width defaults to the box width and the
                // height to that width times aspectRatio. These values are written back into the
                // child's params, so on later passes lp.width is positive and this branch is
                // skipped.
                if (lp.width <= 0 && lp.height <= 0) {
                    lp.width = measureWidth;
                    lp.height = (int) (measureWidth * lp.aspectRatio);
                }

                // Each rate is the factor that would scale the declared size to the box on that
                // side; above 1 means that side is smaller than the box.
                float rateWidth = 0, rateHeight = 0;

                int lpWidth = lp.width;
                if (lp.width > measureWidth) {
                    lpWidth = measureWidth;
                    rateWidth = (float) measureWidth / lp.width;
                } else {
                    rateWidth = (float) measureWidth / lp.width;
                }

                int lpHeight = lp.height;
                if (lp.height > measureHeight) {
                    lpHeight = measureHeight;
                    rateHeight = (float) measureHeight / lp.height;
                } else {
                    rateHeight = (float) measureHeight / lp.height;
                }
                // Both sides have room, so the size is scaled up by the smaller factor, keeping
                // the ratio. Example: declared 200 by 100 in a 700 box gives rates 3.5 and 7, so
                // the result is 700 by 350.
                if (rateHeight > 1 && rateWidth > 1) {
                    float scaleRate = rateHeight;
                    if (rateWidth < rateHeight) {
                        scaleRate = rateWidth;
                    }
                    lpHeight = (int) (lp.height * scaleRate);
                    lpWidth = (int) (lp.width * scaleRate);
                } else {
                    if (rateWidth < 1 && rateHeight > 1) {
                        rateHeight = rateWidth;
                    }
                    if (rateHeight < 1 && rateWidth > 1) {
                        rateWidth = rateHeight;
                    }

                    if (rateHeight < 0.1f) {
                        rateHeight = 0.1f;
                    }

                    if (rateWidth < 0.1f) {
                        rateWidth = 0.1f;
                    }

                    // The side with the larger rate is rescaled by the smaller one. Example:
                    // declared 1400 by 700 in a 700 box gives rateWidth 0.5 with the width already
                    // capped to 700, and rateHeight 1, so the height becomes 350.
                    if (rateHeight < rateWidth) {
                        lpWidth = (int) (lp.width * rateHeight);
                    } else if (rateWidth < rateHeight) {
                        lpHeight = (int) (lp.height * rateWidth);
                    } else {
                        lpHeight = (int) (lp.height * rateWidth);
                        lpWidth = (int) (lp.width * rateHeight);
                    }

                    if (lpHeight > measureHeight) {
                        lpHeight = measureHeight;
                    }

                    if (lpWidth > measureWidth) {
                        lpWidth = measureWidth;
                    }
                }

                measureWidth = lpWidth;
                measureHeight = lpHeight;

            }

            // The group reports the full spec width but only the child's height, with no vertical
            // padding added.
            child.measure(MeasureSpec.makeMeasureSpec(measureWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measureHeight,
                            MeasureSpec.EXACTLY));
            setMeasuredDimension(width, measureHeight);

        } else {
            // Example: width 1000, 20 px padding on each side, 3 columns and a 10 px gap give
            // (1000 - 40 - 20) / 3 = 313 px cells.
            float totalSpace = horizontalSpace * (column - 1);
            int columnWidth = (int) ((width - paddingLeft - (totalSpace >= 0 ? totalSpace : 0)) / (float) column);

            int skipCount;
            for (int i = 0; i < count; i++) {
                skipCount = 0;
                View child = getVirtualChildAt(i);
                if (child != null) {
                    if (child.getVisibility() == GONE) {
                        skipCount = getSkippedCount(child, i);
                    } else {
                        int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
                        int childHeightSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
                        child.measure(childWidthSpec, childHeightSpec);
                    }
                }

                i += skipCount;
            }

            // With 5 children in 3 columns this gives (5 - 1) / 3 + 1 = 2 rows, so the height is 2
            // * 313 + 10 + vertical padding. GONE children count here too.
            final int rowNumber = (count - 1) / column + 1;
            int verticalSpace = (int) ((rowNumber - 1) * this.verticalSpace);
            if (verticalSpace < 0) {
                verticalSpace = 0;
            }

            int height = rowNumber * columnWidth + verticalSpace + paddingTop;
            setMeasuredDimension(width, height);
        }


    }

    private void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, width + left, height + top);
    }

    int getSkippedCount(View child, int position) {
        return 0;
    }

    View getVirtualChildAt(int i) {
        return getChildAt(i);
    }

    int getEmptySlotHeight(int i) {
        return 0;
    }

    public int getColumn() {
        return column;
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

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Margin params with an aspectRatio (height over width) used by the single-child path. This
     * constructor does not load it, so it stays 0 unless code sets it.
     */
    static public class LayoutParams extends MarginLayoutParams {

        public float aspectRatio;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

    }

}
