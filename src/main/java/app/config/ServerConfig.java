package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.feed.LocaleConfig;
import settings.SettingsPreferences;

/**
 * The server addresses the app talks to, for the chosen host ("pro" or a test host such as "dev")
 * and locale. The site and mobile-site bases are built as LocaleConfig builds them. The API base
 * comes from the system property telmetix.api.base when it is set (the setting that points the
 * app at a server on this machine), and otherwise is the site base.
 */
public class ServerConfig {

    /**
     * The setting that overrides the API base, e.g. http://127.0.0.1:8080/shop.
     */
    public static final String API_BASE_PROPERTY = "telmetix.api.base";

    public static String host = "pro";

    /**
     * True on every host but "pro".
     */
    public static boolean debugFlag = false;

    /**
     * The site of the app flavor.
     */
    public static String baseUrl = LocaleConfig.buildBaseUrl("en-GB", "nc");

    public static String BASE_URL = baseUrl;

    /**
     * The mobile site, for help, VIP and live-chat pages.
     */
    public static String mobileBaseUrl = LocaleConfig.buildBaseUrl("en-GB", "m");

    /**
     * Base of every API request; the requests join it with their "/api/..." path.
     */
    public static String apiBaseUrl = apiBase(baseUrl);

    public static String apiHost = apiBaseUrl;

    /**
     * Host of the data-collection server, as its cookies are stored.
     */
    public static String dcBaseUrl = "dc.store.example";

    /**
     * Switches to another host, keeping the stored language, and stores the host for the next
     * start.
     */
    public static void init(Context context, String newHost) {
        SettingsPreferences prefs = new SettingsPreferences(context);
        prefs.putString("settings_host", newHost);
        applyHost(context, newHost, prefs.getString("settings_language_country", "en-GB"));
    }

    /**
     * Builds every base for the host and the locale (e.g. "en-GB"); an empty host means "pro".
     */
    public static void applyHost(Context context, String newHost, String languageCountry) {
        host = TextUtils.isEmpty(newHost) ? "pro" : newHost;
        String locale = TextUtils.isEmpty(languageCountry) ? "en-GB" : languageCountry;
        debugFlag = !"pro".equals(host);
        baseUrl = LocaleConfig.buildBaseUrl(locale, "nc");
        BASE_URL = baseUrl;
        mobileBaseUrl = LocaleConfig.buildBaseUrl(locale, "m");
        apiBaseUrl = apiBase(baseUrl);
        apiHost = apiBaseUrl;
        AppState.getInstance().locale = locale;
    }

    /**
     * The site page at the path, e.g. buildUrl("/index.php?com=help&t=help_tc").
     */
    public static String buildUrl(String path) {
        return baseUrl + path;
    }

    public static String buildMobileUrl(String path) {
        return mobileBaseUrl + path;
    }

    /**
     * The server that the setting names, when it is set; otherwise the given base (the site, or
     * a fixed host of the app's own data-collection and log servers).
     */
    public static String apiBase(String siteBase) {
        String setting = System.getProperty(API_BASE_PROPERTY);
        if (TextUtils.isEmpty(setting)) {
            return siteBase;
        }
        // The requests add "/" + "/api/...", so a trailing slash of the setting is dropped.
        return setting.endsWith("/") ? setting.substring(0, setting.length() - 1) : setting;
    }
}
