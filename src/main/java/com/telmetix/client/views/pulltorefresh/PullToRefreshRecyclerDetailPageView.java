/*
 * Overrides the step of the parent's result callback that handles a successful response, which
 * runs after any refresh clear, to add a footer rule based on the total count. The choice of pane
 * state and the final forward to pageCallback are the same as in the parent.
 */
package com.telmetix.client.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import app.recycler.footer.BaseRecyclerAdapter;

import apiresult.ApiResult;

import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;

/**
 * Like the parent, except when hasPageInfo is false: then the footer is decided from the total
 * count and the pages loaded so far.
 */
public class PullToRefreshRecyclerDetailPageView extends PullToRefreshRecyclerPageView {
    /**
     * False by default, so the total-count branch runs unless setHasPageInfo(true) is called.
     */
    private boolean hasPageInfo=false;

    public PullToRefreshRecyclerDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDataLoaded(Object result, ApiResult apiResult) {
        swipeRefreshLayout.setRefreshing(false);

        // Without errorInfo there is no paging data, so the footer returns to its default.
        if(apiResult.errorInfo==null){
            recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        }
        else {
            int pageCount = apiResult.errorInfo.getPageCount();
            int itemCount = apiResult.errorInfo.getItemCount();
            int totalCount = apiResult.errorInfo.getTotalCount();

                if (hasPageInfo) {
                    // Example: 10 items with a page size of 16 gives the default footer before any
                    // page-count check.
                    if (itemCount < pageDefaultSize) {
                        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
                    } else if (pageCount == 1) {
                        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
                    } else if (getPageIndex() >= pageCount) {
                        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
                    } else {
                        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
                    }
                }
    else {
                    // Without page info, a total within the pages already loaded means nothing more
                    // to load. With size 16 and total 10, the footer shows the end.
                    if (totalCount <= getPageIndex() * pageDefaultSize) {
                        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
                    } else {
                        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
                    }
                }

        }
        if(recyclerView.getAdapter()instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
            // A result at position 0 with an empty adapter shows the EMPTY pane; with data, the
            // footer is reset to default, overriding the rules above.
            if(apiResult.position==0&&adapter.getDataCount()==0){
                setState(PullToRefreshResultType.EMPTY);
            }
            else if(apiResult.position==0&&adapter.getDataCount()!=0){
                recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
                setState(PullToRefreshResultType.LOAD_SUCCESS);
            }
            else{
                setState(PullToRefreshResultType.LOAD_SUCCESS);
            }
        } else{
            setState(PullToRefreshResultType.LOAD_SUCCESS);
        }
        // Forwarded last, after the footer and the pane state are set.
        pageCallback.onSuccess(result,apiResult);
    }

    public void setHasPageInfo(boolean hasPageInfo) {
        this.hasPageInfo = hasPageInfo;
    }
}
