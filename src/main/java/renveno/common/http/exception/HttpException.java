/*
 * Checked exception that wraps a cause; its message becomes the cause's toString.
 */
package renveno.common.http.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
