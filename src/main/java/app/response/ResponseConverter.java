package app.response;

import okhttp3.Response;

public interface ResponseConverter<T> {
    /**
     * May throw any Throwable, so callers must catch Throwable, not just IOException.
     */
    T convert(Response response) throws Throwable;
}
