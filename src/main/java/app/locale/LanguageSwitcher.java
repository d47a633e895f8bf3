/*
 * Moves the app to another site and language. switchLanguage hands the saved host setting and the
 * new locale to ServerConfig.applyHost, re-homes the cookies the jar holds for the old URL onto
 * the new site, adds currency and country cookies, saves the currency, and ends by calling
 * applyLanguage. applyLanguage stores the locale, deletes language-dependent cache rows, and
 * updates AppState and the platform language.
 */
package app.locale;

import android.content.Context;
import android.text.TextUtils;

import com.telmetix.client.App;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;

import app.logging.Logger;

import app.config.AppState;
import app.config.ServerConfig;

import app.util.CrashReporter;
import app.util.LanguageUtils;

import app.db.util.QueryDeleter;

import app.account.UserPrefs;

import settings.SettingsPreferences;

import prefs.PrefsHelper;

import quatatec.QuataTecRequest;

import app.context.LibKit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class LanguageSwitcher {
    public static void switchLanguage(Context context, String oldLink, String newLink, String locale, String nation, CurrencyBean currency) {
        Logger.debug("LanguageHelper", "sourceUrl:" + oldLink + "\ntargetUrl:" + newLink);

        String encryption = new SettingsPreferences(context).getString("settings_host");
        ServerConfig.applyHost(context, encryption, locale);
        QuataTecRequest.getInstance().fetchQuataTec(LibKit.getConfig().getAppId(), "6.31.8");

        // HttpUrl.parse returns null for text that isn't a well-formed http or https URL. If
        // either link fails, no cookie is copied or added, but the currency and language below
        // still change.
        HttpUrl oldUrl = HttpUrl.parse(oldLink);
        HttpUrl newUrl = HttpUrl.parse(newLink);

        // Copies the cookies of the old site over to the new site's domain
        if (oldUrl != null && newUrl != null) {
            List<Cookie> list = App.getInstance().getHttpClient().cookieJar().loadForRequest(oldUrl);
            List<Cookie> filtered = new ArrayList<>();

            if (list != null) {
                for (Cookie cookie : list) {
                    // Each cookie is rebuilt in its own try, so a builder that rejects a domain or
                    // value drops only that cookie and reports it.
                    try {
                        String oldCookieDomain = cookie.domain();
                        String newCookieDomain = newUrl.topPrivateDomain();

                        if (oldCookieDomain.startsWith("\\.")) {
                            newCookieDomain = "." + newCookieDomain;
                        } else if (newCookieDomain == null || (oldCookieDomain.split("\\.").length >= 3)) {
                            // topPrivateDomain is null when the new host is an IP address or a
                            // public suffix. In that case, or when the old domain has three or
                            // more labels, the cookie goes to the new host itself; otherwise it
                            // goes to the new site's private domain.
                            newCookieDomain = newUrl.host();
                        }

                        Cookie.Builder builder = new Cookie.Builder();
                        // A host-only cookie stays host-only; any other cookie becomes a domain
                        // cookie that also matches subdomains.
                        if (cookie.hostOnly()) {
                            builder.hostOnlyDomain(newCookieDomain);
                        } else {
                            builder.domain(newCookieDomain);
                        }

                        Cookie copy = builder.name(cookie.name())
                                .value(cookie.value())
                                .expiresAt(cookie.expiresAt())
                                .path(cookie.path())
                                .build();
                        filtered.add(copy);

                        Logger.debug("LanguageHelper", copy.name() + "@" + copy.domain());
                    } catch (Exception e) {
                        CrashReporter.recordException(e);
                    }
                }

                // With a non-empty key, currency is set host-only on the new host, and setCurrency
                // is set to 1 as a domain cookie, which also reaches subdomains.
                if (currency != null && !TextUtils.isEmpty(currency.key)) {
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name("currency")
                            .value(currency.key)
                            .hostOnlyDomain(newUrl.host());
                    Cookie currencyCookie = builder.build();
                    filtered.add(currencyCookie);

                    Cookie.Builder flagBuilder = new Cookie.Builder();
                    flagBuilder.name("setCurrency")
                            .value("1")
                            .domain(newUrl.host());
                    Cookie cookie = flagBuilder.build();
                    filtered.add(cookie);
                }
                if (!TextUtils.isEmpty(nation)) {
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name("default_rule_country")
                            .value(nation)
                            .domain(newUrl.host());
                    Cookie countryCookie = builder.build();
                    filtered.add(countryCookie);
                }

            }

            App.getInstance().getHttpClient().cookieJar().saveFromResponse(newUrl, filtered);
        }
        // ShipToLoader writes the same three UserPrefs keys; the time is the moment of the change
        // in milliseconds.
        if (currency != null && !TextUtils.isEmpty(currency.key)) {
            final PrefsHelper prefs = new UserPrefs(context);
            prefs.putString("user_currency_sign", currency.symbols);
            prefs.putString("user_currency", currency.key);
            prefs.putLong("user_currency_time", System.currentTimeMillis());
        }
        applyLanguage(context, locale);
    }

    public static void applyLanguage(Context context, String locale) {
        final PrefsHelper prefs = new SettingsPreferences(context);
        prefs.putString("settings_language_country", locale);
        prefs.apply();

        // Drops the cached pages, which depend on the language
        WhereCondition whereCondition = TelmetixCacheDao.Properties.TYPE.like("category%");
        WhereCondition whereCondition1 = TelmetixCacheDao.Properties.TYPE.like("tab%");
        WhereCondition whereCondition2 = TelmetixCacheDao.Properties.TYPE.like("home%");
        // LIKE with a trailing % matches any TYPE starting with category, tab or home, and whereOr
        // deletes rows matching any one of them.
        QueryBuilder<TelmeTixCacheBean> queryBuilder = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder().whereOr(whereCondition, whereCondition1, whereCondition2);
        QueryDeleter.executeDelete(queryBuilder.buildDelete());

        // EventTracker reads AppState.locale for its locale slot, so it must change together with
        // the stored setting.
        AppState.getInstance().locale = locale;

        LanguageUtils.setLanguage(context, locale);
    }


}
