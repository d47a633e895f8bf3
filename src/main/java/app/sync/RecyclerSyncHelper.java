/*
 * Keeps a menu list in step with a content list. Each scroll maps a visible content position to a
 * section, and when that section differs from the menu's selection, scrolls the menu to it and
 * selects it. bind must be called first, and setSectionOffsets supplies the sections' start
 * positions. While no PushCategoryAdapter has been picked up from the menu, scrolls do nothing.
 */
package app.sync;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import push.ui.PushCategoryAdapter;

public class RecyclerSyncHelper {

    private RecyclerView targetView;
    private RecyclerView sourceView;

    private boolean userTouching;
    private PushCategoryAdapter adapter;
    /**
     * Key i is section i and its value is the first item position of that section; keys 0 to
     * size-1 with ascending values are assumed, and a missing key reads as 0.
     */
    private SparseIntArray sectionOffsets = new SparseIntArray();

    // index of the last section whose start offset is not past pos
    private int sectionForPosition(int pos) {
        // Example: with offsets 0, 5, 12 and pos 7, the check fails at 12 and matches at 5, giving
        // section 1; a pos below every offset gives 0.
        for (int i = sectionOffsets.size() - 1; i >= 0; i--) {
            if (pos >= sectionOffsets.get(i)) {
                return i;
            }
        }
        return 0;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView source, int dx, int dy) {
            super.onScrolled(source, dx, dy);

            if (adapter == null) {
                return;
            }

            // detect current section
            int position = 0;
            RecyclerView.LayoutManager lm = source.getLayoutManager();
            // Scrolling down tracks the last visible item and any other scroll tracks the first.
            // GridLayoutManager is tested before LinearLayoutManager because it extends it, and a
            // staggered grid uses the first span's position.
            if (dy > 0) {
                if (lm instanceof GridLayoutManager) {
                    position = ((GridLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof LinearLayoutManager) {
                    position = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    int[] lastPos = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
                    position = lastPos[0];
                }
            } else {
                if (lm instanceof GridLayoutManager) {
                    position = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
                } else if (lm instanceof LinearLayoutManager) {
                    position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    int[] firstPos = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                    position = firstPos[0];
                }
            }
            if (position < 0) return;
            int section = sectionForPosition(position);
            // Returning early when the section is unchanged avoids restarting the menu's smooth
            // scroll on every scroll step.
            if (section == adapter.getSelectedPosition()) {
                return;
            }

            // move the menu view to the section shown in the source view
            targetView.smoothScrollToPosition(section);
            adapter.setSelectedPosition(section);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    userTouching = true;
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still scrolls as usual.
            return false;
        }
    };

    public void bind(RecyclerView target, RecyclerView source) {
        targetView = target;
        sourceView = source;
        // If the menu's adapter is not a PushCategoryAdapter, the field keeps its old value, null
        // on the first bind.
        if (targetView.getAdapter() instanceof PushCategoryAdapter) {
            adapter = (PushCategoryAdapter) target.getAdapter();
        }
        sourceView.addOnScrollListener(scrollListener);
        sourceView.setOnTouchListener(touchListener);
    }

    public void setSectionOffsets(SparseIntArray arr) {
        sectionOffsets = arr;
    }

}
