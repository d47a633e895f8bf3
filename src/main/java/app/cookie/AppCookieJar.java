/*
 * OkHttp cookie jar that delegates to the shared cached jar from CookieJar2 and attaches a
 * RecCookieFilter to it. It adds four app session cookies (version, site, platform, device
 * number), scoped to the host's cookie domain, once at construction and again on each qualifying
 * save. Load and save errors are logged and reported instead of thrown, so a failing cookie store
 * does not fail the request.
 */
package app.cookie;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.AppState;
import app.context.LibKit;
import app.util.CrashReporter;
import app.logging.Logger;
import url.UrlParams;
import cookie.CookieJar2;
import cookie.cache.CachedCookieJar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AppCookieJar implements CookieJar {
    private CachedCookieJar cookieManager;

    public AppCookieJar(Context context) {
        // The cached jar is a shared singleton, so setting the filter here affects every user of
        // that jar.
        cookieManager = CookieJar2.getInstance().getCookieJar();
        cookieManager.setCookieFilter(new RecCookieFilter());

        // If the base URL does not parse, no session cookies are seeded here, though a later
        // qualifying save still adds them.
        HttpUrl httpUrl = HttpUrl.parse(AppState.getInstance().getBaseUrl());
        if (httpUrl != null) {
            List<Cookie> appCookies = buildSessionCookies(httpUrl);
            CookieJar2.getInstance().addCookies(appCookies);
        }
    }

    /**
     * url is not used; the cookie's domain comes only from the domain argument.
     */
    private Cookie buildCookie(HttpUrl url, String domain, String name, String value) {
        return new Cookie.Builder().name(name).value(value).domain(domain).build();
    }

    private List<Cookie> buildSessionCookies(HttpUrl httpUrl) {
        String host = httpUrl.host();
        List<Cookie> cookies = new ArrayList<>();
        String domain = UrlParams.getCookieDomain(host);
        cookies.add(buildCookie(httpUrl, domain, "app_version", AppState.getInstance().appVersion));
        cookies.add(buildCookie(httpUrl, domain, "site", LibKit.getConfig().getSite()));
        cookies.add(buildCookie(httpUrl, domain, "app_sys", "android"));
        cookies.add(buildCookie(httpUrl, domain, "device_number", AppState.getInstance().deviceUuid));
        return cookies;
    }

    public Cookie findCookie(HttpUrl url, String name) {
        List<Cookie> cookies = cookieManager.loadForRequest(url);
        for (Cookie ck : cookies) {
            if (TextUtils.equals(ck.name(), name)) {
                return ck;
            }
        }
        return null;
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        // If loading throws, this empty list is returned and the request goes out without cookies.
        List<Cookie> cookies = new ArrayList<>();
        try {
            cookies = cookieManager.loadForRequest(url);
        } catch (Exception ex) {
            Logger.print(ex.toString());
            CrashReporter.recordException(ex);
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> list) {
        try {
            if (list.size() > 0) {
                String host = url.host();
                // An empty response list skips the whole save, including the session cookies.
                // Hosts starting with "rec" get only the response's own cookies.
                if (!TextUtils.isEmpty(host) && !host.startsWith("rec")) {
                    cookieManager.saveFromResponse(url, buildSessionCookies(url));
                }
                cookieManager.saveFromResponse(url, list);
            }
        } catch (Exception ex) {
            Logger.print(ex.toString());
            CrashReporter.recordException(ex);
        }
    }


}
