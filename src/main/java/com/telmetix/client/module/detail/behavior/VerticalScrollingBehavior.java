/*
 * Base behavior that turns vertical nested scroll and fling callbacks into direction-aware hooks
 * for subclasses. Pre-scroll deltas and unconsumed scroll deltas are each summed in their own
 * running offset; when a delta's sign opposes the running total, that offset resets to zero and
 * its direction becomes 1 for positive or -1 for negative. onPreScroll, onScroll and
 * onVerticalFling receive these directions, and a fling also overwrites the pre-scroll direction.
 * Directions start at 0 and stay there until the first reversal or fling.
 */
package com.telmetix.client.module.detail.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    //内滑累计量
    private int nestedScrollOffset = 0;
    //预滑累计量
    private int preScrollOffset = 0;
    /*
     * 策略：当nestedScrollOffset或者preScrollOffset正负发生切换时设置scrollDirection
     */
    /**
     * 内滑滑动方向（避免重复处理）
     */
    private int nestedScrollDirection = 0;
    /**
     * 预滑动方向（避免重复处理）
     */
    private int preScrollDirection = 0;

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 惯性滑动
     * 策略：取预滑速度的正负作为方向
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // Direction comes only from the sign of velocityY, and zero velocity counts as -1. The
        // result of super is ignored; the subclass's answer is returned.
        preScrollDirection = (velocityY > 0 ? 1 : -1);
        return onVerticalFling(coordinatorLayout, child, target, velocityX, velocityY, preScrollDirection);
    }


    /**
     * 预滑动
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Reset on reversal: with offset -30 and dy 10 the offset becomes 0 and direction 1, then
        // the add below leaves 10. From the initial state, dy 5 triggers no reset, so direction
        // stays 0.
        if (dy > 0 && preScrollOffset < 0) {
            preScrollOffset = 0;
            preScrollDirection = 1;
        } else if (dy < 0 && preScrollOffset > 0) {
            preScrollOffset = 0;
            preScrollDirection = -1;
        }
        preScrollOffset += dy;
        // The subclass gets the consumed array, which is where any pre-scroll it takes must be
        // written.
        onPreScroll(coordinatorLayout, child, target, dx, dy, consumed, preScrollDirection);
    }

    public abstract void onPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int preScrollDirection);

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Same reversal rule as the pre-scroll path, but driven by dyUnconsumed, the part the
        // target could not scroll.
        if (dyUnconsumed > 0 && nestedScrollOffset < 0) {
            nestedScrollOffset = 0;
            nestedScrollDirection = 1;
        } else if (dyUnconsumed < 0 && nestedScrollOffset > 0) {
            nestedScrollOffset = 0;
            nestedScrollDirection = -1;
        }
        nestedScrollOffset += dyUnconsumed;
        // The subclass gets dyConsumed as dy but a running total of unconsumed distance as offset,
        // so the two numbers measure different things.
        onScroll(coordinatorLayout, child, nestedScrollDirection, dyConsumed, nestedScrollOffset);
    }

    /**
     * 有内滑时调用
     *
     * @param direction 内滑方向
     * @param dy        已消耗的纵向滑动量
     * @param offset    累计内滑量
     */
    public abstract void onScroll(CoordinatorLayout coordinatorLayout, V child, int direction, int dy, int offset);

    protected abstract boolean onVerticalFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int scrollDirection);

    /**
     * Accepts only gestures whose axes include the vertical bit, so horizontal-only scrolls never
     * reach the hooks above.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
        //确保滑动方向，必须是竖直方向
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * This and the remaining overrides only delegate to the base Behavior, so their results are
     * the defaults.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }


}
