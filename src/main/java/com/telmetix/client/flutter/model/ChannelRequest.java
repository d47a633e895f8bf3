package com.telmetix.client.flutter.model;

/**
 * 与flutter通讯参数
 */
public class ChannelRequest {

    /**
     * 事件类型
     */
    public String event;

    /**
     * 参数
     */
    public String json;
}
