/*
 * A vertical linear layout manager whose smooth scrolls end with the target item aligned to the
 * top. Each call creates a TopScroller bound to this manager.
 */
package com.telmetix.client.views.layoutmanager;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearLayoutManagerTopSmoothScroller extends LinearLayoutManager{
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Being protected, this constructor can only be called from subclasses or same-package code.
     * The inherited one-argument constructor gives a vertical, non-reversed layout and is passed
     * null for the context.
     */
    protected LinearLayoutManagerTopSmoothScroller() {
        super(null);
    }

    private class TopScroller extends LinearSmoothScroller {

        public TopScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerTopSmoothScroller.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Snaps to the start edge regardless of scroll direction.
            return SNAP_TO_START;
        }
    }
}
