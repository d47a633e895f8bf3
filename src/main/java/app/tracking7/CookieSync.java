/*
 * Copies a list of OkHttp cookies into the app's cookie jar and into the Android WebView cookie
 * store. Each cookie's domain is rewritten to the registrable top domain of one fixed URL, which
 * getTopDomain supplies. syncCookies stops early when that domain is empty and logs any exception
 * instead of throwing.
 */
package app.tracking7;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import java.util.List;

import cookie.CookieJar2;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieSync {

    /**
     * Returns an empty string when the URL cannot be parsed; topPrivateDomain may also return
     * null, which the caller's isEmpty check treats the same way.
     */
    private static String getTopDomain(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl == null ? "" : httpUrl.topPrivateDomain();
    }

    public static void syncCookies(List<Cookie> cookies) {
        try {
            String topDomain = getTopDomain("https://m.shop.example");
            if (TextUtils.isEmpty(topDomain)) {
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Cookie cookie : cookies) {
                // The cookie is rebuilt so its domain becomes the top domain; only name, value,
                // expiry and path are copied, and the secure and httpOnly flags keep the builder
                // defaults.
                Cookie newCookie = new Cookie.Builder()
                        .name(cookie.name())
                        .value(cookie.value())
                        .expiresAt(cookie.expiresAt())
                        .domain(topDomain)
                        .path(cookie.path())
                        .build();

                CookieJar2.getInstance().saveCookie(newCookie);
                cookieManager.setCookie("https://m.shop.example", newCookie.toString());
            }
            // Persists the WebView store once, after every cookie has been set.
            cookieManager.flush();
        } catch (Exception e) {
            Log.e("DcCookiesUtils", e.toString());
        }
    }
}
