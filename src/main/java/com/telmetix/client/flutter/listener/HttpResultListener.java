/*
 * NcHandler notifies this after an http channel request, passing the parsed arguments and the
 * HttpResponse.
 */
package com.telmetix.client.flutter.listener;

import com.telmetix.client.flutter.model.HttpArguments;

/**
 * 监听Android端主动http请求结果
 */
public interface HttpResultListener {

    void success(HttpArguments arguments, Object httpResult);

    void fail(HttpArguments arguments, Object httpResult);
}
