package com.telmetix.client.views.pulltorefresh;

/**
 * The state of pull to refresh view
 */
public enum PullToRefreshResultType {

    /**
     * Only EMPTY, LOAD_FAILURE, LOAD_SUCCESS and LOADING change PullToRefreshStatusView.
     */
    LOAD_SUCCESS, LOAD_FAILURE, EMPTY, LOADING, PULL_TO_REFRESH, LOADING_HEADER, LOAD_NO_NETWORK
}
