/*
 * Callback for a request: told when it starts, when it fails with a throwable, or when it succeeds
 * with typed data, each call carrying the ApiResult.
 */
package callback;

import apiresult.ApiResult;

public interface RequestCallback<T> {

    /**
     * 请求开始
     */
    void onStart(ApiResult result);

    /**
     * 失败时调用
     */
    void onFailure(ApiResult data, Throwable t);

    /**
     * 成功时调用
     */
    void onSuccess(T dataBean, ApiResult result);
}
