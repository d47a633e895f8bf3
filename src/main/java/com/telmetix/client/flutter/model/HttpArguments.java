package com.telmetix.client.flutter.model;

import java.util.HashMap;

/**
 * http参数
 */
public class HttpArguments {

    /**
     * 服务器路径
     */
    public String serverPath;

    /**
     * 头
     */
    public HashMap<String, String> headers;

    /**
     * 参数
     */
    public HashMap<String, String> params;

    /**
     * 是否显示请求时Loading
     */
    public boolean showLoading;
}
