package com.telmetix.client.network.client;

import android.content.Context;

import com.lzy.okgo.model.HttpMethod;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.response.HttpResponse;

import java.util.Map;

import app.config.ServerConfig;
import engine.DefaultHttpEngine;

/**
 * Sends a request that a Flutter page asks for: a form POST to a path of the API server, on the
 * app's HTTP engine.
 */
public class HttpClient {

    private static final DefaultHttpEngine ENGINE = new DefaultHttpEngine();

    /**
     * serverPath is relative to the API base, e.g. "api/account/updatePwd/"; the reply's body text
     * is the data.
     */
    public static void send(Context context, String serverPath, Map<String, String> params, final HttpCallback<Object> callback) {
        String path = serverPath == null ? "" : serverPath;
        String url = ServerConfig.apiBaseUrl + (path.startsWith("/") ? path : "/" + path);
        ENGINE.send(HttpMethod.POST, url, params, context, new HttpCallback<String>() {
            @Override
            public void onResponse(String data, HttpResponse response) {
                callback.onResponse(data, response);
            }

            @Override
            public void onError(HttpResponse response, Throwable throwable) {
                callback.onError(response, throwable);
            }

            @Override
            public void onFinish(HttpResponse response) {
                callback.onFinish(response);
            }
        });
    }
}
