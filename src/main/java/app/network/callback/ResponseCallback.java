/*
 * Callback contract combining ResponseConverter with OkGo's Callback, redeclaring the success,
 * cache, progress, error, start and finish hooks for one response type.
 */
package app.network.callback;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.model.Response;
import app.response.ResponseConverter;

public interface ResponseCallback<T> extends ResponseConverter<T>, Callback<T> {

  void onSuccess(Response<T> response);

  void onCacheSuccess(Response<T> response);

  void onProgress(Progress progress);

  void onError(Response<T> response);

  void onStart(Request<T, ? extends Request> request);

  void onFinish();
}
