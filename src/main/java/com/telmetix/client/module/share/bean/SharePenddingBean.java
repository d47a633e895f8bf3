/*
 * Defers a share result until start is called. onShareSuccess and onShareFail each replace the
 * stored runnable with one that notifies the given listener, and each returns this for chaining.
 * start runs the stored runnable when one is set, and can run it again on later calls.
 */
package com.telmetix.client.module.share.bean;

import listener.RequestListener;

public class SharePenddingBean {

    public Runnable penddingRunnable;

    public SharePenddingBean() {
    }

    public SharePenddingBean(Runnable penddingRunnable) {
        this.penddingRunnable = penddingRunnable;
    }

    public void start() {
        if (penddingRunnable != null) {
            penddingRunnable.run();
        }
    }

    public SharePenddingBean onShareFail(String responseStr, Throwable throwable, RequestListener listener) {
        penddingRunnable = () -> {
            listener.onError(responseStr, throwable);
        };
        return this;
    }

    public SharePenddingBean onShareSuccess(String responseStr, RequestListener listener) {
        penddingRunnable = () -> {
            listener.onSuccess(responseStr);
        };
        return this;
    }
}
