/*
 * Coordinator behavior that keeps its child's vertical scroll position equal to that of the nested
 * scrolling target. It accepts every nested scroll, and on each pre-scroll copies the target's
 * scrollY to the child and logs the delta.
 */
package com.telmetix.client.module.detail.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.logging.Logger;

public class RecyclerViewBehavior extends CoordinatorLayout.Behavior<View> {

    private int totalScrollY = 0;
    private int lastScrollY = 0;

    public RecyclerViewBehavior() {
    }

    public RecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Returns true for any axis and type, so horizontal scrolls also reach the pre-scroll
        // callback.
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Copies the offset instead of consuming dy, so the target still scrolls itself.
        child.setScrollY(target.getScrollY());
        totalScrollY += dy;
        Logger.debug("onNestedPreScroll","dy:"+dy+"offsetY:"+target.getScrollY());

    }
}
