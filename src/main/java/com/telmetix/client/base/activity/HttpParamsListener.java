/*
 * Callback that receives HttpParams when they are first ready and again when they are updated.
 */
package com.telmetix.client.base.activity;

import com.lzy.okgo.model.HttpParams;

public interface HttpParamsListener {

    void onParamsReady(HttpParams params);

    void onParamsUpdated(HttpParams params);
}
