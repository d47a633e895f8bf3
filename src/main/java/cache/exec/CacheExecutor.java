/*
 * Contract for running a request and handing its outcome to a ResponseCallback.
 */
package cache.exec;

import app.network.callback.ResponseCallback;

public interface CacheExecutor<T> {


    /**
     * 执行方法
     */
    void execute(ResponseCallback<T> callback);

}
