/*
 * Runs a five-second timer that, on the UI thread, walks the visible children of a RecyclerView
 * laid out by a StaggeredGridLayoutManager. For each child it advances a nested list by one item,
 * wrapping to the start. setItems supplies the backing items and the view id of the nested list.
 * Only items that are UserBean trigger a scroll, and the listener then receives the matching order
 * message. start replaces any running timer and aligns the first tick to the five-second cycle
 * counted from the last scroll; stop cancels it.
 */
package ui.banner;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.App;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.account.bean.UserBean;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollHelper {
    //定时器
    private Timer timer;
    //最后一次滚动时间
    private long lastScrollTime = System.currentTimeMillis();
    /**
     * Indexed by positions derived from the first visible positions; setItems replaces the whole
     * reference.
     */
    protected List<Object> items = new ArrayList<>();
    /**
     * Overwritten with the first visible position on each scrollToNext, and used as the fallback
     * when the layout manager is not linear.
     */
    private int position = 0;
    /**
     * Used as the view id passed to findViewById on each visible child to locate its nested
     * RecyclerView.
     */
    private int offset = 0;
    private RecyclerView recyclerView;
    private OnItemChangedListener listener;

    public AutoScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 获取RecyclerView第一个可见的item的position
     *
     * @return 第一个可见的item的position，非LinearLayoutManager时返回传入的position
     */
    private int findFirstVisiblePosition(RecyclerView recyclerView, int position) {
        // For other layout managers the passed position comes back unchanged.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return position;
    }

    public void scrollToNext(final RecyclerView recyclerView, UserBean bean) {
        // Counts the nested list's items, not the outer list's.
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Nothing to rotate in this row; the shared timer keeps running for the other rows.
        if (itemCount == 0 || itemCount == 1) {
            return;
        }
        int firstVisible = findFirstVisiblePosition(recyclerView, position);
        position = firstVisible;
        // Wraps around: with 4 items and item 3 first visible, the next is (3 + 1) % 4 = 0,
        // scrolling back to the start.
        final int nextPosition = (firstVisible + 1) % itemCount;
        // Posted so the scroll starts after the current layout pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(nextPosition);
            }
        });
        // Fires only when nextPosition also indexes bean.orderShippedMarquee, so a marquee shorter
        // than the nested list skips notification for the extra positions.
        if (listener != null && bean != null) {
            ArrayList<AccountBean.OrderShortMessage> list = bean.orderShippedMarquee;
            if (list != null && nextPosition >= 0 && nextPosition < list.size()) {
                listener.onItemChanged(nextPosition, bean.orderShippedMarquee.get(nextPosition));
            }
        }
    }

    public void scrollVisibleItems() {
        // Recorded at every tick so a later start can align to the same five-second cycle.
        lastScrollTime = System.currentTimeMillis();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int childCount = recyclerView.getLayoutManager().getChildCount();
        int headerCount = 0;
        // Header views occupy the first children, so child lookups below are shifted by this
        // count.
        if (adapter instanceof BaseRecyclerAdapter) {
            headerCount = ((BaseRecyclerAdapter) adapter).getHeaderCount();
        }
        if (childCount < 0) {
            return;
        }
        // Only staggered grids are handled; with any other layout manager a tick only updates
        // lastScrollTime.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            try {
                // The column count sizes the array that receives the first visible position of
                // each column.
                int columnCount = layoutManager.getColumnCountForAccessibility(null, null);
                int[] positions = new int[columnCount];
                layoutManager.findFirstVisibleItemPositions(positions);
                int visibleChildCount = layoutManager.getChildCount();
                // The smallest first-visible position across columns is taken as the item index of
                // the first visible child.
                int minPosition = Integer.MAX_VALUE;
                if (columnCount > 0) {
                    for (int i = 0; i < columnCount; i++) {
                        if (positions[i] < minPosition) {
                            minPosition = positions[i];
                        }
                    }
                }
                for (int i = 0; i <= visibleChildCount; i++) {
                    View childAt = layoutManager.getChildAt(i + headerCount);
                    if (childAt != null) {
                        // Maps the i-th child after the headers to an item; for example,
                        // minPosition 6 and i = 2 reads items.get(8).
                        int realPosition = minPosition + i;
                        RecyclerView nestedList = childAt.findViewById(offset);
                        // The range check keeps lookups inside items when more children are
                        // visible than items exist.
                        if (nestedList != null && realPosition >= 0 && realPosition < items.size()) {
                            Object obj = items.get(realPosition);
                            if (obj instanceof UserBean) {
                                scrollToNext(nestedList, (UserBean) obj);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Caught so that an exception does not crash the app or stop later runs.
                Logger.error(e);
            }
        }
    }

    public void setItems(List<Object> items, int offset) {
        this.items = items;
        this.offset = offset;
    }

    public void start() {
        // Cancelling first keeps at most one timer running when start is called repeatedly.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        // Without an adapter no timer is created, and any previous one has already been cancelled
        // above.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            TimerTask autoScrollTaskTimer = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread; posting moves the scroll
                    // work onto the view's UI thread.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollVisibleItems();
                        }
                    });
                }
            };
            this.timer = new Timer();
            //距上次滚动所在的5秒周期结束还剩的时间，之后每5秒执行一次
            long nextTime = 5000 - Math.abs((System.currentTimeMillis() - this.lastScrollTime) % 5000);
            // The debug line is written only when App.useSettingsHost is set.
            if (App.useSettingsHost) {
                Logger.debug("startTimer", ((((float) nextTime) * 1.0f) / 1000.0f) + "s秒后开始");
            }
            this.timer.schedule(autoScrollTaskTimer, nextTime, 5000);
        }
    }

    public void stop() {
        Timer timer = this.timer;
        // The field is not cleared, so a later start cancels this same timer again before making a
        // new one.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setListener(OnItemChangedListener listener) {
        // May be null; scrollToNext then skips notification.
        this.listener = listener;
    }

    public interface OnItemChangedListener {
        void onItemChanged(int position, AccountBean.OrderShortMessage message);
    }

}
