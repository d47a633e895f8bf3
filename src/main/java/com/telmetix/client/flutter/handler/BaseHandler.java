/*
 * The contract for the single handler installed through HandlerUtils.initHandler. It receives each
 * call not intercepted by a HandlerListener, plus optional reply and HTTP listeners.
 */
package com.telmetix.client.flutter.handler;

import android.content.Context;

import com.telmetix.client.flutter.listener.ChannelResultListener;
import com.telmetix.client.flutter.listener.HttpResultListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 处理依赖接口
 */
public abstract class BaseHandler {

    public abstract void handle(Context context, MethodCall call, MethodChannel.Result result, ChannelResultListener resultListener, HttpResultListener httpResultListener);
}
