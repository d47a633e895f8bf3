/*
 * Abstract callback base that passes a response's exception to NetLogger and gives empty progress,
 * error and finish hooks, leaving conversion and the start and cache hooks to subclasses.
 */
package app.network.callback;

import com.lzy.okgo.model.Progress;

import com.lzy.okgo.model.Response;
import app.network.util.NetLogger;

public abstract class BaseCallback<T> implements ResponseCallback<T> {

  @Override
  public void onSuccess(Response<T> response) {
      NetLogger.printStackTrace(response.getException());
  }

  @Override
  public void onProgress(Progress progress) {

  }

  @Override
  public void onError(Response<T> response) {

  }

  @Override
  public void onFinish() {

  }
}
