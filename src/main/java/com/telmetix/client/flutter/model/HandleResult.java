/*
 * Generic holder for a status code, a message, a payload of type T and an interception flag.
 */
package com.telmetix.client.flutter.model;

public class HandleResult<T> {

    /**
     * 状态码
     */
    public int code;

    /**
     * 消息
     */
    public String message;

    /**
     * 结果
     */
    public T result;

    /**
     * 是否拦截
     * true为拦截，后续业务不处理
     */
    public boolean isIntercept;
}
