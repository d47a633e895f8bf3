/*
 * Contract for a source of extra headers and query values: the interceptor asks matchesHost first,
 * then requests both maps for the URL.
 */
package app.interceptor;

import java.util.Map;

import okhttp3.HttpUrl;

public interface RequestParamProvider {
    boolean matchesHost(String host);
    Map<String, String> getHeaders(HttpUrl url);
    Map<String, String> getQueryParams(HttpUrl url);
}
