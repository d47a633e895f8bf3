/*
 * Tried before the shared handler; setting isIntercept skips that handler.
 */
package com.telmetix.client.flutter.handler;

import com.telmetix.client.flutter.model.ChannelResult;

/**
 * 自处理接口
 */
public interface HandlerListener {

    ChannelResult handlerMyself(String event, Object arguments);
}
