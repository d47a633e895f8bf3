/*
 * A two-child container that puts child 0 in the middle of a square and lays child 1, a
 * SurroundView, over the whole square from the top-left padding corner. The ring radius comes from
 * the SurroundView's getCircleRadius once that view can be found, which is after inflation; until
 * then the default of 20 is used. onMeasure leaves a band of four times the radius, plus padding,
 * around child 0. Measuring throws when there are fewer than two children, and layout reads both
 * children by index, so their order matters.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SurroundGroupView extends ViewGroup {

    private SurroundView surroundView;
    /**
     * Pixel radius used for the ring band; the int cast in onMeasure drops any fraction, so 20.7
     * gives a band of 80.
     */
    private float radius = 20;

    public SurroundGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurroundGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        findSurroundView();
    }

    private void findSurroundView() {
        // In the constructor there are no children yet, so the lookup waits for onFinishInflate or
        // getSurroundView; once the view is found it is kept and the radius is not read again.
        if (getChildCount() > 1 && surroundView == null) {
            // Child 1 must be a SurroundView, or this cast throws ClassCastException.
            surroundView = (SurroundView) getChildAt(1);
            radius = surroundView.getCircleRadius();
        }
    }

    public SurroundView getSurroundView() {
        findSurroundView();
        return surroundView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findSurroundView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getWidth() / 2;//容器中心点坐标
        int centerY = getHeight() / 2;//容器中心点坐标
        final int childCount = getChildCount();
        //第一个子控件放在容器的中心位置
        View childView = getChildAt(0);
        int childWidth = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();
        layoutChild(childView, centerX - childWidth / 2, centerY - childHeight / 2, childWidth,
                childHeight);
        //SurroundView从内边距处开始放置
        childView = getChildAt(1);
        childWidth = childView.getMeasuredWidth();
        childHeight = childView.getMeasuredHeight();
        // Child 1 is placed at the padding corner with its measured size, which onMeasure makes as
        // large as the whole container, so it covers child 0.
        layoutChild(childView, getPaddingLeft(), getPaddingTop(), childWidth, childHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //这个容器有children规定
        if (getChildCount() <= 1) {
            throw new IllegalArgumentException("控件必须有两个子控件(图片控件+SurroundView效果控件)");
        }

        View childView = getChildAt(0);
        View addflagView = getChildAt(1);
        LayoutParams lp = childView.getLayoutParams();
        //宽度确定时按宽度测量，否则按第一个子控件的布局宽度测量
        if (widthMode == MeasureSpec.EXACTLY) {
            // With an exact width, the content square shrinks by the ring band and the padding.
            // For width 200, radius 20 and no padding, child 0 gets 120 by 120, and child 1 and
            // the container get 200 by 200; onLayout then puts child 0 at 40,40. The height spec
            // is ignored, so the container is always square.
            int contentWidth = widthSize - (int) radius * 2 * 2 - getPaddingLeft() - getPaddingRight();
            childView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY));
            addflagView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY));
            setMeasuredDimension(widthSize, widthSize);
        } else if (lp.width > 0) {
            // With a fixed child width, the container grows outward from it instead: a child 100
            // wide with radius 20 and no padding gives a 180 square. Child 0 is measured exactly
            // at its own layout width and height.
            int contentWidth = lp.width + (int) radius * 2 * 2 + getPaddingLeft() + getPaddingRight();

            childView.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            addflagView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY));
            setMeasuredDimension(contentWidth, contentWidth);
        } else {
            // A wrap or match width: child 0 measures itself in the room left beside the ring, and
            // the container is sized around it as above.
            int ring = (int) radius * 2 * 2 + getPaddingLeft() + getPaddingRight();
            childView.measure(getChildMeasureSpec(widthMeasureSpec, ring, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, ring, lp.height));
            int contentWidth = childView.getMeasuredWidth() + ring;
            addflagView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY));
            setMeasuredDimension(contentWidth, contentWidth);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void layoutChild(View child, int x, int y, int width, int height) {
        child.layout(x, y, width + x, height + y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
