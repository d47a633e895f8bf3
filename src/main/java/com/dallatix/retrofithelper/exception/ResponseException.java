/*
 * Checked exception that pairs a response error message with a string code kept in a private
 * field.
 */
package com.dallatix.retrofithelper.exception;

/**
 * response异常
 */

public class ResponseException extends Exception {

    private String code;
    private Object body;

    public ResponseException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
