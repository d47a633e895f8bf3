package url;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Reads and edits the query parameters and domains of URLs.
 */
public class UrlParams {

    /**
     * The first value of the query parameter, or "" when the URL is empty, unparseable or has no
     * such parameter.
     */
    public static String getQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            return getParam(Uri.parse(url), name);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getQueryParameter(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getParameter(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getParam(String url, String name) {
        return getQueryParam(url, name);
    }

    public static String getParam(Uri uri, String name) {
        if (uri == null || uri.isOpaque()) {
            return "";
        }
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }

    /**
     * All query parameters of the URL, the first value of each; empty for a URL without any.
     */
    public static HashMap<String, String> parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return new HashMap<>();
        }
        return parseParams(Uri.parse(url));
    }

    public static HashMap<String, String> parseParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            params.put(name, value == null ? "" : value);
        }
        return params;
    }

    /**
     * Appends name=value (encoded) after "?" or "&"; an empty name or value leaves the URL as it is.
     */
    public static String appendParam(String url, String name, String value) {
        if (url == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + encode(name) + "=" + encode(value) + fragment;
    }

    public static String addParam(String url, String name, String value) {
        return appendParam(url, name, value);
    }

    public static String addParams(String url, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url = appendParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    public static Uri removeQueryParams(Uri uri, String... names) {
        if (uri == null || uri.isOpaque()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        outer:
        for (String name : uri.getQueryParameterNames()) {
            for (String removed : names) {
                if (name.equals(removed)) {
                    continue outer;
                }
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }

    /**
     * UTF-8 form encoding; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The registrable domain ("shop.example") of a URL or a bare host; "" when there is none.
     */
    public static String getTopDomain(String urlOrHost) {
        if (TextUtils.isEmpty(urlOrHost)) {
            return "";
        }
        String url = urlOrHost.contains("://") ? urlOrHost : "http://" + urlOrHost;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        String top = httpUrl.topPrivateDomain();
        return top == null ? httpUrl.host() : top;
    }

    public static String extractDomain(String url) {
        return getTopDomain(url);
    }

    public static String format(String domain) {
        return getTopDomain(domain);
    }

    /**
     * The domain a cookie for this host is set on, so that it reaches every sub-domain:
     * "m.shop.example" gives "shop.example" (OkHttp takes it without a leading dot). A host
     * without a registrable domain, such as an IP address, is kept.
     */
    public static String getCookieDomain(String host) {
        String top = getTopDomain(host);
        return TextUtils.isEmpty(top) ? host : top;
    }
}
