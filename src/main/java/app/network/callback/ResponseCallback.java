package app.network.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import app.network.model.NetResponse;
import app.response.ResponseConverter;

/**
 * Implementations both convert the raw response and receive every lifecycle event.
 */
public interface ResponseCallback<T> extends ResponseConverter<T> {

  void onSuccess(NetResponse<T> response);

  void onCacheSuccess(NetResponse<T> response);

  void onProgress(Progress progress);

  void onError(NetResponse<T> response);

  void onStart(Request<T, ? extends Request> request);

  void onFinish();
}
