/*
 * Maps each lifecycle dispatch onto exactly one BaseLifecycleObserver handler without reflection:
 * the lifecycle library calls callMethods once per event with onAny false, and once more with
 * onAny true to reach the ON_ANY handler.
 */
package com.telmetix.client.module.common.activity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
  final BaseLifecycleObserver observer;

  BaseLifecycleObserver_LifecycleAdapter(BaseLifecycleObserver observer) {
    this.observer = observer;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    // With no logger each matching handler is called directly; with one, approveCall returns false
    // for a name already invoked during this dispatch, so the same handler never runs twice.
    boolean hasLogger = logger != null;
    if (onAny) {
      if (!hasLogger || logger.approveCall("any", 1)) {
        observer.any();
      }
      // Returning here keeps an onAny call from also triggering the event-specific handler.
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("create", 1)) {
        observer.create();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("start", 1)) {
        observer.start();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("resume", 1)) {
        observer.resume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("pause", 1)) {
        observer.pause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("stop", 1)) {
        observer.stop();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("destroy", 1)) {
        observer.destroy();
      }
      // An event not matched above, including ON_ANY passed with onAny false, calls nothing.
      return;
    }
  }
}
