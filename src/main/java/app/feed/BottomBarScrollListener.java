/*
 * Shows or hides the bottom bar's top view each time a RecyclerView's scroll state changes,
 * depending on how far down the list the last visible item lies. Lists shorter than minItemCount
 * leave the bar as it is. For longer lists, each layout manager type is handled by reading its
 * last visible position and comparing it with lastVisibleThreshold.
 */
package app.feed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.module.common.view.BottomBarLayout;

public class BottomBarScrollListener extends RecyclerView.OnScrollListener {

    private BottomBarLayout bottomBar;
    /**
     * Lists with fewer adapter items than this are ignored, so the bar keeps whatever state it
     * last had.
     */
    private int minItemCount = 10;
    /**
     * Zero-based position. With the default 8, the top view appears once position 9 (the tenth
     * item) is visible, and hides again when the last visible position is 8 or less.
     */
    private int lastVisibleThreshold = 8;

    public BottomBarScrollListener(BottomBarLayout bottomBar) {
        this.bottomBar = bottomBar;
    }

    public BottomBarScrollListener(BottomBarLayout bottomBar, int minItemCount, int lastVisibleThreshold) {
        this.bottomBar = bottomBar;
        this.minItemCount = minItemCount;
        this.lastVisibleThreshold = lastVisibleThreshold;
    }

    private int scrolledDistance = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The count comes from the attached adapter, so an adapter must be set before scrolling
        // starts.
        int itemCount = recyclerView.getAdapter().getItemCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(itemCount < minItemCount) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so grids are caught here first; both
        // branches apply the same rule.
        if (layoutManager instanceof GridLayoutManager) {
            int lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            if(lastVisibleItemPosition > lastVisibleThreshold) {
                bottomBar.showTopView();
            } else {
                bottomBar.hideTopView();
            }
        } else if(layoutManager instanceof LinearLayoutManager) {
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if(lastVisibleItemPosition > lastVisibleThreshold) {
                bottomBar.showTopView();
            } else {
                bottomBar.hideTopView();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            // For a vertical staggered grid this returns the span count, which is used here as the
            // number of columns.
            int columns = staggeredLayoutManager.getColumnCountForAccessibility(null, null);
            if(columns < 0) {
                return;
            }
            int[] startStaggers = new int[columns];
            staggeredLayoutManager.findLastVisibleItemPositions(startStaggers);
            boolean sholdShowTop = false;
            if(columns > 0) {
                int end;
                for (int i=0;i<columns;++i) {
                    end = startStaggers[i];
                    // One column past the threshold is enough to show the top view; spans with
                    // nothing visible report -1 and never pass it.
                    if(end > lastVisibleThreshold) {
                        sholdShowTop = true;
                        break;
                    }
                }
            }
            if(sholdShowTop) {
                bottomBar.showTopView();
            } else {
                bottomBar.hideTopView();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Accumulates the net vertical scroll in pixels, positive when the content moves toward
        // the end of the list.
        scrolledDistance += dy;
    }
}
