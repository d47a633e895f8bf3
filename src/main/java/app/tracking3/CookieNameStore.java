/*
 * A cookie filter that copies selected cookies to the app's top private domain. It keeps a list of
 * cookie names, loaded from the preference store or from a fixed default list, and adds every name
 * passed to filterSaved. filterSaved then returns domain-wide copies of the jar's cookies for the
 * URL whose names are on the list. matches limits the filter to hosts the tracking client knows,
 * and loaded cookies pass through unchanged.
 */
package app.tracking3;

import android.text.TextUtils;

import net.talmetec.TrackingClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cookiefilter.CookieFilter;

import cookie.CookieJar2;

import app.context.LibKit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import tools.ErrorLogger;

public class CookieNameStore implements CookieFilter {
    private List<String> cookieNames;

    public CookieNameStore() {
        loadCookieNames();
    }

    private void loadCookieNames() {
        String cookieNameJson = LibKit.getPrefsStore().getString("cube_cookie_name");
        if (!TextUtils.isEmpty(cookieNameJson)) {
            try {
                Gson gson = new Gson();
                cookieNames = gson.fromJson(cookieNameJson, new TypeToken<List<String>>() {
                }.getType());
            } catch (Throwable e) {
                ErrorLogger.report(new Throwable("Cube loadCookieName error", e));
            }

        }
        // The defaults apply when nothing is stored, when parsing failed, or when the JSON decoded
        // to null.
        if (cookieNames == null) {
            cookieNames = new ArrayList<>();
            cookieNames.add("__bgqueue");
            cookieNames.add("__bguser");
            cookieNames.add("__bgvisit");
            cookieNames.add("datacube_SID");
            cookieNames.add("_dcLang");
            cookieNames.add("bgim-bypass");
            cookieNames.add("searchData");
        }
    }

    /**
     * Saves only when a new name was added, so repeated names do not rewrite the preference.
     */
    private void saveNewCookieNames(List<Cookie> cookies) {
        boolean needSave = false;
        for (Cookie cookie : cookies) {
            if (!cookieNames.contains(cookie.name())) {
                cookieNames.add(cookie.name());
                needSave = true;
            }
        }

        if (needSave) {
            LibKit.getPrefsStore().putObject("cube_cookie_name", cookieNames);
        }
    }

    @Override
    public List<Cookie> filterSaved(HttpUrl url, List<Cookie> cookies) {
        saveNewCookieNames(cookies);

        // Returns null when the base URL cannot be parsed or has no top private domain; the
        // incoming names have been recorded either way.
        HttpUrl domain = HttpUrl.parse(LibKit.getConfig().getBaseUrl());
        if (domain == null) {
            return null;
        } else {
            String privateDomain = domain.topPrivateDomain();
            if (TextUtils.isEmpty(privateDomain)) {
                return null;
            }

            List<Cookie> rtnCookies = new ArrayList<>();
            List<Cookie> allCookies = CookieJar2.getInstance().getCookies(url);
            for (Cookie cookie : allCookies) {
                // Host-only cookies and cookies already on the private domain are skipped, so only
                // cookies scoped to some other domain are copied.
                if (cookie.hostOnly() || TextUtils.equals(cookie.domain(), domain.topPrivateDomain())) {
                    continue;
                }

                //过滤不属于这些name的cookie
                if (!cookieNames.contains(cookie.name())) {
                    continue;
                }

                // The copy keeps name, value and expiry; path, secure and httpOnly take the
                // builder's defaults.
                Cookie clone = new Cookie.Builder()
                        .domain(privateDomain)
                        .name(cookie.name())
                        .expiresAt(cookie.expiresAt())
                        .value(cookie.value())
                        .build();

                rtnCookies.add(clone);
            }
            return rtnCookies;
        }
    }

    @Override
    public boolean matches(String url) {
        return TrackingClient.getInstance().isKnownHost(url);
    }

    @Override
    public List<Cookie> filterLoaded(List<Cookie> cookies) {
        return cookies;
    }
}
