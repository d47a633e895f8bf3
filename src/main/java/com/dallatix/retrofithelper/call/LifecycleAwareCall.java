/*
 * Marker type combining a Retrofit call with lifecycle observation.
 */
package com.dallatix.retrofithelper.call;

import androidx.lifecycle.LifecycleObserver;

import retrofit2.Call;

public interface LifecycleAwareCall<T> extends Call, LifecycleObserver {
}
