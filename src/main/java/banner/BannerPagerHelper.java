/*
 * A scroll listener kept in a field is added to the attached list. Its callbacks call updatePage,
 * which picks the first fully visible item, or else the first partly visible one, and passes it to
 * select. select is the one place that stores currentPosition and tells the listener. The mode and
 * the listener are read on each scroll event, so they can be changed at any time.
 */
package banner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows which page of a horizontal banner list is in view and tells a BannerPageListener.
 * In mode 1 the page is reported once the list comes to rest; in mode 0 on every scroll step.
 */
public class BannerPagerHelper {
    private RecyclerView recyclerView;
    private BannerPageListener pageListener;
    private int mode = 1;
    /**
     * -1 means no page has been reported yet, so the first valid position is always reported.
     */
    private int currentPosition = -1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(newState);
            }
            // The scroll state is passed on in both modes, before the page is worked out.
            if (mode == 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                updatePage();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (mode == 0) {
                updatePage();
            }
        }
    };

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageListener(BannerPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void attach(RecyclerView recyclerView) {
        // Removing the listener from the previous list stops the old list from driving this helper
        // once it has been replaced.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Jumps to the page without animation and reports it.
     */
    public void scrollTo(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        // Resetting to -1 makes select report the position even when it equals the page last
        // reported; the list scrolled here is the one passed in, not necessarily the attached one.
        currentPosition = -1;
        select(position);
    }

    public int getRealCount() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void updatePage() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // When no item is fully visible, for example in the middle of a swipe, the first partly
        // visible item is used instead.
        int position = manager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = manager.findFirstVisibleItemPosition();
        }
        select(position);
    }

    private void select(int position) {
        // Negative positions (NO_POSITION is -1) and repeats are dropped, so the listener hears of
        // each change once; positions 2, 2, 3 give two calls.
        if (position < 0 || position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (pageListener != null) {
            // displayPos is position + 1, so position 0 is shown as page 1; realCount is the
            // adapter's full item count, or 0 with no adapter.
            pageListener.onPageSelected(position, position + 1, getRealCount());
        }
    }
}
