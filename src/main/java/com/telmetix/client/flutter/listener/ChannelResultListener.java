/*
 * Receives each ChannelResult to complete the Flutter call; the HandlerUtils default sends it as
 * JSON.
 */
package com.telmetix.client.flutter.listener;

import com.telmetix.client.flutter.model.ChannelResult;

import io.flutter.plugin.common.MethodChannel;

/**
 * 监听给flutter端方法的执行结果
 */
public interface ChannelResultListener {

    void callback(MethodChannel.Result result, ChannelResult channelResult);
}
