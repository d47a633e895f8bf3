/*
 * Builds storefront base URLs from a locale and a build flavor, using lookup tables filled once in
 * the static block. buildBaseUrl asks getHostPrefix for the host label and getDomainSuffix for the
 * domain suffix. getHostPrefix combines the locale's subdomain with the channel looked up for the
 * flavor joined to ServerConfig.host. The currency and language tables are public for other code
 * to read.
 */
package app.feed;

import android.text.TextUtils;

import app.config.ServerConfig;

import java.util.HashMap;

public class LocaleConfig {
    private static final HashMap<String, String> subdomainByLocale = new HashMap<>();
    public static final HashMap<String, String> channelByFlavor = new HashMap<>();
    public static final HashMap<String, String> currencyByLocale = new HashMap<>();
    public static HashMap<String, String> languageByLocale = new HashMap<>();

    static {
        // A locale mapped to an empty value gets a host with no subdomain part.
        subdomainByLocale.clear();
        subdomainByLocale.put("",       "com");
        subdomainByLocale.put("en-GB",  "");
        subdomainByLocale.put("ru-RU",  "ru");
        subdomainByLocale.put("es-ES",  "es");
        subdomainByLocale.put("it-IT",  "it");
        subdomainByLocale.put("fr-FR",  "fr");
        subdomainByLocale.put("pt-BR",  "pt");
        subdomainByLocale.put("de-DE",  "de");
        subdomainByLocale.put("ja-JP",  "jp");
        subdomainByLocale.put("ar-AR",  "ar");
        subdomainByLocale.put("en-SEA", "sea");
        subdomainByLocale.put("hi-IN",  "");
        subdomainByLocale.put("en-IN",  "");

        channelByFlavor.put("nc",           "android");
        channelByFlavor.put("ncpro",        "android");
        channelByFlavor.put("ncgdev",       "gandroid");
        channelByFlavor.put("ncdev",        "androidbeta5");
        channelByFlavor.put("ncdev6",       "androidbeta6");
        channelByFlavor.put("ncpre",        "preandroidbeta4");
        channelByFlavor.put("ncgitchic", "gitchic");

        channelByFlavor.put("m",            "m");
        channelByFlavor.put("mpro",         "m");
        channelByFlavor.put("mgdev",        "gm");
        channelByFlavor.put("mdev",         "mbeta5");
        channelByFlavor.put("mdev6",        "mbeta6");
        channelByFlavor.put("mpre",         "prembeta4");
        channelByFlavor.put("mgitchic","prembeta4");

        // Every listed locale maps to USD except hi-IN, which maps to INR.
        currencyByLocale.put("en-GB",  "USD");
        currencyByLocale.put("ru-RU",  "USD");
        currencyByLocale.put("es-ES",  "USD");
        currencyByLocale.put("it-IT",  "USD");
        currencyByLocale.put("fr-FR",  "USD");
        currencyByLocale.put("pt-BR",  "USD");
        currencyByLocale.put("de-DE",  "USD");
        currencyByLocale.put("ja-JP",  "USD");
        currencyByLocale.put("ar-AR",  "USD");
        currencyByLocale.put("hi-IN",  "INR");
        currencyByLocale.put("en-IN",  "USD");
        currencyByLocale.put("en-SEA", "USD");

        languageByLocale.put("en-GB",  "en");
        languageByLocale.put("ru-RU",  "ru");
        languageByLocale.put("es-ES",  "es");
        languageByLocale.put("it-IT",  "it");
        languageByLocale.put("fr-FR",  "fr");
        languageByLocale.put("pt-BR",  "pt");
        languageByLocale.put("de-DE",  "de");
        languageByLocale.put("ja-JP",  "JP");
        languageByLocale.put("ar-AR",  "me");
        languageByLocale.put("hi-IN",  "in");
        languageByLocale.put("en-IN",  "in");
        languageByLocale.put("en-SEA", "sea");
    }

    public static String getDomainSuffix(String locale) {
        // Only hi-IN and en-IN get the in suffix. Every other locale, including unknown or null
        // ones, gets com.
        return "hi-IN".equals(locale) || "en-IN".equals(locale) ? "in" : "com";
    }

    public static String buildBaseUrl(String locale, String flavor) {
        String baseUrl =  "https://" + getHostPrefix(locale,flavor) + ".storefront-" + getDomainSuffix(locale) + ".example";
        // hi-IN also gets a /hi path, without a trailing slash for flavor m and with one for every
        // other flavor.
        if("hi-IN".equals(locale)){
            if("m".equals(flavor)){
                baseUrl =baseUrl+"/hi";
            }else {
                baseUrl =baseUrl+"/hi/";
            }

        }
        return baseUrl;
    }

    public static String getHostPrefix(String locale, String flavor) {
        // The channel depends on the flavor and ServerConfig.host together. For example, flavor m
        // with host dev looks up mdev and gives mbeta5.
        String mCacheHost  = getChannel(flavor);
        String urlEmpty = subdomainByLocale.get(locale);
        // A non-empty subdomain is joined to the channel with a dash, so ru-RU with channel m
        // gives the host label ru-m. Locales missing from the table or mapped to an empty value
        // use the channel alone.
        return !TextUtils.isEmpty(urlEmpty) ? urlEmpty + "-" + mCacheHost : mCacheHost;
    }

    public static String getChannel(String flavor) {
        return LocaleConfig.lookupChannel(flavor, ServerConfig.host);
    }

    public static String lookupChannel(String flavor, String host) {
        // Returns null when the flavor plus host is not a key in channelByFlavor.
        return channelByFlavor.get(flavor+host);
    }
}
