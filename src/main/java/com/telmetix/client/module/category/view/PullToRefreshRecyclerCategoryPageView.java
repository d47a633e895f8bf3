/*
 * Adds category-specific paging to the pull-to-refresh recycler page view. onDataLoaded reads
 * CategoryListBean responses to pick the footer state, the count of items just loaded, and then
 * the EMPTY or LOAD_SUCCESS state before passing the response on to pageCallback. clearAndRefresh
 * can either use the superclass behaviour or, when changeStateNeedClearContent is false, only
 * clear the adapter and reset load-more state in place. setAllHeights pins the loading, failure
 * and empty views to the bottom with one height.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;

import java.util.List;

import apiresult.ApiResult;

public class PullToRefreshRecyclerCategoryPageView extends PullToRefreshRecyclerPageView{

    /**
     * When true, clearAndRefresh defers to the superclass; false selects the in-place clear below.
     */
    private boolean changeStateNeedClearContent = true;

    public PullToRefreshRecyclerCategoryPageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * The view must already carry RelativeLayout.LayoutParams, or the cast fails.
     */
    private void setHeightAlignBottom(int h, View v) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.height = h;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v.setLayoutParams(params);
    }

    @Override
    public void clearAndRefresh() {
        if (changeStateNeedClearContent) {
            super.clearAndRefresh();
        } else {
            // Nothing happens here unless the adapter is a BaseRecyclerAdapter.
            if (this.recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                int headerCount = ((BaseRecyclerAdapter) this.recyclerView.getAdapter()).getHeaderCount();
                // The previous total starts at the header count, so load-more counting begins
                // after the headers.
                this.recyclerView.setPreviousTotal(headerCount);
                this.recyclerView.setLoadingMore(false);
                if (headerCount > 0) {
                    this.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
                }
                ((BaseRecyclerAdapter) this.recyclerView.getAdapter()).clearItems();
                this.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDataLoaded(Object responseObject,ApiResult res) {
        int count = 0;
        this.swipeRefreshLayout.setRefreshing(false);

        if(responseObject instanceof CategoryListBean){
            CategoryListBean bean = (CategoryListBean) responseObject;
            int totalPage = bean.totalPage;

            // A total of zero or less is treated as one page.
            if (totalPage <= 0) {
                totalPage = 1;
            }
            // One page always ends the list; with several pages, a non-empty page at or past the
            // last gets FOOTER_END_EMPTY, e.g. page 3 of 3 with 10 items. Page 2 of 3 gets
            // FOOTER_LOADING_FINISH.
            if (totalPage == 1) {
                count = bean.list != null ? bean.list.size():0;
                this.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            } else if (bean.list != null && bean.list.size() != 0) {
                int currentPage = this.getPageIndex();
                if (currentPage >= totalPage) {
                    this.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
                    count = bean.list.size();
                } else {
                    this.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
                    count = bean.list.size();
                }
            } else {
                this.recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            }
        }

        // Shows EMPTY only when this load brought nothing and the adapter holds no data; a
        // response that is not a CategoryListBean keeps count at 0 and leaves the footer as it
        // was.
        if(count == 0 && this.recyclerView.getAdapter() instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter)this.recyclerView.getAdapter()).getDataCount() == 0){
            this.setState(PullToRefreshResultType.EMPTY);
        }else{
            this.setState(PullToRefreshResultType.LOAD_SUCCESS);
        }
        // The page callback gets every response after the state has been set.
        this.pageCallback.onSuccess(responseObject,res);
    }


    /**
     * Gives the loading, failure and empty views the same height, each aligned to the parent's
     * bottom.
     */
    public void setAllHeights(int i) {
        setHeightAlignBottom(i, this.loadingView);
        setHeightAlignBottom(i, this.failureView);
        setHeightAlignBottom(i, this.emptyView);
    }

    public void setChangeStateNeedClearContent(boolean changeStateNeedClearContent) {
        this.changeStateNeedClearContent = changeStateNeedClearContent;
    }
}
