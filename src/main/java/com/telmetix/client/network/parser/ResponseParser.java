package com.telmetix.client.network.parser;

import com.telmetix.client.network.response.HttpResponse;

/**
 * Reads the data of an HttpRequest from the body of its reply. This one hands on the body text as
 * it is; a parser of another type of data overrides parse.
 */
public class ResponseParser<T> {

    @SuppressWarnings("unchecked")
    public T parse(HttpResponse response) throws Exception {
        return (T) response.body;
    }
}
