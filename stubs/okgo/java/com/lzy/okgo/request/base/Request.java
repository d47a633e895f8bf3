// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: one request, which runs on the
// OkHttp client that OkGo holds. execute() tells the callback onStart, sends the request (again,
// up to the retry count, after a failure in the network), converts the reply with the callback
// and hands the outcome to onSuccess, or to onError when no reply came or it didn't convert, then
// onFinish, both on the main thread. A reply with any HTTP code goes to onSuccess; its
// isSuccessful() tells a 2xx code.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected CacheMode cacheMode;
    protected int retryCount;

    private Call rawCall;
    private RuntimeException buildError;

    public Request(String url) {
        this.url = url;
        cacheMode = OkGo.getInstance().getCacheMode();
        retryCount = OkGo.getInstance().getRetryCount();
    }

    public abstract HttpMethod getMethod();

    /**
     * Builds the OkHttp request from the url, the params and the tag.
     */
    protected abstract okhttp3.Request generateRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * The OkHttp call that this request runs, made on first use; null when the url or the params
     * make no request.
     */
    public synchronized Call getRawCall() {
        if (rawCall == null && buildError == null) {
            try {
                rawCall = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
            } catch (RuntimeException e) {
                buildError = e;
            }
        }
        return rawCall;
    }

    public void execute(Callback<T> callback) {
        callback.onStart(this);
        Call call = getRawCall();
        if (call == null) {
            deliver(callback, Response.<T>error(buildError, null, null));
            return;
        }
        enqueue(call, callback, 0);
    }

    private void enqueue(Call call, final Callback<T> callback, final int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && attempt < retryCount) {
                    Call retry = call.clone();
                    synchronized (Request.this) {
                        rawCall = retry;
                    }
                    enqueue(retry, callback, attempt + 1);
                    return;
                }
                deliver(callback, Response.<T>error(e, call, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    result = Response.success(callback.convert(response), call, response);
                } catch (Throwable t) {
                    result = Response.error(t, call, response);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            Call call = response.getRawCall();
            if (call != null && call.isCanceled() && response.getException() == null) {
                // Cancelled before its answer reached the main thread: it ends as cancelled.
                callback.onError(Response.<T>error(new IOException("Canceled"), call, null));
            } else if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
