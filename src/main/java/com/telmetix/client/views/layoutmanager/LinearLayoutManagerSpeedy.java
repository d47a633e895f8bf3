/*
 * A linear layout manager whose smooth scrolls move at a fixed speed per pixel that depends on
 * screen density. Each call builds a new anonymous LinearSmoothScroller with that speed and hands
 * it to startSmoothScroll.
 */
package com.telmetix.client.views.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearLayoutManagerSpeedy extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This works out to 150 ms per inch of travel. At 480 dpi each pixel takes 150/480
                // ≈ 0.31 ms, so a 1000 px scroll takes about 313 ms.
                return 150f / displayMetrics.densityDpi;
            }
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }

    /**
     * This four-argument form is the one used when the manager is named in XML layout attributes.
     */
    public LinearLayoutManagerSpeedy(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LinearLayoutManagerSpeedy(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
