// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: how a request uses the response
// cache. This stand-in keeps no cache, so every mode sends the request as NO_CACHE does.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
