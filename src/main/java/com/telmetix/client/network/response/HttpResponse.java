package com.telmetix.client.network.response;

/**
 * The reply to a request of the HTTP engine (engine.DefaultHttpEngine): its HTTP code (-1 when no
 * reply came), the body text, the message that tells what went wrong, and the data that was read
 * from the body.
 */
public class HttpResponse {
    public int code = -1;
    public String body;
    public String message;
    public Object data;
}
