package com.telmetix.client.flutter.model;

/**
 * action参数
 */
public class ActionArguments {

    /**
     * 事件类型
     */
    public String event;

    /**
     * 参数
     */
    public Object data;
}
