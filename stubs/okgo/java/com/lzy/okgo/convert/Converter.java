// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: turns the raw reply into the body
// that the callbacks receive.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convert(okhttp3.Response response) throws Throwable;
}
