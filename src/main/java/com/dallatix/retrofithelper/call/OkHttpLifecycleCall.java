/*
 * Forwards every Call method to a wrapped Retrofit call. As a lifecycle observer, it cancels that
 * call once its owner reaches the watched event, and then removes itself so it is not notified
 * again.
 */
package com.dallatix.retrofithelper.call;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OkHttpLifecycleCall<T> implements Call, LifecycleObserver {

    private Call<T> delegate;
    /**
     * Set to ON_DESTROY here; onStateChanged ignores every other event.
     */
    private Lifecycle.Event lifecycleEvent = Lifecycle.Event.ON_DESTROY;
    private final String tag = "LifecycleCall";

    OkHttpLifecycleCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a plain copy of the wrapped call, without this lifecycle wrapper.
     */
    @Override public Call<T> clone() {
        return delegate.clone();
    }

    @Override public void cancel() {
        delegate.cancel();
    }

    @Override public void enqueue(Callback callback) {
        delegate.enqueue(callback);
    }

    @Override public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override public Request request() {
        return delegate.request();
    }

    @Override public okio.Timeout timeout() {
        return delegate.timeout();
    }


    // Cancels the call and stops observing once the watched lifecycle event arrives
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (lifecycleEvent != event) {
            return;
        }

        // Checking first avoids cancelling a call that is already cancelled.
        if (!isCanceled()) { cancel(); }

        owner.getLifecycle().removeObserver(this);
    }
}
