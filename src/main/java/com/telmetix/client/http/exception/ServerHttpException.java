/*
 * Checked exception whose message is exactly the code string passed in.
 */
package com.telmetix.client.http.exception;

/**
 * 定义一个因接口返回码不正确而导致的异常
 */
public class ServerHttpException extends Exception {

    public ServerHttpException(String code) {
        super(code);
    }
}
