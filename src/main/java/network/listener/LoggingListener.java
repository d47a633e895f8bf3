/*
 * Logs each request's method and full URL when it starts, and the URL followed by the result's tip
 * when a response arrives; errors are not logged.
 */
package network.listener;

import app.network2.ApiRequestTask;
import apiresult.ApiResult;
import app.logging.Logger;

public class LoggingListener extends RequestListener {

    @Override
    public void handleStart(ApiRequestTask<?> request) {
        String url = request.getFullUrl();
        Logger.info("HttpClientTask", "postRequest url >>> " + request.getMethod().toString() + ":" + url);
    }

    @Override
    public void handleError(ApiRequestTask<?> request, Throwable throwable) {

    }

    @Override
    public void handleResponse(ApiRequestTask<?> request, ApiResult<?> apiResult) {
        // The URL and tip are joined with no separator between them.
        Logger.info("HttpClientTask", "response >>> " + request.getFullUrl() + apiResult.tip);
    }

    @Override
    public boolean shouldHandle(ApiRequestTask<?> request) {
        return true;
    }
}
