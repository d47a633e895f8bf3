// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: the outcome of a request as the
// callbacks receive it, either a reply (its code, message and converted body) or the error that
// ended the request.
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private int code = -1;
    private String message;
    private Throwable exception;
    private okhttp3.Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.code = rawResponse.code();
        response.message = rawResponse.message();
        return response;
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        if (rawResponse != null) {
            response.code = rawResponse.code();
            response.message = rawResponse.message();
        }
        return response;
    }

    public T getBody() {
        return body;
    }

    /**
     * The HTTP status code, or -1 when no reply came.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * True for a reply with a 2xx code whose body converted without error.
     */
    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }

    public okhttp3.Call getRawCall() {
        return rawCall;
    }
}
