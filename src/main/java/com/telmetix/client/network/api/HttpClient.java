/*
 * Sends a catalogue search as a form POST through the app's HTTP engine and turns the JSON reply
 * into a list of HomeListBean products. The caller's list callback is wrapped in a string
 * callback: its onResponse checks the shop's code, fills response.message or response.data, and
 * calls the caller's onResponse or onError. Engine errors and onFinish pass straight through to
 * the caller.
 */
package com.telmetix.client.network.api;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpMethod;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.response.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.ServerConfig;
import app.util.JsonUtils;
import engine.DefaultHttpEngine;

/**
 * Calls of the shop's API that go through the app's HTTP engine rather than through ApiRequests.
 */
public class HttpClient {

    /**
     * Appended to ServerConfig.apiBaseUrl, so the base is expected to carry no trailing slash.
     */
    static final String SEARCH_PATH = "/api/search/display/";
    static final int SEARCH_PAGE_SIZE = 20;

    /**
     * Searches the catalogue for the words: the first page of the products found. A reply whose
     * code is not "00" ends in onError with the shop's message.
     */
    public static void search(Context context, String keywords, final HttpCallback<ArrayList<HomeListBean>> callback) {
        // Sent as form fields, all strings; only the first page is ever asked for, with at most
        // SEARCH_PAGE_SIZE products.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", "1");
        params.put("pageSize", String.valueOf(SEARCH_PAGE_SIZE));
        new DefaultHttpEngine().send(HttpMethod.POST, ServerConfig.apiBaseUrl + SEARCH_PATH, params, context.hashCode(), new HttpCallback<String>() {
            @Override
            public void onResponse(String body, HttpResponse response) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (!"00".equals(json.optString("code"))) {
                        String message = json.optString("msg");
                        // optString gives "" for a missing key, so a reply without "msg" or with
                        // an empty one falls back to "message".
                        response.message = TextUtils.isEmpty(message) ? json.optString("message") : message;
                        callback.onError(response, new Exception(response.message));
                        return;
                    }
                    JSONObject result = json.optJSONObject("result");
                    // A success reply lacking "result" or "result.list" yields an empty list
                    // rather than an error.
                    JSONArray list = result == null ? null : result.optJSONArray("list");
                    ArrayList<HomeListBean> products = new ArrayList<>();
                    if (list != null) {
                        products.addAll(JsonUtils.fromJsonList(list.toString(), HomeListBean.class));
                    }
                    response.data = products;
                    callback.onResponse(products, response);
                } catch (Exception e) {
                    response.message = e.getMessage();
                    callback.onError(response, e);
                }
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
