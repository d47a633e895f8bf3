/*
 * Keeps app cookies in a SharedPreferences-backed persistor and in a cached jar built on that same
 * persistor. Writes go straight to the persistor and are followed by refresh() on the jar. URL
 * lookups go through the jar's loadForRequest, while getAllCookies reads the persistor directly.
 */
package cookie.jar;

import android.content.Context;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import cookie.cache.CachedCookieJar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore {

    private SharedPrefsCookiePersistor cookiePersistor;
    private CachedCookieJar cookieJar;

    private static CookieStore instance;

    private CookieStore(Context context) {
        cookiePersistor = new SharedPrefsCookiePersistor(context);
        cookieJar = new CachedCookieJar(new SetCookieCache(), cookiePersistor);
    }

    /**
     * Builds the single instance lazily. Only the first caller's context is used; contexts passed
     * on later calls are ignored.
     */
    public static CookieStore getInstance(Context context) {
        if (instance == null) {
            instance = new CookieStore(context);
        }
        return instance;
    }

    /**
     * 保存cookie
     */
    public void saveCookies(List<Cookie> cookies) {
        getPersistor().saveAll(cookies);
        getCookieJar().refresh();
    }

    /**
     * 根据Url获取cookie
     *
     * @param url String
     */
    public List<Cookie> getCookiesForUrl(String url) {
        // A URL that HttpUrl.parse cannot read gives null here, and loadCookies then returns null
        // rather than an empty list.
        return loadCookies(HttpUrl.parse(url));
    }

    /**
     * 增加cookies，已存在同名的cookie不会被覆盖
     *
     * @param cookies 新的cookie
     */
    public void mergeCookies(List<Cookie> cookies) {
        // Names are compared on their own, without domain or path. The caller's list is changed in
        // place, so it must allow iterator removal. For example, stored [sid] and incoming [sid,
        // lang] leave the caller's list as [lang], and only lang is saved.
        List<Cookie> allCookie = getPersistor().loadAll();
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            for (Cookie existCookie : allCookie) {
                if (TextUtils.equals(existCookie.name(), cookie.name())) {
                    iterator.remove();
                    break;
                }
            }
        }
        getPersistor().saveAll(cookies);
        getCookieJar().refresh();
    }

    /**
     * 保存cookie
     */
    public void saveCookie(Cookie cookie) {
        saveCookies(Collections.singletonList(cookie));
    }

    /**
     * 获取全部cookie
     */
    public List<Cookie> getAllCookies() {
        return getPersistor().loadAll();
    }

    /**
     * 获取cookie {@link Cookie}
     */
    public List<Cookie> loadCookies(HttpUrl httpUrl) {
        if (httpUrl == null) return null;
        return getCookieJar().loadForRequest(httpUrl);
    }

    public CachedCookieJar getCookieJar() {
        return cookieJar;
    }

    public SharedPrefsCookiePersistor getPersistor() {
        return cookiePersistor;
    }
}
