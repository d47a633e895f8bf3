/*
 * Wraps children into lines like words in text. Each visible child is measured at its natural
 * size, placed after the previous one with its margins and horizontalSpace, and moved to a new
 * line when the inner width would be exceeded. onMeasure runs this line breaking to size the group
 * from the widest line and the summed line heights. onLayout repeats it at the actual width, fills
 * the shared line lists, then positions each line by gravity resolved against the layout
 * direction.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoWrapViewGroup extends ViewGroup {

    private int gravity = Gravity.START;
    private float horizontalSpace = 10;
    private float verticalSpace = 10;

    /**
     * Rebuilt at the start of each onLayout. lines, lineHeights and lineWidths stay index-aligned,
     * with one entry per line.
     */
    protected List<List<View>> lines = new ArrayList<List<View>>();

    private List<View> currentLine = new ArrayList<View>();


    protected List<Integer> lineHeights = new ArrayList<Integer>();

    /**
     * Each width counts every child's margins plus one horizontalSpace, including a gap after the
     * last child.
     */
    protected List<Integer> lineWidths = new ArrayList<Integer>();

    public AutoWrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Both passes cast every child's params to MarginLayoutParams, so all three generate
        // methods return that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int layoutDirection = ViewCompat.getLayoutDirection(this);
        // Keeps only the horizontal bits, after START and END have been resolved to LEFT or RIGHT.
        // The default START becomes RIGHT in right-to-left layouts.
        int res_gravity = GravityCompat.getAbsoluteGravity(gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        int start = getPaddingStart();
        int end = getPaddingEnd();

        int top_ = getPaddingTop();

        int selfWidth = this.getWidth();

        int calculateWidth = selfWidth - getPaddingStart() - getPaddingEnd();

        // split the visible children into lines that fit the available width
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams mLp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childWidth += (mLp.leftMargin + mLp.rightMargin + (int) horizontalSpace);
            childHeight += (mLp.topMargin + mLp.bottomMargin);

            lineWidth = lineWidth + childWidth;
            // On overflow, the line is closed without this child, whose width is subtracted back
            // out, and the child opens the next line.
            if (lineWidth > calculateWidth) {
                lineHeights.add(lineHeight);
                lines.add(currentLine);
                lineWidths.add(lineWidth - childWidth);

                lineHeight = childHeight;
                lineWidth = childWidth;
                currentLine = new ArrayList<View>();
            }

            lineHeight = Math.max(lineHeight, childHeight);

            currentLine.add(child);

        }
        // The open line is always appended, so lines has at least one entry, which is empty when
        // no child is visible.
        lineHeights.add(lineHeight);
        lines.add(currentLine);
        lineWidths.add(lineWidth);

        int lineNum = lines.size();

        int left_ = start;
        int top__ = top_;

        for (int i = 0; i < lineNum; i++) {
            currentLine = lines.get(i);

            lineHeight = lineHeights.get(i);

            lineWidth = lineWidths.get(i);

            switch (res_gravity) {
                case Gravity.CENTER_HORIZONTAL:
                    // Adding horizontalSpace back cancels the trailing gap. Example: inner width
                    // 500 and two 140 px children give lineWidth 300, so left is (500 - 300 + 10)
                    // / 2 = 105 plus the start padding, leaving 105 px each side of the 290 px of
                    // content.
                    left_ = (calculateWidth - lineWidth + (int) horizontalSpace) / 2 + start;
                    break;
                case Gravity.RIGHT:
                    // The trailing gap and end padding are subtracted. In right-to-left layouts,
                    // reversing the line puts its first child at the right edge, matching
                    // right-to-left order when START resolves to RIGHT.
                    left_ = selfWidth - (lineWidth + end - (int) horizontalSpace);

                    if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        List<View> currentLineTemp = lines.get(i);
                        // Reversing changes the stored line, but lines is rebuilt on every layout,
                        // so this affects only the current pass.
                        Collections.reverse(currentLineTemp);
                    }
                    break;

                case Gravity.LEFT:
                    left_ = start;
                    break;
            }

            int currentLineCount = currentLine.size();

            for (int j = 0; j < currentLineCount; j++) {
                View child = currentLine.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams temp = (MarginLayoutParams) child.getLayoutParams();

                int leftMargin__ = temp.leftMargin;
                int rightMargin__ = temp.rightMargin;
                int topMargin__ = temp.topMargin;

                // The advance below adds both margins, the width and the gap, matching how
                // lineWidth was summed.
                int lc_ = left_ + leftMargin__;
                int tc_ = top__ + topMargin__;
                layoutChild(child, lc_, tc_, child.getMeasuredWidth(), child.getMeasuredHeight());

                left_ += leftMargin__ + rightMargin__ + child.getMeasuredWidth() + (int) horizontalSpace;

            }
            top__ += (lineHeight + (int) verticalSpace);

        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        int start = getPaddingStart();
        int end = getPaddingEnd();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();

        // Measuring wraps at the same full inner width that onLayout uses.
        int calculateWidth = measuredWidth - getPaddingStart() - getPaddingEnd();

        int lineWidth = 0;
        int lineWidthMax = 0;
        int lineHeight = 0;
        int lineHeightMax = 0;
        int lineCount = 0;
        int visibleCount = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            visibleCount++;

            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size
            // regardless of its params or the available width.
            child.measure(0, 0);
            MarginLayoutParams mLp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childWidth += (mLp.leftMargin + mLp.rightMargin + (int) horizontalSpace);
            childHeight += (mLp.topMargin + mLp.bottomMargin);

            // This is the same breaking rule as onLayout. Finished line heights go into
            // lineHeightMax, and the last line is added after the loop.
            if (lineWidth + childWidth > calculateWidth) {
                lineWidthMax = Math.max(lineWidthMax, lineWidth);
                lineWidth = childWidth;

                lineHeightMax += lineHeight;

                lineHeight = childHeight;
                lineCount++;
            } else {
                lineWidth = lineWidth + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

        }

        if (visibleCount > 0) {

            lineWidthMax = Math.max(lineWidth, lineWidthMax);

            lineHeightMax += lineHeight;
            lineCount++;
        }

        // Gaps sit only between lines, plus one extra dp of slack converted by the display
        // density, e.g. 3 px at density 3.
        float gapHeight = (lineCount - 1) * verticalSpace;

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        gapHeight += (1 * metrics.density);


        // Outside EXACTLY, the width is the widest line plus padding. Laid out at that width,
        // onLayout's inner width equals the widest line, so the same breaks recur.
        int width = measuredWidthMode == MeasureSpec.EXACTLY ? measuredWidth : lineWidthMax + start + end;
        int height = measuredHeightMode == MeasureSpec.EXACTLY ? measuredHeight : lineHeightMax + top + bottom + (int) gapHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }


    private void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, width + left, height + top);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getGravity() {
        return gravity;
    }

    public float getHorizontalSpace() {
        return horizontalSpace;
    }

    public float getVerticalSpace() {
        return verticalSpace;
    }


    /**
     * Stores the value only; it is read on the next measure or layout pass.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    public void setHorizontalSpace(float horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }


    public void setVerticalSpace(float verticalSpace) {
        this.verticalSpace = verticalSpace;
    }


}
