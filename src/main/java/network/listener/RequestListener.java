/*
 * Template for request lifecycle hooks. Each public on method forwards to its matching handle
 * method only when shouldHandle accepts the request. Subclasses supply all four abstract methods.
 */
package network.listener;

import app.network2.ApiRequestTask;
import apiresult.ApiResult;

public abstract class RequestListener {
    public void onStart(ApiRequestTask<?> request) {
        if (shouldHandle(request)) {
            handleStart(request);
        }
    }

    public void onError(ApiRequestTask<?> request, Throwable throwable) {
        if (shouldHandle(request)) {
            handleError(request, throwable);
        }
    }

    public void onResponse(ApiRequestTask<?> request, ApiResult<?> apiResult) {
        if (shouldHandle(request)) {
            handleResponse(request, apiResult);
        }
    }

    public abstract void handleStart(ApiRequestTask<?> request);

    public abstract void handleError(ApiRequestTask<?> request, Throwable throwable);

    public abstract void handleResponse(ApiRequestTask<?> request, ApiResult<?> apiResult);

    public abstract boolean shouldHandle(ApiRequestTask<?> request);
}
