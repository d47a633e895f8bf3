/*
 * Moves cookies between the HTTP client's cookie jar, the CookieJar2 store and the WebView
 * CookieManager. saveCookie and saveTempCookiesFromUri add cookies to CookieJar2 under the host of
 * the current base URL. saveTempCookiesFromUri also records the cookie names under the prefs key
 * temp_cookie_names, and restoreTempCookies later reads that list to remove those cookies and then
 * clears it. Reads go either through the client's jar for the API base URL or through CookieJar2's
 * full list, which getCookiesJson groups by domain. syncCookiesToWebView copies fixed cookies and
 * the jar's API cookies into the WebView, and transferOldCookies is a one-time move out of
 * PersistentCookieStore, guarded by a prefs flag.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.config.AppState;
import app.config.ServerConfig;
import app.context.LibKit;
import com.telmetix.client.App;

import cookie.CookieJar2;
import app.cookie.AppCookieJar;
import app.cookie.PersistentCookieStore;
import app.logging.Logger;
import url.UrlParams;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;

import org.json.JSONObject;

public class CookieUtils {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 = 604800 is computed as an int, and multiplying by
     * 1000L makes it the long 604,800,000. syncCookiesToWebView divides it back to a Max-Age of
     * 604800 seconds.
     */
    public static final Long COOKIE_MAX_AGE_MS = 7 * 24 * 3600 * 1000L;
    
    /**
     * Removes every CookieJar2 cookie whose name appears in the comma-separated list saved by
     * saveTempCookiesFromUri, on any domain. It then persists the store and empties the list, so
     * each saved batch is cleaned up once.
     */
    public static void restoreTempCookies() {
        String temCookieName = LibKit.getPrefsStore().getString("temp_cookie_names");
        if (!TextUtils.isEmpty(temCookieName)) {
            String[] cookieNames = temCookieName.split(",");
            // split drops trailing empty strings, so a stored value made only of commas, such as
            // ",,", gives an empty array. In that case the method returns early and leaves the
            // stored list as it is.
            if (cookieNames.length == 0) {
                return;
            }
    
            List<Cookie> cookies = CookieJar2.getInstance().getAllCookies();
            List<Cookie> removeCookies = new ArrayList<>();
    
            for (Cookie cookie:cookies) {
                for (String cookieName:cookieNames) {
                    if (TextUtils.equals(cookie.name(), cookieName)) {
                        removeCookies.add(cookie);
                        // Stops at the first matching name, so each cookie is added to
                        // removeCookies at most once.
                        break;
                    }
                }
            }
    
            if (removeCookies.size() > 0) {
                CookieJar2.getInstance().getCookieCache().removeAll(removeCookies);
                // The cache change is written to the persistent store only when at least one
                // cookie was removed.
                CookieJar2.getInstance().getCookieStore().save();
            }
            LibKit.getPrefsStore().putString("temp_cookie_names", "");
        }
    }
    
    /**
     * Returns null when the URL cannot be parsed; otherwise the lookup is done by
     * getCookieFromJar.
     */
    public static Cookie getCookie(String url, String cookieName) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if(httpUrl==null){
            return null;
        } else {
            return getCookieFromJar(httpUrl, cookieName);
        }
    }

    public static Cookie getCookieFromJar(HttpUrl httpUrl, String cookieName) {
        // The lookup works only when the client's jar is an AppCookieJar; any other jar type gives
        // null.
        CookieJar cookieJar = App.getInstance().getHttpClient().cookieJar();
        if (cookieJar instanceof AppCookieJar) {
            return ((AppCookieJar) cookieJar).findCookie(httpUrl, cookieName);
        }
        return null;
    }

    /**
     * Builds a map from each domain to a JSON object string of that domain's cookie names and
     * values. For example, cookies a=1 and b=2 on host h give the entry h → {"a":"1","b":"2"}.
     * Cookies with an empty name or value are skipped, and a repeated name within one domain keeps
     * its last value because JSONObject.put overwrites. If an exception occurs, the entries added
     * before it are returned.
     */
    private static Map<String, String> getCookieInfoMap() {
        Map<String, List<Cookie>> domainCookieMap = groupCookiesByDomain();
        Map<String, String> cookieInfoMap = new HashMap();
        try {
            if (CollectionUtils2.hasEntries(domainCookieMap)) {
                for (String domainKey : domainCookieMap.keySet()) {
                    List<Cookie> cookies = domainCookieMap.get(domainKey);
                    if (CollectionUtils2.hasItems(cookies)) {
                        JSONObject cookiesJsonObject = new JSONObject();
                        for (Cookie cookie : cookies) {
                            if (cookie != null && !TextUtils.isEmpty(cookie.name()) && !TextUtils.isEmpty(cookie.value())) {
                                cookiesJsonObject.put(cookie.name(), cookie.value());
                            }
                        }
                        // An object with no entries prints as {}, so a domain whose cookies were
                        // all skipped is still mapped to {}.
                        String cookieStrFromJson = cookiesJsonObject.toString();
                        if (!TextUtils.isEmpty(cookieStrFromJson)) {
                            cookieInfoMap.put(domainKey, cookieStrFromJson);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("CookieUtils", " getCookieInfoMap error : " + e.getMessage());
        }
        return cookieInfoMap;
    }
    
    /**
     * Scans the cookies the client's jar would send to ServerConfig.apiBaseUrl. When several
     * cookies share the name, the last one in the list wins. Returns an empty string when the base
     * URL does not parse or no cookie matches.
     */
    public static String getCookieValue(String name) {
        String value = "";
        HttpUrl httpUrl = HttpUrl.parse(ServerConfig.apiBaseUrl);
        if (httpUrl == null) {
            return value;
        }
        CookieJar cookieJar = App.getInstance().getHttpClient().cookieJar();
        List<Cookie> cookieList = cookieJar.loadForRequest(httpUrl);
        if (cookieList != null) {
            for (Cookie cookie : cookieList) {
                if (name.equals(cookie.name())) {
                    value = cookie.value();
                }
            }
        }
        return value;
    }
    
    /**
     * Combines the per-domain strings into one object keyed by domain, such as {"h":{"a":"1"}}.
     * Each string is parsed back into a JSONObject, so the domains hold nested objects rather than
     * quoted strings. Any exception leaves the result as the empty string.
     */
    public static String getCookiesJson() {
        String cookiesJson = "";
        try {
            Map<String, String> domainCookiesJsonMap = getCookieInfoMap();
            JSONObject domainsJsonObject = new JSONObject();
            for (String domainUrl : domainCookiesJsonMap.keySet()) {
                String cookiesJsonStr = domainCookiesJsonMap.get(domainUrl);
                if (!TextUtils.isEmpty(domainUrl) && !TextUtils.isEmpty(cookiesJsonStr)) {
                    domainsJsonObject.put(domainUrl, new JSONObject(cookiesJsonStr));
                }
            }
            cookiesJson = domainsJsonObject.toString();
        } catch (Exception e) {
            Logger.log("CookieUtils", " getCookies error : " + e.getMessage());
        }
        return cookiesJson;
    }

    /**
     * Groups all CookieJar2 cookies by cookie.domain(), keeping the list order within each domain
     * and skipping null entries. An exception returns the groups built so far.
     */
    private static Map<String, List<Cookie>> groupCookiesByDomain() {
        Map<String, List<Cookie>> domainMap = new HashMap();
        try {
            List<Cookie> cookies = CookieJar2.getInstance().getAllCookies();
            if (CollectionUtils2.hasItems(cookies)) {
                for (Cookie cookie : cookies) {
                    if (cookie != null) {
                        String domain = cookie.domain();
                        List<Cookie> domainCookies = domainMap.get(domain);
                        if (domainCookies == null) {
                            domainCookies = new ArrayList<>();
                        }
                        domainCookies.add(cookie);
                        // This put runs for every cookie, but after a domain's first cookie it
                        // stores the same list object again.
                        domainMap.put(domain, domainCookies);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("CookieUtils", " getDomainMap error : " + e.getMessage());
        }
        return domainMap;
    }
    
    /**
     * Adds a host-only cookie for the host of the current base URL that expires expiryMillis after
     * now. It does nothing when the base URL does not parse or has no host, or when key or value
     * is empty.
     */
    public static void saveCookie(String key, String value, long expiryMillis) {
        HttpUrl httpUrl = HttpUrl.parse(AppState.getInstance().getBaseUrl());
        if (httpUrl == null ||
                TextUtils.isEmpty(httpUrl.host()) ||
                TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            return;
        }
        
        // getTimeInMillis is epoch milliseconds whatever the calendar's zone, so expiresAt is now
        // plus the offset. Passing COOKIE_MAX_AGE_MS makes the cookie expire seven days from now.
        long expiresAt = new GregorianCalendar(Util.UTC).getTimeInMillis() + expiryMillis;
        
        Cookie cookie = new Cookie.Builder().hostOnlyDomain(httpUrl.host()).expiresAt(expiresAt).name(key).value(value).build();
        CookieJar2.getInstance().addCookie(cookie);
    }
    
    /**
     * Reads the tempCookie query parameter as a comma-separated list of cookie names. For each
     * name, it takes the value from the same URI through UrlParams.getParam and stores it as a
     * host-only cookie on the base URL's host.
     */
    public static void saveTempCookiesFromUri(Uri uri) {
        String tempCookies = uri.getQueryParameter("tempCookie");
        if (!TextUtils.isEmpty(tempCookies)) {
            HttpUrl httpUrl = HttpUrl.parse(AppState.getInstance().getBaseUrl());
            if (httpUrl == null ||
                    TextUtils.isEmpty(httpUrl.host())) {
                return;
            }
            String host = httpUrl.host();
            String[] cookieNames = tempCookies.split(",");
            // The whole name list is saved before any cookie is added, including names whose value
            // turns out empty, so restoreTempCookies will later try to remove every one of them.
            LibKit.getPrefsStore().putString("temp_cookie_names", tempCookies);
            for (String cookieName : cookieNames) {
                String cookieValue = UrlParams.getParam(uri, cookieName);
                if (!TextUtils.isEmpty(cookieValue)) {
                    // No expiresAt is set, so OkHttp builds a session cookie rather than a
                    // persistent one.
                    Cookie cookie = new Cookie.Builder().hostOnlyDomain(host).name(cookieName).value(cookieValue).build();
                    CookieJar2.getInstance().addCookie(cookie);
                }
            }
        }
    }
    
    /**
     * Writes cookies for url into the WebView CookieManager: the fixed app and appVersion cookies,
     * an optional gender cookie, and then every cookie the client's jar holds for the API base
     * URL. Any exception is logged and ends the sync at that point.
     */
    public static void syncCookiesToWebView(Context context, String url) {
        try {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String host;
            try {
                // The fixed fallback domain is used only when parsing throws, for example when url
                // is null.
                host = Uri.parse(url).getHost();
            }catch (Exception e){
                host = ".telmetix.com";
            }
            
            // Attribute suffix added to each fixed cookie, for example
            // ";Max-Age=604800;Domain=<host>;Path=/".
            String maxAgeDomainPath = ";Max-Age=" + COOKIE_MAX_AGE_MS / 1000 + ";Domain=" + host + ";Path=/";
    
            cookieManager.setCookie(url, "app=1" + maxAgeDomainPath);
            cookieManager.setCookie(url, "appVersion=" + AppState.getInstance().appVersion + maxAgeDomainPath);
        
            setGenderCookie(cookieManager, url, maxAgeDomainPath);
    
            HttpUrl httpUrl = HttpUrl.parse(ServerConfig.apiBaseUrl);
            if (httpUrl == null) {
                return;
            }
            
            // The jar's cookies belong to the API domain. When the page's top domain differs from
            // it, each cookie is rebuilt below with the page's top domain in place of its own.
            boolean isProxy = !TextUtils.equals(httpUrl.topPrivateDomain(), UrlParams.getTopDomain(url));
            
            CookieJar cookieJar = App.getInstance().getHttpClient().cookieJar();
            List<Cookie> cookies = cookieJar.loadForRequest(httpUrl);
    
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (isProxy) {
                        String domain = UrlParams.getTopDomain(host);
                        // If no top domain can be derived from host, the cookie keeps its original
                        // domain.
                        if (TextUtils.isEmpty(domain)) {
                            domain = cookie.domain();
                        }
                        // The copy keeps the name, value, expiry, domain and path only; flags such
                        // as secure and httpOnly are not carried over.
                        Cookie realCookie = new Cookie.Builder().name(cookie.name()).value(cookie.value()).expiresAt(cookie.expiresAt()).domain(domain).path(cookie.path()).build();
                        cookieManager.setCookie(url, realCookie.toString());
                    } else {
                        cookieManager.setCookie(url, cookie.toString());
                    }
                 
                }
            }
    
            // Flushes the collected cookie changes to persistent storage.
            cookieSyncManager.sync();
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

    /**
     * Banner type "2" maps to male and "1" maps to female. Any other value, including null, sets
     * no gender cookie.
     */
    private static void setGenderCookie(CookieManager cookieManager, String url, String maxAgeDomainPath) {
        String gender = "";
        String bannerType = AppState.getInstance().getBannerType();
        if ("2".equals(bannerType)) {
            gender = "male";
        } else if ("1".equals(bannerType)) {
            gender = "female";
        }

        if (!TextUtils.isEmpty(gender)) {
            cookieManager.setCookie(url, "user_gender=" + gender + maxAgeDomainPath);
        }
    }
    
    /**
     * Copies cookies from the old PersistentCookieStore into CookieJar2 once, dropping any named
     * app_version, and then clears the old store. The done flag is set even when the move throws,
     * so a failed transfer is not tried again.
     */
    public static void transferOldCookies(Context context) {
        boolean hadTransferOldCookies = LibKit.getPrefsStore().getBoolean("had_transfer_old_cookies");
        
        if (!hadTransferOldCookies) {
            try {
                List<Cookie> oldCookies;
                PersistentCookieStore oldCookieJar = new PersistentCookieStore(context);
                oldCookies = oldCookieJar.getAllCookies();
                if (oldCookies != null && oldCookies.size() > 0) {
                    // Iterating backwards means remove(i) never shifts an index that has not been
                    // visited yet.
                    for (int i = oldCookies.size() - 1; i >= 0; i--) {
                        Cookie cookie = oldCookies.get(i);
                        if (TextUtils.equals(cookie.name(), "app_version")) {
                            oldCookies.remove(i);
                        }
                    }
                    CookieJar2.getInstance().addCookies(oldCookies);
                    oldCookieJar.clearAll();
                }
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
            
            LibKit.getPrefsStore().putBoolean("had_transfer_old_cookies", true);
        }
    }
}
