/*
 * Makes programmatic smooth scrolls in a grid end with the target item at the top. Each call
 * builds a fresh TopScroller that takes its direction from this manager.
 */
package com.telmetix.client.views.layoutmanager;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.telmetix.client.views.GridLayoutManagerFixed;

public class GridLayoutManagerTopSmoothScroller extends GridLayoutManagerFixed{
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    public GridLayoutManagerTopSmoothScroller(Context context, int spans) {
        super(context,spans);
    }
    private class TopScroller extends LinearSmoothScroller {

        public TopScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Asks the enclosing manager which way the target lies, which the scroller needs while
            // the target view is not yet laid out.
            return GridLayoutManagerTopSmoothScroller.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Always aligns the target's top with the list's top, whatever the scroll direction.
            return SNAP_TO_START;
        }

    }

}
