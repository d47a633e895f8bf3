/*
 * Adds a swipe-refresh RecyclerView as the content pane and drives paging through a
 * RequestDispatcher. bindLoader moves the request's original callback into pageCallback and
 * installs resultListener in its place, so each response first updates the refresh indicator,
 * footer and pane state here and is then forwarded. Pull-to-refresh resets the page index and
 * submits with a clear-data flag; onSuccess uses that flag to empty the adapter just before the
 * new first page is applied. Load-more advances the page and submits after a delay. The reconnect
 * button resets the adapter data and rebinds through reconnect and loadFirstPage.
 */
package com.telmetix.client.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.footer.BaseRecyclerAdapter;

import app.network2.RequestDispatcher;

import apiresult.ApiResult;

import callback.RequestCallback;

import com.telmetix.client.R;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import java.util.HashMap;

import refresh.ReconnectListener;

public class PullToRefreshRecyclerPageView extends PullToRefreshBaseView {


    protected SwipeRefreshLayout swipeRefreshLayout;
    protected UltimateRecyclerView recyclerView;

    /**
     * Only stored and returned by this class.
     */
    protected int verticalOffset;


    /**
     * super runs the base init first (state panes, LOADING). This init then adds the content pane
     * last, so it draws above the state panes and is visible until the next setState call.
     */
    public PullToRefreshRecyclerPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        successView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_success, this, false);
        recyclerView = successView.findViewById(R.id.rvContent);
        swipeRefreshLayout = successView.findViewById(R.id.layoutSwipeRefresh);
        // The pull distance comes from the refresh_distance_to_trigger dimension resource.
        swipeRefreshLayout.setDistanceToTriggerSync((int) getContext().getResources().getDimension(R.dimen.refresh_distance_to_trigger));
        addView(successView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Resets load-more, and for a BaseRecyclerAdapter also its data; notifyDataSetChanged redraws
     * in either case. An adapter must already be set on the recycler view.
     */
    public void clearAndRefresh(){
        recyclerView.resetLoadMore();
        if(recyclerView.getAdapter() instanceof BaseRecyclerAdapter){
            ((BaseRecyclerAdapter)recyclerView.getAdapter()).resetAll();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Turns the footer back on for a BaseRecyclerAdapter; other adapters are left unchanged.
     */
    public void clearAdapterExtras(){
        if(recyclerView.getAdapter() instanceof BaseRecyclerAdapter){
            ((BaseRecyclerAdapter)recyclerView.getAdapter()).enableFooter();
        }
    }

    /**
     * Installed as the request callback by bindLoader. Each method ends by forwarding to
     * pageCallback, so pageCallback must be set before a response arrives.
     */
    RequestCallback resultListener = new RequestCallback() {
        @Override
        public void onStart(ApiResult apiResult) {
            pageCallback.onStart(apiResult);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // The failure pane appears only when the adapter holds no data, so a failed load-more
            // keeps the existing rows; the failure message is taken from apiResult.extraInfo.
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            if(recyclerView.getAdapter()instanceof BaseRecyclerAdapter){
                if(((BaseRecyclerAdapter)recyclerView.getAdapter()).getDataCount()==0){
                    setState(PullToRefreshResultType.LOAD_FAILURE);
                    failureMessage.setText(apiResult.extraInfo);
                }
            }
            pageCallback.onFailure(apiResult,throwable);

        }

        @Override
        public void onSuccess(Object result, ApiResult apiResult) {
            // Old rows are cleared only when tag_clear_data_by_refresh is exactly "1", as
            // onPullRefresh sets it. The clear happens just before the new page is applied.
            HashMap params = apiResult.params;
            if(params!=null
                    &&params.containsKey("tag_clear_data_by_refresh")
                    &&"1".equals(params.get("tag_clear_data_by_refresh"))){
                if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                    ((BaseRecyclerAdapter) recyclerView.getAdapter()).resetAll();
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            onDataLoaded(result, apiResult);
        }
    };

    /**
     * Footer rules, first match wins: fewer items than pageDefaultSize gives default; a single
     * page gives end; pageIndex at or past pageCount gives end; otherwise more can load. Example:
     * size 16, 16 items, pageCount 3, pageIndex 2 gives LOADING_FINISH.
     */
    protected void onDataLoaded(Object result, ApiResult apiResult) {
            swipeRefreshLayout.setRefreshing(false);

            if(apiResult.errorInfo==null){
                recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            }
            else {

                int pageCount = apiResult.errorInfo.getPageCount();
                int itemCount = apiResult.errorInfo.getItemCount();
                apiResult.errorInfo.getTotalCount();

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
            // A result at position 0 with an empty adapter shows the EMPTY pane; with data, the
            // footer is reset to default, overriding the rules above. An adapter that is not a
            // BaseRecyclerAdapter always gets LOAD_SUCCESS.
            if(recyclerView.getAdapter()instanceof BaseRecyclerAdapter) {
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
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


            pageCallback.onSuccess(result,apiResult);
    }

    /**
     * The identity check keeps resultListener from being stored as pageCallback when the same
     * dispatcher is bound again. The method then resets the page to 1, re-enables the footer,
     * applies the state and rebinds the refresh, load-more and reconnect handlers.
     */
    public void bindLoader(final RequestDispatcher loader, PullToRefreshResultType defaultState) {
        this.loader = loader;
        if (this.loader.getRequest().getCallback() != resultListener) {
            this.pageCallback = this.loader.getRequest().getCallback();
            this.loader.getRequest().setCallback(resultListener);
        }
        this.pageIndex.set(firstPage);
        this.clearAdapterExtras();
        // Only LOADING clears the list; other starting states keep the current rows.
        switch (defaultState){
            case LOADING:this.clearAndRefresh();break;
        }
        this.setState(defaultState);
        this.bindRefresh();
        this.bindLoadMore();
        this.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                if(recyclerView.getAdapter()instanceof BaseRecyclerAdapter){
                    ((BaseRecyclerAdapter)recyclerView.getAdapter()).resetAll();
                }
                reconnect();
            }
        });
    }

    /**
     * Cancels the request, then puts pageCallback back as the request callback; loadFirstPage then
     * reaches bindLoader, which takes it into pageCallback again and reinstalls resultListener. A
     * loader must already be bound.
     */
    public void reconnect(){
        if (this.loader.getRequest() != null) {
            this.loader.getRequest().cancel();
        }
        this.loader.getRequest().setCallback(pageCallback);
        this.loadFirstPage(loader);
    }

    /**
     * The page index returns to 1 before the submit, so the response's page checks run against
     * page 1. refreshListener runs even when no loader is bound.
     */
    public void onPullRefresh(){
        setState(PullToRefreshResultType.PULL_TO_REFRESH);
        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        recyclerView.resetLoadMore();
        this.pageIndex.set(firstPage);
        if(loader!=null){
            HashMap<String,String> params=new HashMap<>();
            params.put("tag_clear_data_by_refresh", "1");
            loader.submitWith(params);
        }
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    /**
     * {@link #bindLoader(RequestDispatcher, PullToRefreshResultType)}
     */
    public void bindLoaderWithParams(final RequestDispatcher loader, PullToRefreshResultType defaultState, HashMap<String,String> params) {
        // Binds first, so the response to this submit already passes through resultListener.
        this.bindLoader(loader,defaultState);
        if(loader!=null){
            loader.submitWith(params);
        }
    }

    public SwipeRefreshLayout getLayoutSwipeRefresh() {
        return swipeRefreshLayout;
    }

    public UltimateRecyclerView getRecyclerView() {
        return recyclerView;
    }


    public int getVerticalOffset() {
        return verticalOffset;
    }


    public void bindLoadMore() {
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request, so the page-count checks in onDataLoaded
                // compare against the page just requested. A list that clearAndRefresh emptied
                // asks for the first page again.
                pageIndex.set(recyclerView.getAdapter().getItemCount() == 0 ? firstPage : pageIndex.get() + 1);
                recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                // The submit is posted 400 ms later on the recycler view, and loader is read when
                // the delay ends.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loader != null) {
                            loader.submit();
                        }
                    }
                }, 400);

            }
        });
    }

    /**
     * The swipe gesture leads into onPullRefresh.
     */
    public void bindRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
    }

    public void setFooterStatus(UltimateRecyclerAdapterFooterStatus footerStatus) {
        recyclerView.setFooterStatus(footerStatus);
    }

    public void setRefreshStatus(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    /**
     * Starts in LOADING: clears the list, shows the loading pane and submits with empty params.
     */
    public void loadFirstPage(RequestDispatcher loader) {
        this.loadWithType(loader, PullToRefreshResultType.LOADING);
    }

    public void loadWithType(RequestDispatcher loader, PullToRefreshResultType type){
        this.bindLoaderWithParams(loader, type,new HashMap<String, String>());
    }


}
