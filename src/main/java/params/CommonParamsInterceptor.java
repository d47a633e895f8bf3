/*
 * Appends the shared query parameters from RequestFactory's common params to each outgoing
 * request, leaving alone any key the request's URL already holds, so the caller's own value wins.
 */
package params;

import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import request.RequestFactory;

/**
 * Adds the parameters that every request carries (RequestFactory.setCommonParams) to the query of
 * each request that doesn't hold them already.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpParams common = RequestFactory.getInstance().getCommonParams();
        // With no common parameters, the request goes on as it is, without a rebuilt URL.
        if (common.urlParamsMap.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, List<String>> entry : common.urlParamsMap.entrySet()) {
            // A key already in the URL, even with an empty value, is skipped; otherwise each
            // listed value is added, so ["a","b"] becomes key=a&key=b.
            if (request.url().queryParameter(entry.getKey()) == null) {
                for (String value : entry.getValue()) {
                    url.addQueryParameter(entry.getKey(), value);
                }
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
