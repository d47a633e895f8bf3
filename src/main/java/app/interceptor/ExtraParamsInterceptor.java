/*
 * Adds extra headers and parameters to outgoing OkHttp requests. It gathers values from every
 * registered provider that matches the request's host, applies any headers with addHeader, and
 * sends query values either in a POST form or multipart body or on the URL. A single shared
 * instance comes from getInstance, and its constructor registers a built-in holder as the first
 * provider. Values added through addParam go into that holder's header map, so they leave as
 * request headers.
 */
package app.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExtraParamsInterceptor implements Interceptor {

    /**
     * Consulted in list order, so when two providers supply the same key, the later provider's
     * value wins in the merged map.
     */
    private List<RequestParamProvider> providers = new ArrayList<>();
    private ParamHolder defaultProvider;

    /**
     * addHeader appends rather than replaces. A header already on the request with the same name
     * is kept, and the new value is sent as a second entry.
     */
    private Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /**
     * Skips any key the URL already carries. For example, a URL with a=1 plus params {a:2, b:3}
     * becomes a=1&b=3, keeping the original a.
     */
    private HttpUrl withQueryParams(Request request, Map<String, String> params) {
        Set<String> existingParams = request.url().queryParameterNames();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (!existingParams.contains(entry.getKey())) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return urlBuilder.build();
    }

    /**
     * Returns a new body with the params merged in, or null when the body type cannot take them.
     * The caller then falls back to putting the params on the URL and keeps the original body.
     */
    private RequestBody withBodyParams(Request request, Map<String, String> params) {
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody oldForm = (FormBody) body;
            // The new params are added before the old fields. Duplicate keys are not filtered
            // here, so a name present in both is sent twice.
            FormBody.Builder formBuilder = new FormBody.Builder();

            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }

            for (int i = 0; i < oldForm.size(); i++) {
                formBuilder.add(oldForm.name(i), oldForm.value(i));
            }

            return formBuilder.build();
        } else if (body instanceof MultipartBody) {
            MultipartBody oldForm = (MultipartBody) body;
            List<MultipartBody.Part> parts = oldForm.parts();

            // Reuses the original boundary and multipart type so the rebuilt body stays consistent
            // with the request's content type. The old parts go first and the new form-data parts
            // after them.
            MultipartBody.Builder formBuilder = new MultipartBody.Builder(oldForm.boundary());
            formBuilder.setType(oldForm.type());

            for (MultipartBody.Part part : parts) {
                formBuilder.addPart(part);
            }

            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                formBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }

            return formBuilder.build();
        } else if (body == null || body.contentType() == null) {
            FormBody.Builder formBuilder = new FormBody.Builder();

            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }

            return formBuilder.build();
        }

        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl httpUrl = request.url();
        Map<String, String> headers = new HashMap<>();
        Map<String, String> queries = new HashMap<>();

        for (int i = 0; i < providers.size(); i++) {
            RequestParamProvider provider = providers.get(i);
            if (!provider.matchesHost(httpUrl.host())) {
                continue;
            }

            Map<String, String> appendHeaders = provider.getHeaders(httpUrl);
            if (appendHeaders != null) {
                headers.putAll(appendHeaders);
            }

            Map<String, String> appendQueries = provider.getQueryParams(httpUrl);
            if (appendHeaders != null) {
                queries.putAll(appendQueries);
            }
        }

        // When no provider contributed anything, the original request is sent untouched and no
        // builder is made.
        if (headers.size() <= 0 && queries.size() <= 0) {
            return chain.proceed(request);
        }

        Request.Builder builder;
        if (headers.size() > 0) {
            builder = addHeaders(request.newBuilder(), headers);
        } else {
            builder = request.newBuilder();
        }

        if (queries.size() > 0) {
            // Only POST tries the body route. All other methods, and POST bodies that
            // withBodyParams cannot rebuild, get the values as URL query parameters.
            if (TextUtils.equals(request.method(), "POST")) {
                RequestBody requestBody = withBodyParams(request, queries);
                if (requestBody != null) {
                    builder.post(requestBody);
                    return chain.proceed(builder.build());
                }
            }

            return chain.proceed(builder.url(withQueryParams(request, queries)).build());
        }

        return chain.proceed(builder.build());
    }

    /**
     * defaultProvider is always null at this point, so the holder is created and registered as the
     * first provider. Providers added later therefore override its keys.
     */
    private ExtraParamsInterceptor() {
        if (defaultProvider == null) {
            defaultProvider = new ParamHolder();
            providers.add(defaultProvider);
        }
    }

    /**
     * The nested holder class delays creating the instance until getInstance first runs. The JVM's
     * class initialisation makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final ExtraParamsInterceptor instance = new ExtraParamsInterceptor();
    }

    public static ExtraParamsInterceptor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Writes into the holder's header map, so the value is sent as a header on every request from
     * then on, for any host.
     */
    public void addParam(String k, String v) {
        defaultProvider.put(k, v);
    }

    /**
     * Matches every host. Headers are returned as a copy, and queries as the live map.
     */
    private static final class ParamHolder implements RequestParamProvider {
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> queries = new HashMap<>();

        /**
         * Synchronised with getHeaders, so a put cannot interleave with the copy taken for a
         * request.
         */
        public synchronized void put(String k, String v) {
            headers.put(k, v);
        }

        @Override
        public boolean matchesHost(String h) {
            return true;
        }

        @Override
        public synchronized Map<String, String> getHeaders(HttpUrl url) {
            // Returns a copy, so later puts do not alter a map the interceptor is already merging.
            return new HashMap<>(headers);
        }

        @Override
        public Map<String, String> getQueryParams(HttpUrl url) {
            return queries;
        }
    }
}
