/*
 * Declares empty handlers, one per lifecycle event, for subclasses to override;
 * BaseLifecycleObserver_LifecycleAdapter dispatches to them. any() is bound to ON_ANY, which the
 * lifecycle library delivers alongside every concrete event.
 */
package com.telmetix.client.module.common.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class BaseLifecycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void create() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void start() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void resume() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void pause() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void stop() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destroy() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
    public void any() {
    }
}
