package com.telmetix.client.views.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.footer.BaseRecyclerAdapter;

/**
 * A RecyclerView that pages: when the user scrolls to the row above its last (the footer), or it
 * is emptied for a reload, while more may come, it asks its LoadMoreListener once for the next
 * page. The footer status says what the list's footer shows (loading, end, nothing more) and
 * whether more may come; a new status, or resetLoadMore, lets the list ask again.
 */
public class UltimateRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** The list asks once its last visible row is this near the end, e.g. the row above the footer. */
    private static final int VISIBLE_THRESHOLD = 2;

    private UltimateRecyclerAdapterFooterStatus footerStatus = UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreAsked;
    /** The item count when the last page was asked for; growing past it means that page came. */
    private int previousTotal;

    public UltimateRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public UltimateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UltimateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx > 0 || dy > 0) {
                    checkLoadMore();
                } else if (getLayoutManager().getItemCount() == 0) {
                    // A list emptied for a reload reports its layout as a scroll by 0; it asks for
                    // its page once the layout is over, so that the footer that shows may change.
                    post(() -> checkLoadMore());
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Shows the status in the adapter's footer. Every status but LOADING_MORE ends the page that
     * was asked for.
     */
    public void setFooterStatus(UltimateRecyclerAdapterFooterStatus status) {
        footerStatus = status;
        if (status != UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE) {
            loadMoreAsked = false;
        }
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).setFooterStatus(status);
        }
    }

    public UltimateRecyclerAdapterFooterStatus getFooterStatus() {
        return footerStatus;
    }

    /** The item count that the next page must grow the list past, e.g. the header count after a clear. */
    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
    }

    /** True while a page is on its way, so the list does not ask again. */
    public void setLoadingMore(boolean loadingMore) {
        this.loadMoreAsked = loadingMore;
    }

    /** Lets the list ask for a page again. */
    public void resetLoadMore() {
        loadMoreAsked = false;
    }

    /** Before a reload: the next end of the list asks again. */
    public void resetForReload() {
        resetLoadMore();
    }

    /** Before a new first page: back to the top, and the next end of the list asks again. */
    public void reset() {
        resetLoadMore();
        scrollToPosition(0);
    }

    /**
     * More may come after a page that leaves more (LOADING_FINISH). FOOTER_DEFAULT, as after a
     * last page shorter than the page size, asks only once the list is emptied for a reload.
     */
    boolean canLoadMore() {
        return loadMoreListener != null && !loadMoreAsked
                && (footerStatus == UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH
                || footerStatus == UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT && getAdapter().getItemCount() == 0);
    }

    void checkLoadMore() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && loadMoreAsked && adapter.getItemCount() > previousTotal) {
            loadMoreAsked = false;
        }
        if (adapter == null || !canLoadMore()) {
            return;
        }
        if (lastVisiblePosition() >= adapter.getItemCount() - VISIBLE_THRESHOLD) {
            loadMoreAsked = true;
            previousTotal = adapter.getItemCount();
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }
}
