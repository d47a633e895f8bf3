package com.telmetix.client.network.callback;

import com.telmetix.client.network.response.HttpResponse;

/**
 * What a request of the HTTP engine tells, on the main thread: the data or the error, then
 * onFinish.
 */
public interface HttpCallback<T> {

    void onResponse(T data, HttpResponse response);

    void onError(HttpResponse response, Throwable throwable);

    void onFinish(HttpResponse response);
}
