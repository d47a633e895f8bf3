/*
 * Wraps a Retrofit call so that its results reach the caller's callback through an executor, and
 * logs each outcome. enqueue stores the caller's callback, tells a CallLifecycleListener that the
 * call started, and enqueues this object as the callback of the wrapped call. onResponse and
 * onFailure then hand the delivery to the executor, which forwards the result and announces
 * completion. When a lifecycle owner is set, the call is added to CallTracker on enqueue and
 * removed when a result arrives.
 */
package com.dallatix.retrofithelper.call;

import tracker.CallTracker;
import listener.CallLifecycleListener;
import netlog.NetworkLogger;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OkHttpBgCall<T> extends OkHttpLifecycleCall<T>
        implements LifecycleAwareCall<T>, Callback<T> {

    private Executor executor;
    private Callback<T> callback;
    private Object lifecycleOwner;

    OkHttpBgCall(Executor executor, Call<T> delegate) {
        super(delegate);
        this.executor = executor;
    }

    public Object getLifecycleOwner() {
        return lifecycleOwner;
    }

    private void notifyCallFinished() {
        if (callback != null && callback instanceof CallLifecycleListener) {
            ((CallLifecycleListener) callback).onCallFinished(this);
        }
    }

    private void notifyCallStarted() {
        if (callback != null && callback instanceof CallLifecycleListener) {
            ((CallLifecycleListener) callback).onCallStarted(this);
        }
    }

    @Override
    public void enqueue(Callback callback) {
        if (lifecycleOwner != null) {
            CallTracker.getInstance().add(this);
        }
        this.callback = callback;
        notifyCallStarted();
        // Passing this rather than the caller's callback routes both outcomes through onResponse
        // and onFailure below.
        super.enqueue(this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (lifecycleOwner != null) {
                    CallTracker.getInstance().remove(OkHttpBgCall.this);
                }
                if (callback != null) {
                    callback.onFailure(OkHttpBgCall.this, t);
                    notifyCallFinished();
                }
            }
        });
        // Logging runs on the delivering thread right after the task is handed to the executor,
        // not inside that task.
        NetworkLogger.getInstance().logFailure(call , t);
    }

    @Override
    public void onResponse(Call<T> call, final retrofit2.Response<T> response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (lifecycleOwner != null) {
                    CallTracker.getInstance().remove(OkHttpBgCall.this);
                }
                // A response that arrives after cancel is reported to the caller as a failure with
                // an IOException instead.
                if (isCanceled()) {
                    callback.onFailure(OkHttpBgCall.this, new IOException("Canceled"));
                } else {
                    callback.onResponse(OkHttpBgCall.this, response);
                }
                notifyCallFinished();
            }
        });

        NetworkLogger.getInstance().logResponse(call, response);
    }

    @Override
    public OkHttpBgCall<T> clone() {
        // The copy keeps the executor but not the stored callback or lifecycle owner.
        return new OkHttpBgCall<>(executor, super.clone());
    }
}
