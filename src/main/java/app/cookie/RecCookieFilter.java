/*
 * Cookie filter for the recommendation service's cookies. It keeps a list of known recommendation
 * cookie names, read as JSON from the app preferences, with four defaults used when the value is
 * absent or unparseable. The list grows with every new name seen in a save. On save, it copies the
 * recommendation host's cookies with known names to the configured base URL's host.
 */
package app.cookie;

import android.text.TextUtils;

import app.context.LibKit;
import app.recommend.RecManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tools.ErrorLogger;
import cookie.CookieJar2;
import cookiefilter.CookieFilter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class RecCookieFilter implements CookieFilter {
    private List<String> recCookieNames;

    public RecCookieFilter() {
        loadCookieNames();
    }

    private void loadCookieNames() {
        String names = LibKit.getPrefsStore().getString("rec_cookie_name");
        // A parse failure is reported and leaves the list null, so the defaults below are used.
        if (!TextUtils.isEmpty(names)) {
            try {
                Gson gson = new Gson();
                recCookieNames = gson.fromJson(names, new TypeToken<List<String>>() {
                }.getType());
            } catch (Throwable ex) {
                ErrorLogger.report(new Throwable("Rec loadCookieName error", ex));
            }
        }

        if (recCookieNames == null) {
            recCookieNames = new ArrayList<>();
            recCookieNames.add("_dcLang");
            recCookieNames.add("rec_sid");
            recCookieNames.add("rec_uid");
            recCookieNames.add("recommend_SID");
        }
    }

    /**
     * New names are appended, and the whole list is written back under the same key only if
     * something was added. Example: with the defaults, saving "rec_sid" and "abc" adds "abc" and
     * persists five names.
     */
    private void saveCookieNames(List<Cookie> cookies) {
        boolean isChanged = false;
        for (Cookie item : cookies) {
            if (!recCookieNames.contains(item.name())) {
                recCookieNames.add(item.name());
                isChanged = true;
            }
        }

        if (isChanged) {
            LibKit.getPrefsStore().putObject("rec_cookie_name", recCookieNames);
        }
    }

    @Override
    public boolean matches(String baseUrl) {
        // True when the given URL is a substring of the recommendation base URL, so a shorter
        // prefix of it also matches.
        return RecManager.getBaseUrl().contains(baseUrl);
    }

    @Override
    public List<Cookie> filterLoaded(List<Cookie> cookies) {
        return cookies;
    }

    /**
     * Copies the known recommendation cookies to the host of the configured base URL.
     */
    @Override
    public List<Cookie> filterSaved(HttpUrl url, List<Cookie> cookies) {
        saveCookieNames(cookies);

        HttpUrl httpUrl = HttpUrl.parse(LibKit.getConfig().getBaseUrl());
        if (httpUrl == null) {
            // Returns null when the base URL does not parse, and leaves handling that to the
            // caller.
            return null;
        }
        List<Cookie> list = new ArrayList<>();
        // Reads the recommendation URL's stored cookies rather than the incoming list. Cookies
        // already on the base site's top private domain are skipped, and so is "_dcLang", even
        // though it is a known name.
        for (Cookie item : CookieJar2.getInstance().getCookies(RecManager.getBaseUrl())) {
            if (TextUtils.equals(item.domain(), httpUrl.topPrivateDomain())) {
                continue;
            }
            if (!recCookieNames.contains(item.name())) {
                continue;
            }

            if (TextUtils.equals(item.name(), "_dcLang")) {
                continue;
            }

            // Each copy keeps name, value and expiry and takes the base host as its domain; other
            // attributes fall back to the builder's defaults.
            list.add(new Cookie.Builder()
                    .domain(httpUrl.host())
                    .name(item.name())
                    .expiresAt(item.expiresAt())
                    .value(item.value())
                    .build());
        }

        return list;
    }
}
