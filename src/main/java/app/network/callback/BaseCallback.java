package app.network.callback;

import com.lzy.okgo.model.Progress;

import app.network.model.NetResponse;
import app.network.util.NetLogger;

/**
 * Only onCacheSuccess, onStart and convert remain abstract for subclasses.
 */
public abstract class BaseCallback<T> implements ResponseCallback<T> {

  @Override
  public void onSuccess(NetResponse<T> response) {
      // Overriding onSuccess without calling super drops this exception logging.
      NetLogger.printStackTrace(response.getException());
  }

  @Override
  public void onProgress(Progress progress) {

  }

  @Override
  public void onError(NetResponse<T> response) {

  }

  @Override
  public void onFinish() {

  }
}
