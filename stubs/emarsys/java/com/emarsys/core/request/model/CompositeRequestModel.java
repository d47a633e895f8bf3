// Stand-in for the parts of the Emarsys SDK core that the code calls, which is not served: local
// helpers only (checks, timestamps, request models); it sends nothing.
package com.emarsys.core.request.model;

import com.emarsys.core.provider.timestamp.TimestampProvider;
import com.emarsys.core.provider.uuid.UuidProvider;

import java.util.Map;

/** Several stored requests merged into one; it remembers the ids of the requests it replaces. */
public class CompositeRequestModel extends RequestModel {
    private final String[] originalRequestIds;

    CompositeRequestModel(String url, RequestMethod method, Map<String, Object> payload, Map<String, String> headers,
                          long timestamp, long ttl, String id, String[] originalRequestIds) {
        super(url, method, payload, headers, timestamp, ttl, id);
        this.originalRequestIds = originalRequestIds;
    }

    /** The id and timestamp come from the providers when build is called. */
    public static class Builder {
        private final TimestampProvider timestampProvider;
        private final UuidProvider uuidProvider;
        private String url;
        private RequestMethod method;
        private Map<String, Object> payload;
        private Map<String, String> headers;
        private long ttl;
        private String[] originalRequestIds = new String[0];

        public Builder(TimestampProvider timestampProvider, UuidProvider uuidProvider) {
            this.timestampProvider = timestampProvider;
            this.uuidProvider = uuidProvider;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(RequestMethod method) {
            this.method = method;
            return this;
        }

        public Builder payload(Map<String, Object> payload) {
            this.payload = payload;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder ttl(long ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder originalRequestIds(String[] originalRequestIds) {
            this.originalRequestIds = originalRequestIds;
            return this;
        }

        public CompositeRequestModel build() {
            return new CompositeRequestModel(url, method, payload, headers, timestampProvider.provideTimestamp(), ttl,
                    uuidProvider.provideId(), originalRequestIds);
        }
    }
}
