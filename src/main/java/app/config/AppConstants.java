package app.config;

/**
 * App-wide constants and the process-wide flags that screens share while the app runs.
 */
public class AppConstants {

    /**
     * Folder for cached images, appended to the cache path as it is.
     */
    public static final String CACHE_SUB_DIR = "/image/";

    /**
     * Folder for the cached avatar, appended to the cache path as it is.
     */
    public static final String avatarDir = "/avatar/";

    /**
     * Hides the third-party sign-in buttons that list requests ask for with showSDK=1.
     */
    public static boolean hideSdk = false;

    /**
     * Test values a developer sets on a settings-host build; 0 sends nothing.
     */
    public static int localId = 0;

    public static int limitNum = 0;

    /**
     * Set once the launch intent has been handled; until then an incoming deep link is parked in
     * AppState.pendingDeepLink and opened afterwards.
     */
    public static boolean deepLinkReady = false;

    public static boolean branchSessionStarted = false;

    public static boolean attributionSent = false;

    public static boolean pendingPushLink = false;

    public static boolean isLaunched = false;

    public static boolean isTracked = false;

    /**
     * Set when the home banner or feed cache is out of date, so the next visit reloads it.
     */
    public static boolean bannerCacheExpired = false;

    public static boolean homeCacheExpired = false;

    /**
     * Skips the next reload of the home tabs once.
     */
    public static boolean skipTabReload = false;
}
