// Stand-in for the parts of the Emarsys SDK core that the code calls, which is not served: local
// helpers only (checks, timestamps, request models); it sends nothing.
package com.emarsys.core.request.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/** One stored request: where it goes, how, with what, and its id. */
public class RequestModel {
    private final URL url;
    private final RequestMethod method;
    private final Map<String, Object> payload;
    private final Map<String, String> headers;
    private final long timestamp;
    private final long ttl;
    private final String id;

    public RequestModel(String url, RequestMethod method, Map<String, Object> payload, Map<String, String> headers,
                        long timestamp, long ttl, String id) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Not a URL: " + url, e);
        }
        this.method = method;
        this.payload = payload;
        this.headers = headers;
        this.timestamp = timestamp;
        this.ttl = ttl;
        this.id = id;
    }

    public URL getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }
}
