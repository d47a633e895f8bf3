/*
 * Extends the pull-to-refresh recycler view with its own request callback and footer setup.
 * getInnerHttpListener creates one callback, caches it in the inherited innerHttpListener field
 * and returns that same instance on later calls. On a failure the callback stops the refresh
 * spinner and passes the error to pageCallback; on a start it passes the start to pageCallback; on
 * a success it hands the response to handleResult. bindDataSource runs the parent's binding first
 * and then enables the adapter footer.
 */
package com.telmetix.client.module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;

import app.network2.RequestDispatcher;

import callback.RequestCallback;

import apiresult.ApiResult;

public class PullToRefreshRecyclerHomeViewEx extends PullToRefreshRecyclerView {

    public PullToRefreshRecyclerHomeViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public RequestCallback getInnerHttpListener() {
        // The callback is built only on the first call, so every request bound to this view
        // reports through one shared instance.
        if (innerHttpListener == null) {
            innerHttpListener = new RequestCallback() {
                @Override
                public void onFailure(ApiResult apiError, Throwable cause) {
                    layoutSwipeRefresh.setRefreshing(false);
                    // The failure state and the error's extraInfo text replace the list only when
                    // a BaseRecyclerAdapter holds zero items; rows that are already loaded stay
                    // visible.
                    if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter) recyclerView.getAdapter()).getDataCount() == 0) {
                        PullToRefreshRecyclerHomeViewEx.this.setState(PullToRefreshResultType.LOAD_FAILURE);
                        PullToRefreshRecyclerHomeViewEx.this.failureMessage.setText(apiError.extraInfo);
                    }
                    // pageCallback hears of every failure, whether or not the failure view was
                    // shown.
                    pageCallback.onFailure(apiError, cause);
                }

                @Override
                public void onStart(ApiResult apiStart) {
                    pageCallback.onStart(apiStart);
                }

                @Override
                public void onSuccess(Object response, ApiResult apiSuccess) {
                    PullToRefreshRecyclerHomeViewEx.this.handleResult(response, apiSuccess);
                }
            };
        }
        return innerHttpListener;
    }

    @Override
    public void bindDataSource(RequestDispatcher dataSource, PullToRefreshResultType pullToRefreshResultType) {
        super.bindDataSource(dataSource, pullToRefreshResultType);
        // The footer is enabled only after the parent binding, and only for a BaseRecyclerAdapter;
        // any other adapter gets no footer.
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).enableFooter();
        }
    }
}
