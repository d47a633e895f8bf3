/*
 * Hosts a recycler view inside a swipe-refresh layout and places itself between a
 * RequestDispatcher and the page's own callback. bindDataSource keeps the request's existing
 * callback as pageCallback and installs the lazily built inner callback. Each response therefore
 * first updates the refresh spinner, footer, adapter and state here, and is then forwarded to
 * pageCallback. loadData binds and then submits, and startLoading and retry run it in the LOADING
 * state; a swipe resubmits the bound dispatcher, and a reconnect click retries through retry. The
 * cancel flag is cleared on each bind and, while set, makes successful responses be dropped.
 */
package com.telmetix.client.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import app.network2.RequestDispatcher;

import apiresult.ApiResult;

import callback.RequestCallback;

import refresh.ReconnectListener;

public class PullToRefreshRecyclerView extends PullToRefreshBaseView {

    protected UltimateRecyclerView recyclerView;

    protected SwipeRefreshLayout layoutSwipeRefresh;

    /**
     * Built once by getInnerHttpListener and compared by identity in bindDataSource to tell
     * whether a request is already wrapped.
     */
    protected RequestCallback innerHttpListener;

    /**
     * While true, onSuccess ignores responses; setCancel sets it and every bindDataSource call
     * clears it again.
     */
    protected boolean cancel = false;

    protected int verticalOffset;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without attaching so it can be added below with explicit full-size
        // RelativeLayout parameters; the recycler and the refresh layout are looked up inside this
        // inflated tree.
        successView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_recycler_success, this,
                false);
        recyclerView = successView.findViewById(R.id.rvContent);
        layoutSwipeRefresh = successView.findViewById(R.id.layoutSwipeRefresh);
        addView(successView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public RequestCallback getInnerHttpListener() {
        if (innerHttpListener == null) {
            innerHttpListener = new RequestCallback() {
                @Override
                public void onStart(ApiResult result) {
                    pageCallback.onStart(result);
                }

                @Override
                public void onSuccess(Object tag, ApiResult result) {
                    // Returns before the adapter, the refresh spinner, the state or pageCallback
                    // are touched.
                    if (cancel) {
                        return;
                    }
                    // A response for page 1 starts from an empty adapter; for any other page index
                    // the existing items stay and only handleResult runs.
                    if (getPageIndex() == 1) {
                        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                            ((BaseRecyclerAdapter) recyclerView.getAdapter()).resetAll();
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    handleResult(tag, result);
                }

                @Override
                public void onFailure(ApiResult result, Throwable throwable) {
                    // Stops the spinner and resets the footer before showing LOAD_FAILURE with the
                    // result's extraInfo text, then lets pageCallback react to the same failure.
                    layoutSwipeRefresh.setRefreshing(false);
                    recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
                    setState(PullToRefreshResultType.LOAD_FAILURE);
                    failureMessage.setText(result.extraInfo);
                    pageCallback.onFailure(result, throwable);
                }
            };
        }
        return innerHttpListener;
    }


    /**
     * Overridable; a null data field is shown as EMPTY and pageCallback is not told, otherwise
     * LOAD_SUCCESS is set before pageCallback.onSuccess receives the tag and result.
     */
    protected void handleResult(Object tag, ApiResult result) {
        layoutSwipeRefresh.setRefreshing(false);
        if (result.data == null) {
            setState(PullToRefreshResultType.EMPTY);
        } else {
            setState(PullToRefreshResultType.LOAD_SUCCESS);
            pageCallback.onSuccess(tag, result);
        }
    }

    public void bindDataSource(final RequestDispatcher httpLoader, PullToRefreshResultType state) {
        this.loader = httpLoader;
        cancel = false;
        // With a null dispatcher the loader field is cleared and nothing else is bound, so
        // listeners from an earlier bind stay in place.
        if (httpLoader == null) {
            return;
        }
        // The identity check keeps a second bind of the same request from storing the inner
        // callback as pageCallback, which would make every forwarded call come back to itself.
        if (loader.getRequest().getCallback() != getInnerHttpListener()) {
            // Keep the original callback
            pageCallback = loader.getRequest().getCallback();
            // Register the new callback
            loader.getRequest().setCallback(getInnerHttpListener());
        }
        // Only LOADING clears the recycler and adapter before the state is set; any other state is
        // passed to setState unchanged.
        switch (state) {
            case LOADING:
                recyclerView.resetForReload();
                if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                    ((BaseRecyclerAdapter) recyclerView.getAdapter()).resetAll();
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
        setState(state);
        layoutSwipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe marks PULL_TO_REFRESH, resets the recycler, resubmits the bound
                        // dispatcher if there is one and then notifies refreshListener.
                        setState(PullToRefreshResultType.PULL_TO_REFRESH);
                        recyclerView.resetForReload();
                        if (loader != null) {
                            loader.submit();
                        }
                        if (refreshListener != null) {
                            refreshListener.refresh();
                        }
                    }
                }
        );

        setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                // Reconnect clears the adapter items first, then retry resubmits through the
                // LOADING path.
                if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                    ((BaseRecyclerAdapter) recyclerView.getAdapter()).resetAll();
                }
                retry();
            }
        });
    }

    public void retry() {
        // Putting pageCallback back on the request makes bindDataSource see a foreign callback and
        // wrap it again, so pageCallback keeps the same object and the inner callback is
        // reinstalled before submit.
        loader.getRequest().setCallback(pageCallback);
        startLoading(loader);
    }

    public void loadData(final RequestDispatcher httpLoader, PullToRefreshResultType state) {
        // Binding comes before submit so the inner callback is on the request when the first
        // response arrives.
        bindDataSource(httpLoader, state);
        if (loader != null) {
            loader.submit();
        }
    }

    public SwipeRefreshLayout getLayoutSwipeRefresh() {
        return layoutSwipeRefresh;
    }

    public UltimateRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void startLoading(final RequestDispatcher httpLoader) {
        loadData(httpLoader, PullToRefreshResultType.LOADING);
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setFooterStatus(UltimateRecyclerAdapterFooterStatus footerStatus) {
        recyclerView.setFooterStatus(footerStatus);
    }

    public int getVerticalOffset() {
        return this.verticalOffset;
    }

    public void setVerticalOffset(int verticalOffset)
    {
        this.verticalOffset = verticalOffset;
    }


}
