/*
 * Staggered grid layout manager whose smooth scrolls run at a speed scaled to the list's total
 * vertical content. smoothScrollToPosition builds a LinearSmoothScroller bound to the given
 * recycler view, sets the target position, and starts it through this manager.
 */
package com.telmetix.client.views.ultimaterecyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class UltimateSGLayoutManager extends StaggeredGridLayoutManager {

  public UltimateSGLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void smoothScrollToPosition(final RecyclerView recyclerView,
      RecyclerView.State state, final int position) {
    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      @Override
      protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Speed is milliseconds per pixel: 300 divided by the scroll range keeps a scroll across
        // the whole content near 300 ms; e.g. a 3000 px range gives 0.1 ms per pixel.
        int range = recyclerView.computeVerticalScrollRange();
        // A range of zero, as for an empty or unmeasured list, would divide by zero, so the
        // default speed is used instead.
        return range > 0 ? 300.0F / range : super.calculateSpeedPerPixel(displayMetrics);
      }

      @Override
      public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
      }
    };
    // The scroller needs its target before it starts.
    linearSmoothScroller.setTargetPosition(position);
    startSmoothScroll(linearSmoothScroller);
  }

  /**
   * Builds the grid in code with spanCount rows or columns, depending on orientation.
   */
  public UltimateSGLayoutManager(int spanCount, int orientation) {
    super(spanCount, orientation);
  }
}
