/*
 * Extends UltimateRecyclerView so that every touch event is refused at dispatch and the list never
 * reacts to gestures.
 */
package com.telmetix.client.views.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Recycler view that ignores all touch input.
 */

public class NoTouchRecyclerView extends UltimateRecyclerView {

  public NoTouchRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Returning false without calling super means neither this view nor its children see the
    // event.
    return false;
  }
}
