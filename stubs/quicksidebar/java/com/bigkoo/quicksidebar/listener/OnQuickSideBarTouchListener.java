// Stand-in for QuickSideBar (com.bigkoo.quicksidebar), which no registry serves: told the letter
// under the finger (its index and the touch's y within the bar) and when touching starts or ends.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {

    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
