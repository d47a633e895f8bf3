/*
 * Lists the HTTP request methods a request can use.
 */
package com.telmetix.client.http.core;

/**
 * des:请求方式。
 */
public enum HttpMethods {
    GET,
    HEAD,
    TRACE,
    OPTIONS,
    DELETE,
    PUT,
    POST,
    PATCH
}
