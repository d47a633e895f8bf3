// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: what a request tells while it
// runs. onStart comes first, on the caller's thread; the others come on the main thread, and
// onFinish last.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onProgress(Progress progress);

    void onFinish();
}
