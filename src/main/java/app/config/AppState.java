package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.telmetix.client.App;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.home.bean.GlobalBanner;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;

import app.account.UserPrefs;
import app.feed.LocaleConfig;
import app.pushsettings.DevicePrefs;

import java.util.HashSet;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * What the running app knows about itself, the device, the user and the shop: filled at start,
 * then by the screens and the server's settings as they arrive.
 */
public class AppState {

    private static AppState instance;

    private Context context;

    // Device and app
    public String deviceUuid = "";
    public String deviceId = "";
    public String appVersion = "";
    public String appVersionCode = "";
    /**
     * The API version sent with every request: the app's own version.
     */
    public String apiVersion = "";
    public String siteCode = "";
    public boolean isFirstRun;
    public boolean firstLaunch;
    public boolean debugMode;
    public boolean debugToastEnabled;
    public boolean googleReachable;
    public boolean updatePlayerIdOnFirstToken;
    public boolean pushTokenRegistered;
    public boolean pushLogDisabled;

    // Language and shipping
    public String locale = "en-GB";
    public String localCode = "";
    public String languageCode = "";
    public CountryBean country;
    public CountryBean countryInfo;
    public String conversionType = "";
    public boolean shipIsEu;

    // GDPR, read from the server's cookies
    public boolean gdprIsEu;
    public boolean gdprOptedOut;
    public boolean gdprShowPrivacy;

    // Attribution
    public String utmSource = "";
    public String utmMedium = "";
    public String utmCampaign = "";
    public String sourceUrl = "";
    /**
     * A deep link parked until the launch intent has been handled.
     */
    public String pendingDeepLink = "";

    // From the server's base settings
    public String hintInfo = "";
    public String subscribeRewardTip = "";
    public String discountsForNew = "";
    public String newMembersTip = "";
    public List<String> codCountries;
    public NewCustomerCouponsBean newCustomerCoupons;
    public boolean autoPlace;
    public boolean baseSettingsLoaded;
    public boolean addressMapEnabled = true;
    public boolean useCustomTab = true;

    // Session
    public String sessionToken = "";
    public boolean needVerifyCode;
    public boolean needsUpdate;
    public boolean hasClipboardSku;
    /**
     * Products the user liked in this session, by products_id.
     */
    public HashSet<String> likedSkus = new HashSet<>();
    /**
     * Cart lines whose hint was dismissed, by products_id.
     */
    public HashSet<String> dismissedHintSkus = new HashSet<>();

    private UserBean user;
    private int cartCount;
    private GlobalBanner primaryBanner;
    private GlobalBanner secondaryBanner;
    private String gender = "";
    private String bannerType = "";

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Keeps the application context, and tells a first run from a later one.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DevicePrefs prefs = new DevicePrefs(this.context);
        isFirstRun = !prefs.getBoolean("device_launched");
        firstLaunch = isFirstRun;
        prefs.putBoolean("device_launched", true);
    }

    /**
     * Reads the device id, the app version and the user.
     */
    public void initDeviceInfo() {
        deviceUuid = new DevicePrefs(context).getDeviceUuid();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? deviceUuid : androidId;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
            appVersionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
            appVersionCode = "";
        }
        apiVersion = appVersion;
        loadUser();
    }

    public void loadUser() {
        user = new UserPrefs(context).loadUser();
    }

    public UserBean getUser() {
        if (user == null) {
            loadUser();
        }
        return user;
    }

    public boolean isLoggedIn() {
        return getUser().isLoginIn();
    }

    /**
     * The signed-in user's id, or "".
     */
    public String getCustomerId() {
        return isLoggedIn() && user.customers_id != null ? user.customers_id : "";
    }

    /**
     * The number of items in the cart, shown on the cart badges.
     */
    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int count) {
        cartCount = count;
    }

    /**
     * The size system the user picked (e.g. "US"), which keys the size tables.
     */
    public String getConversionType() {
        return conversionType;
    }

    public String getCurrency() {
        return new UserPrefs(context).getString("user_currency");
    }

    public String getCurrencySign() {
        return new UserPrefs(context).getString("user_currency_sign");
    }

    public boolean isCurrentCurrency(String currency, String sign) {
        return TextUtils.equals(currency, getCurrency()) && TextUtils.equals(sign, getCurrencySign());
    }

    /**
     * The ship-to country's two-letter code, or "".
     */
    public String getCountryCode() {
        return country != null && country.countries_iso_code_2 != null ? country.countries_iso_code_2 : "";
    }

    /**
     * The store the app was built for.
     */
    public String getChannel() {
        return "AppGallery";
    }

    /**
     * The site channel of the current language, e.g. "android" or "ru-android".
     */
    public String getChannelByLanguage() {
        return LocaleConfig.getHostPrefix(locale, "nc");
    }

    public String getBaseUrl() {
        return ServerConfig.baseUrl;
    }

    public String getUserAgent() {
        return "Telmetix/" + appVersion + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The maps key of the manifest, or "" without one.
     */
    public String getGoogleMapKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString("com.google.android.geo.API_KEY");
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reads the GDPR state that the server keeps in its cookies: gdpr_is_eu=1 for a visitor in the
     * EU, gdpr_opt_out=1 once tracking was refused, gdpr_show_privacy=1 while the policy waits to
     * be accepted.
     */
    public void loadGdprCookies() {
        gdprIsEu = "1".equals(cookie("gdpr_is_eu"));
        gdprOptedOut = "1".equals(cookie("gdpr_opt_out"));
        gdprShowPrivacy = "1".equals(cookie("gdpr_show_privacy"));
    }

    /**
     * Reads whether the ship-to country is in the EU (cookie ship_is_eu=1), which shows VAT hints.
     */
    public void loadShipIsEu() {
        shipIsEu = "1".equals(cookie("ship_is_eu"));
    }

    /**
     * Reloads what the server's settings change: the user and the cookie-held flags.
     */
    public void refreshConfig() {
        loadUser();
        loadGdprCookies();
        loadShipIsEu();
    }

    private String cookie(String name) {
        HttpUrl url = HttpUrl.parse(ServerConfig.apiBaseUrl);
        if (url == null) {
            return "";
        }
        for (Cookie cookie : App.getInstance().getHttpClient().cookieJar().loadForRequest(url)) {
            if (name.equals(cookie.name())) {
                return cookie.value();
            }
        }
        return "";
    }

    /**
     * The head banners of the two home tabs: primary for women, secondary for men.
     */
    public void setPrimaryBanner(GlobalBanner banner) {
        primaryBanner = banner;
    }

    public void setSecondaryBanner(GlobalBanner banner) {
        secondaryBanner = banner;
    }

    /**
     * The gender of the home tab in view ("men" or "women").
     */
    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
    }

    /**
     * The banner of the home tab in view, or null.
     */
    public GlobalBanner getBanner() {
        return "men".equals(gender) ? secondaryBanner : primaryBanner;
    }

    public GlobalBanner getBannerConfig() {
        return getBanner();
    }

    public boolean isGlobalBannerEnabled() {
        GlobalBanner banner = getBanner();
        return banner != null && banner.isShouldShow();
    }

    /**
     * The signed-in user's gender for the banners: "1" women, "2" men.
     */
    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerType() {
        return bannerType;
    }
}
