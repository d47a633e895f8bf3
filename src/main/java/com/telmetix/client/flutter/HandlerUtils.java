/*
 * Routes a Flutter method call to a handler. The caller's HandlerListener is offered the call
 * first. Unless it returns a result marked isIntercept, the call goes on to one process-wide
 * BaseHandler set through initHandler, together with listeners for the channel reply and the HTTP
 * outcome. The shorter overload supplies a reply listener that sends the result back as JSON.
 */
package com.telmetix.client.flutter;

import android.content.Context;
import android.util.Log;

import com.telmetix.client.flutter.handler.BaseHandler;
import com.telmetix.client.flutter.handler.HandlerListener;
import com.telmetix.client.flutter.listener.ChannelResultListener;
import com.telmetix.client.flutter.listener.HttpResultListener;
import com.telmetix.client.flutter.model.ChannelResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.util.JsonUtils;

public class HandlerUtils {

    /**
     * Shared by every caller. Until initHandler sets it, calls that are not intercepted are only
     * logged and dropped.
     */
    private static BaseHandler baseHandler;

    /**
     * 常规处理
     *
     * @param context               Activity上下文
     * @param call                  平台MethodCall类型参数
     * @param result                添加接收flutter端result结果
     * @param channelResultListener 监听flutter端返回结果
     * @param httpResultListener    监听Android端主动http请求结果
     */
    private static void commonHandler(Context context, MethodCall call, MethodChannel.Result result, ChannelResultListener channelResultListener, HttpResultListener httpResultListener) {
        if (baseHandler == null) {
            Log.e(HandlerUtils.class.getSimpleName(), "handler must be set");
            return;
        }

        baseHandler.handle(context, call, result, channelResultListener, httpResultListener);
    }

    /**
     * 调用处理
     *
     * @param context               Activity上下文
     * @param call                  平台MethodCall类型参数
     * @param result                添加接收flutter端result结果
     * @param handlerListener       自处理接口
     * @param httpResultListener    监听Android端主动http请求结果
     * @param channelResultListener 监听flutter端返回结果
     */
    public static void handleFlutterRequest(Context context, MethodCall call, MethodChannel.Result result, HandlerListener handlerListener, HttpResultListener httpResultListener, ChannelResultListener channelResultListener) {
        String event = call.method;
        Object data = call.arguments;
        String json = JsonUtils.toJson(data);
        ChannelResult handleResult = null;

        if (handlerListener != null) {
            handleResult = handlerListener.handlerMyself(event, data);
        }

        // A null result means the listener did not handle the call, so it falls through just like
        // a result whose isIntercept is false.
        if (handleResult == null || !handleResult.isIntercept) {
            commonHandler(context,call,result,channelResultListener,httpResultListener);
        }
    }

    public static void handleFlutterRequest(Context context, MethodCall call, MethodChannel.Result result, HandlerListener handlerListener, HttpResultListener httpResultListener) {
        // The default reply serializes the whole ChannelResult to a JSON string and completes the
        // Flutter call with it as a success.
        handleFlutterRequest(context,call, result, handlerListener, httpResultListener,new ChannelResultListener() {
            @Override
            public void callback(MethodChannel.Result result, ChannelResult channelResult) {
                result.success(JsonUtils.toJson(channelResult));
            }
        });
    }

    /**
     * @param baseHandler 将处理器handle
     */
    public static void initHandler(BaseHandler baseHandler) {
        HandlerUtils.baseHandler = baseHandler;
    }
}
