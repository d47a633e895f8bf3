/*
 * Checked exception that wraps an underlying cause as an HTTP error.
 */
package com.dallatix.retrofithelper.exception;

/**
 * http异常
 */

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
