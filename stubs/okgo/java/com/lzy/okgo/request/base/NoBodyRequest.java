// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: a request without a body, whose
// params go into the url's query. A value may come URL-encoded already (its %XX stay as they
// are) or plain (it is encoded here).
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                urlBuilder.addEncodedQueryParameter(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder()
                .url(urlBuilder.build())
                .method(getMethod().name(), null)
                .tag(tag)
                .build();
    }
}
