package com.telmetix.client.http.core;

import android.content.Context;

import com.lzy.okgo.model.HttpMethod;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.parser.ResponseParser;
import com.telmetix.client.network.response.HttpResponse;

import java.util.Map;

import http.HttpModule;

/**
 * One form POST of the body to host + path on the app's HTTP engine (HttpModule), for servers
 * other than the app's API. The parser turns the reply into the data that the callback gets; a
 * reply that it can't read goes to onError. onFinish comes last.
 */
public class HttpRequest<T> {

    private final Context context;
    private final String url;
    private final Map<String, String> body;
    private ResponseParser<T> parser = new ResponseParser<>();
    private HttpCallback<T> callback;

    public HttpRequest(Context context, String host, String path, Map<String, String> body) {
        this.context = context;
        this.url = host + path;
        this.body = body;
    }

    public void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public void setCallback(HttpCallback<T> callback) {
        this.callback = callback;
    }

    public void execute() {
        HttpModule.getEngine().send(HttpMethod.POST, url, body, context, new HttpCallback<String>() {
            @Override
            public void onResponse(String data, HttpResponse response) {
                T parsed;
                try {
                    parsed = parser.parse(response);
                } catch (Exception e) {
                    response.message = e.toString();
                    if (callback != null) {
                        callback.onError(response, e);
                    }
                    return;
                }
                response.data = parsed;
                if (callback != null) {
                    callback.onResponse(parsed, response);
                }
            }

            @Override
            public void onError(HttpResponse response, Throwable throwable) {
                if (callback != null) {
                    callback.onError(response, throwable);
                }
            }

            @Override
            public void onFinish(HttpResponse response) {
                if (callback != null) {
                    callback.onFinish(response);
                }
            }
        });
    }
}
