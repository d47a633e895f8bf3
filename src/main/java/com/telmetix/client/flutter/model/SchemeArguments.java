package com.telmetix.client.flutter.model;

/**
 * Scheme参数
 */
public class SchemeArguments {

    /**
     * 跳转路径
     */
    public String path;
}
