package api;

/**
 * The app's settings as LibKit and the tracking layer read them. The app hands one in to
 * LibKit.init (App.RuntimeConfigProvider); every value is read at call time.
 */
public interface AppConfig {

    /** The signed-in customer's id, "" when signed out. */
    String getAppId();

    /** The distribution channel, e.g. "AppGallery". */
    String getBrand();

    String getChannel();

    /** The shop's base URL, e.g. "https://nc.shop.example". */
    String getBaseUrl();

    /** The host of getBaseUrl. */
    String getHostName();

    String getSessionToken();

    /** The attribution (AppsFlyer) id of this install. */
    String getCustomerUid();

    boolean isLoggedIn();

    Class getMainActivityClass();

    /** The screen that LibKit's crash handler opens. */
    Class getErrorActivityClass();

    /** The app's language and country, e.g. "en-GB". */
    String getLanguage();

    /** The product code, e.g. "NCA". */
    String getProductCode();

    boolean isCrashReportingDisabled();

    boolean isEnabled();

    /** The site code the shop serves this user from. */
    String getSite();

    /** The site code the app was installed from. */
    String getInstallSite();

    /** "pro", "pre" or "beta": which servers the app talks to. */
    String getEnvironment();

    /** The log type of this app in the remote logs. */
    String getGlType();

    /** The name of this app in the data collector. */
    String getDcApp();

    /** The platform, "android". */
    String getAppType();

    /** The key of this app in the tracking services. */
    String getAppKey();

    boolean isRelease();

    /** Re-reads any value the provider keeps. */
    void refresh();
}
