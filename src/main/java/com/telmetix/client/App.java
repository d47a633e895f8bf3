/*
 * Runs the process-wide startup: onCreate calls initAppCore, which sets up modules and analytics,
 * device info, the shared OkHttp client, the recommendation SDK, the database and AppsFlyer in a
 * fixed order. It then hands further SDK setup to AppExecutor and requests a push token. State is
 * shared mainly through the AppState singleton, notably pendingDeepLink and pushTokenRegistered.
 * Deep links from the Analytics listener and AppsFlyer callbacks open at once when
 * AppConstants.deepLinkReady is set and are otherwise parked in pendingDeepLink. Subclasses set
 * the static flags before initAppCore and override the onPostInit, onPostStart and onAppContext
 * hooks.
 */
package com.telmetix.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.account.CookiePermissionPrefs;
import app.account.UserPrefs;
import app.analytics.TrackingPageMap;
import api.AppConfig;
import app.tracking4.AppsFlyerHelper;
import renveno.ghms.BgGhmsKit;
import renveno.ghms.util.PushHelper;
import renveno.ui.AnnouncementManager;
import renveno.visualanalytics.EventDataAPI;
import callback.DeepLinkListener;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.darsh.multipleimageselect.loader.ImagePicker;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.lzy.okgo.cache.CacheMode;
import com.telmetix.client.imageloader.imageselector.YuyhImageLoader;
import com.telmetix.client.imageloader.takephoto.XUtils3ImageLoader;
import com.telmetix.client.module.common.activity.CustomErrorActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.webview.CsFloatIconManager;
import com.vk.sdk.VKSdk;

import app.config.AppConstants;
import app.config.AppState;
import app.config.DeepLinkRegistry;
import app.config.RouteTable;
import app.config.ServerConfig;
import cookie.CookieJar2;
import app.context.LibKit;
import app.tracking2.Analytics;
import app.database.DatabaseMaster;
import app.database.DatabaseSession;
import deeplink.RuntimeConfigProviderHolder;
import app.deeplink.DeepLinkRouter;
import app.deeplink.UrlLauncher;
import engine.DefaultHttpEngine;
import app.feed.ActivityTimeTracker;
import feed.ModuleEntryPoint;
import app.feed.PushHelper2;
import app.feed.SearchDataCache;
import http.HttpModule;
import imageloader.ImageLoaderRegistry;
import app.net.interceptor.AbtestCookieInterceptor;
import app.net.interceptor.CookieSyncInterceptor;

import io.branch.referral.Branch;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.logging.Logger;
import net.ixredor.MetricsEventListener;
import module.ModuleRegistry;
import network.listener.HeaderListener;
import network.listener.LoggingListener;
import network.listener.PerformanceListener;
import network.listener.RequestListeners;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import params.CommonParamsInterceptor;
import app.cookie.AppCookieJar;
import app.pushsettings.DevicePrefs;
import app.recommend.RecConfig;
import app.recommend.RecManager;
import tools.ErrorLogger;
import request.RequestFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import session.SessionManager;
import sessions.SessionCallbacks;
import settings.SettingsPreferences;
import spm.SpmConfig;
import app.startup.AppInitializer;
import prefs.PrefsHelper;
import io.reactivex.Observable;
import tracking.TrackedClassRegistry;
import util.AppExecutor;
import util.ContextUtils;
import app.util.DeviceInfoUtil;
import app.util.FirebaseInitializer;
import app.util.GdprUtils;
import app.util.JsonUtils;
import app.util.StorageHelper;
import app.util.StringUtils2;
import views.ScrollableViewProvider;
import views.TrackedPages;
import viewtracking.VisualTracker;
import visual.VisualConfig;

public class App extends MultiDexApplication {
    /**
     * Static switches read during startup. useSettingsHost picks the server host, RecManager debug
     * mode, isRelease and the onPostStart call. debugLogging drives Logger and the HTTP body
     * logger, and debugFacebook turns on Facebook SDK debug output. They default to true, so a
     * subclass must clear them before super.initAppCore runs.
     */
    public static boolean useSettingsHost = true;
    public static boolean debugLogging = true;
    public static boolean featureFlagG = true;
    public static boolean debugFacebook = true;

    /**
     * Set from the constructor, so it is non-null for the whole startup sequence; initGhms,
     * initAppComponents and RuntimeConfigProvider.isLoggedIn read it through getInstance.
     */
    public static App instance;

    /**
     * Assigned only in initGoogleAnalytics, which runs inside initAppComponents after
     * scheduleDeferredInit; getAnalyticsTracker returns null until then.
     */
    protected Tracker analyticsTracker;
    /**
     * Built by initNetwork. initCommonSdk hands it to RecManager, so initNetwork must run first,
     * as initAppCore orders it.
     */
    protected OkHttpClient httpClient;
    /**
     * Created by initDatabase during initAppCore and null before that.
     */
    public DatabaseSession daoSession;
    /**
     * Created and registered for activity lifecycle callbacks in initAppComponents. trackActivity
     * dereferences it, so it needs that step to have run.
     */
    public ActivityTimeTracker activityTracker;

    /**
     * Publishing the instance here, rather than in onCreate, makes getInstance usable from
     * attachBaseContext onward.
     */
    public App() {
        setInstance(this);
    }

    /**
     * Started on its own thread by initPushRegistration because the HMS getToken call blocks until
     * it answers. On ApiException the token stays null, which registerPushToken ignores.
     */
    private void fetchHmsToken() {
        String token = null;
        String hmsAppId = getApplicationContext().getString(R.string.hms_app_id);
        try {
            token = HmsInstanceId.getInstance(getApplicationContext()).getToken(hmsAppId, "com.telmetix.client");
        } catch (ApiException e) {
            e.printStackTrace();
        }

        Logger.info("hmsToken IID_TOKEN = %s", token);

        registerPushToken(token);
    }

    /**
     * Completion listener for the FCM getToken task, run on the main thread. A successful result
     * takes the same registerPushToken path as the HMS branch.
     */
    private void onFcmTokenResult(Task<String> task) {
        if (!task.isSuccessful()) {
            // A failed FCM fetch registers nothing and leaves AppState.pushTokenRegistered unchanged.
            Logger.error("Fetching FCM registration token failed", task.getException());
            return;
        }

        String token = task.getResult();

        Logger.info("FirebaseRemoteConfig IID_TOKEN = %s", task.getResult());

        registerPushToken(token);
    }

    /**
     * Static and synchronized like getInstance, so both lock on the App class and a reader sees
     * the instance written by the constructor.
     */
    public static synchronized void setInstance(App instance) {
        App.instance = instance;
    }

    private void registerPushToken(String token) {
        // Only the first non-blank token is registered; null from a failed HMS call or an empty
        // FCM result is ignored and leaves pushTokenRegistered false.
        if (StringUtils2.isNotBlank(token) && !AppState.getInstance().pushTokenRegistered) {
            PushHelper.getInstance().setPushToken(token);
            AppState.getInstance().pushTokenRegistered = true;
        }
    }

    /**
     * Chooses the push provider by distribution channel. The "AppGallery" channel fetches an HMS
     * token on a new thread, and any other channel asks Firebase Messaging asynchronously. Both
     * paths end in registerPushToken, so the first non-blank token wins. initAppCore calls this
     * only while no token is recorded.
     */
    @SuppressLint("TimberArgCount")
    private void initPushRegistration() {

        if ("AppGallery".equals(AppState.getInstance().getChannel())) {
            new Thread(this::fetchHmsToken).start();
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(this::onFcmTokenResult);
        }
    }

    public static synchronized App getInstance() {
        return instance;
    }

    /**
     * Wires the core modules in dependency order. The cookie jar is initialised before an
     * interceptor is added to it. LibKit gets a RuntimeConfigProvider before isDebugMode and
     * getLogger are queried. initGhms runs before initGhmsLog, which reads BgGhmsKit state. Called
     * from initAppCore right after the context is stored in AppState.
     */
    private void initModules() {
        initNotificationChannel();
        CookieJar2.getInstance().init(this);
        ModuleRegistry.register(this, ModuleEntryPoint.class);
        TrackedClassRegistry.getInstance().register(TrackedPages.getInstance());
        TrackedClassRegistry.getInstance().registerProvider(new ScrollableViewProvider());
        DeepLinkRegistry.registerDeepLinks();
        RouteTable.registerDefaultRoutes();
        DeepLinkRouter.getInstance().registerDefaultHandlers();

        RuntimeConfigProvider runtimeConfigProvider = new RuntimeConfigProvider();
        LibKit.init(this, runtimeConfigProvider);
        // The ModuleRegistry interceptor is attached only outside LibKit debug mode and only when
        // the registry supplies one.
        Interceptor interceptor = ModuleRegistry.getInterceptor();
        if (!LibKit.isDebugMode() && interceptor != null) {
            CookieJar2.getInstance().addInterceptor(interceptor);
        }
        LibKit.getLogger().setEnabled(false);

        // Collection is switched off immediately after init and before the "cube" action is
        // tracked and the deep-link listener is set.
        Analytics.init(this, true);
        Analytics.setCollecting(false);
        Analytics.trackAction("cube");
        // Deep links reported by Analytics follow the same rule as AppsFlyer install links. Once
        // AppConstants.deepLinkReady is true they open immediately through UrlLauncher. Otherwise
        // they are stored in AppState.pendingDeepLink, overwriting any link already waiting there.
        Analytics.setListener(new DeepLinkListener() {
            @Override
            public void onDeepLink(String deepLink) {
                Logger.log("DallatixCube", "deepLink:" + deepLink);
                // Empty links return early so they never overwrite a pending link in
                // pendingDeepLink.
                if (TextUtils.isEmpty(deepLink)) {
                    return;
                }
                // 有深度连接，先缓存，推荐压后处理
                if (AppConstants.deepLinkReady) {
                    UrlLauncher.openUrl(getApplicationContext(), deepLink);
                } else {
                    AppState.getInstance().pendingDeepLink = deepLink;
                }
            }
        });
        AppInitializer.getInstance().init(this);

        initEventAnalytics();
        StorageHelper.createCacheDirs(this);

        initGhms();
        initGhmsLog();
    }

    /**
     * getAutoInstance creates the Branch singleton that Branch.getInstance() then returns, so the
     * two calls keep this order; disableTracking(false) leaves Branch tracking switched on.
     */
    private void initBranch() {
        Branch.getAutoInstance(this);
        Branch.getInstance().disableTracking(false);
    }

    /**
     * Creates the push notification channel through PushHelper, passing the localised app name for
     * both name arguments and the fixed group id. It runs first in initModules, ahead of any push
     * registration.
     */
    private void initNotificationChannel() {
        final String groupId = "telmetix_channel";
        PushHelper.getInstance().createNotificationChannel(this, getString(R.string.app_name), getString(R.string.app_name), groupId);
    }

    /**
     * Configures the visual event SDK with a flush interval of 4 and with automatic tracking and
     * debug mode off. EventDataAPI is initialised before VisualTracker.
     */
    private void initEventAnalytics() {
        VisualConfig config = new VisualConfig();
        config.setFlushInterval(4);
        config.setAutoTrack(false);
        config.setDebugMode(false);
        EventDataAPI.init(this, config, false);
        VisualTracker.getInstance().init(App.this);
    }

    /**
     * Initialises the Facebook SDK, enabling debug output and app-event logging only when
     * debugFacebook is set, then sets the application id from resources. The "LDU" option with
     * country and state 0 declares Limited Data Use. activateApp is called last, after all options
     * are in place.
     */
    private void initFacebookSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        if (debugFacebook) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        FacebookSdk.setApplicationId(getResources().getString(R.string.facebook_app_id));
        FacebookSdk.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
        AppEventsLogger.activateApp(this);
    }

    /**
     * AnalyticsTrackers is initialised before getInstance fetches the APP_IN tracker.
     * Advertising-id collection is on and automatic activity tracking off, so screen views are
     * reported only where code sends them explicitly.
     */
    private void initGoogleAnalytics() {
        AnalyticsTrackers.initialize(this);
        analyticsTracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP_IN);
        analyticsTracker.enableAdvertisingIdCollection(true);
        analyticsTracker.enableAutoActivityTracking(false);
    }

    /**
     * Opens or creates "telmetix.db" on the calling thread and keeps the session in daoSession.
     * Runs in initAppCore after initCommonSdk and before onPostInit.
     */
    private void initDatabase() {
        SQLiteDatabase db = new DatabaseMaster.DevOpenHelper(this, "telmetix.db", null)
                .getWritableDatabase();
        DatabaseMaster daoMaster = new DatabaseMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Any exception from the push kit setup is caught and logged, so a failure here does not stop
     * initModules. Push tokens are registered through PushHelper2 only when AppState reports a
     * first run.
     */
    private void initGhms() {
        try {
            BgGhmsKit.getInstance()
                    .setPushAppCode("YOUR_PUSH_APP_CODE")
                    .init(this, App.getInstance().getApplicationContext());

            if (AppState.getInstance().isFirstRun) {
                PushHelper2.registerPushTokens();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Points the recommendation SDK at the shared httpClient, which initNetwork must already have
     * built. Each RecConfig getter reads AppState or Build on every call, so later changes of
     * locale, base URL or customer id reach RecManager without re-initialising it.
     */
    private void initCommonSdk() {
        RecManager.debug = useSettingsHost;
        RecManager.setHttpClient(httpClient);
        RecManager.init(this, new TrackingPageMap(), new RecConfig() {
            @Override
            public String getLang() {
                return AppState.getInstance().locale;
            }

            @Override
            public String getAppVersion() {
                return AppState.getInstance().appVersion;
            }

            @Override
            public String getAppToken() {
                return AppState.getInstance().deviceUuid;
            }

            @Override
            public String getAppAgent() {
                return Build.MODEL;
            }

            @Override
            public String getSiteUrl() {
                return AppState.getInstance().getBaseUrl();
            }

            @Override
            public String getCustomerId() {
                return AppState.getInstance().getCustomerId();
            }
        });
    }

    /**
     * Installs one image loader for the multiple-image picker and another for ImageLoaderRegistry.
     */
    private void initImageLoaders() {
        ImagePicker.getInstance().setImageLoader(new XUtils3ImageLoader());
        ImageLoaderRegistry.getInstance().setImageLoader(new YuyhImageLoader());
    }

    /**
     * Reached through scheduleDeferredInit, after initAppCore's other steps are queued. GDPR
     * cookie state and the EU-shipping flag are loaded first, ahead of Branch and the GDPR
     * analytics setup. onPostStart is invoked only when useSettingsHost is true, so AppWrapper
     * never reaches it.
     */
    private void initAppComponents() {
        AppState.getInstance().loadGdprCookies();
        AppState.getInstance().loadShipIsEu();

        initBranch();
        GdprUtils.initGdprAnalytics(App.getInstance());
        ContextUtils.init(getBaseContext());
        activityTracker = new ActivityTimeTracker(getApplicationContext());
        registerActivityLifecycleCallbacks(activityTracker);
        initImageLoaders();
        initFacebookSdk();
        initGoogleAnalytics();
        if (useSettingsHost) {
            onPostStart();
        }
        DeviceInfoUtil.hideHiddenApiWarnings();
    }

    /**
     * The AppConfig handed to LibKit in initModules. Each getter reads AppState, a static flag or
     * a constant at call time, so values follow later AppState changes. Several getters reuse
     * others: getInstallSite returns getSite, and getGlType and getDcApp both return
     * getProductCode, "NCA".
     */
    private class RuntimeConfigProvider implements AppConfig {

        @Override
        public String getAppId() {
            return AppState.getInstance().getCustomerId();
        }

        @Override
        public String getBrand() {
            return AppState.getInstance().getChannel();
        }

        @Override
        public String getChannel() {
            return AppState.getInstance().getCurrencySign();
        }

        @Override
        public String getBaseUrl() {
            return AppState.getInstance().getBaseUrl();
        }

        /**
         * Returns only the host part of getBaseUrl, without scheme, port or path. A null base URL
         * makes Uri.parse throw, which the catch turns into "". A base URL without a scheme parses
         * as relative, so getHost returns null without reaching the catch.
         */
        @Override
        public String getHostName() {
            String hostName = "";
            try {
                hostName = Uri.parse(getBaseUrl()).getHost();
            } catch (Exception e) {
                Logger.error(e.toString());
                hostName = "";
            }
            return hostName;
        }

        @Override
        public String getSessionToken() {
            return null;
        }

        @Override
        public String getCustomerUid() {
            return AppsFlyerHelper.getAppsFlyerUid();
        }

        /**
         * Builds a new UserPrefs on each call and reads the stored user, so the answer reflects
         * the latest saved login state.
         */
        @Override
        public boolean isLoggedIn() {
            UserPrefs userPrefs = new UserPrefs(App.getInstance());
            return userPrefs.loadUser().isLoginIn();
        }

        @Override
        public Class getMainActivityClass() {
            return MainTabActivity.class;
        }

        @Override
        public Class getErrorActivityClass() {
            return CustomErrorActivity.class;
        }

        @Override
        public String getLanguage() {
            return AppState.getInstance().locale;
        }

        @Override
        public String getProductCode() {
            return "NCA";
        }

        @Override
        public boolean isCrashReportingDisabled() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getSite() {
            return AppState.getInstance().getChannelByLanguage();
        }

        @Override
        public String getInstallSite() {
            return getSite();
        }

        @Override
        public String getEnvironment() {
            return ServerConfig.host;
        }

        @Override
        public String getGlType() {
            return getProductCode();
        }

        @Override
        public String getDcApp() {
            return getProductCode();
        }

        @Override
        public String getAppType() {
            return "android";
        }

        @Override
        public String getAppKey() {
            return getPackageName();
        }

        /**
         * The inverse of useSettingsHost, so the default App reports a non-release build and
         * AppWrapper a release one.
         */
        @Override
        public boolean isRelease() {
            return !useSettingsHost;
        }

        @Override
        public void refresh() {
            // every value is read at call time
        }
    }

    /**
     * Runs the startup sequence. Logger is configured first so every later step honours
     * debugLogging, and Firebase comes next via onAppContext. The context is stored in AppState
     * before initModules. RuntimeConfigProviderHolder is initialised before initNetwork, which
     * reads its base URL. initNetwork precedes initCommonSdk, which needs httpClient. onPostInit
     * runs after the database opens and before AppsFlyer starts. Subclasses override this method
     * to set the static flags before calling super.
     */
    protected void initAppCore() {
        Logger.setDebugEnabled(debugLogging);
        onAppContext(getApplicationContext());
        AppState.getInstance().setContext(getApplicationContext());
        initModules();
        AppState.getInstance().initDeviceInfo();
        RuntimeConfigProviderHolder.getInstance().init();
        initNetwork();
        initCommonSdk();
        initDatabase();
        onPostInit();
        initAppsFlyer();

        // register foreground callbacks
        if (DeviceInfoUtil.isMainProcess(App.this)) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(CsFloatIconManager.getInstance());
        }
        VKSdk.initialize(getApplicationContext());
        SessionManager.getInstance().setCallbacks(SessionCallbacks.create());
        Analytics.getSessionInfo().setDataSource(new SearchDataCache());
        AnnouncementManager.init(App.this);

        // Deferred components are queued before the push token is requested. Registration is
        // skipped when AppState already records a token.
        scheduleDeferredInit();
        if (!AppState.getInstance().pushTokenRegistered) {
            initPushRegistration();
        }

        // The last startup step passes the host name from the LibKit config and a fixed version
        // string to the SPM config.
        SpmConfig.getInstance().init(LibKit.getConfig().getHostName(), "6.31.8");
    }


    /**
     * Initialises AppsFlyer with the dev key from resources and a listener for install conversion
     * and app-open attribution, then decides from the stored consent values whether and how to
     * start it.
     */
    public void initAppsFlyer() {
        if (!LibKit.isDebugMode()) {
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        AppsFlyerHelper.initAppsFlyer(getResources().getString(R.string.apps_flyer_dev_key),
                new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> data) {
                        if (data == null) data = new HashMap<>();
                        Logger.log("AppsFlyerTest", "onInstallConversionDataLoaded: " + data.toString());
                        boolean isFirstLaunch;
                        if (data.containsKey("is_first_launch")) {
                            String tag = String.valueOf(data.get("is_first_launch"));
                            isFirstLaunch = "true".equals(tag) || "1".equals(tag);
                        } else {
                            isFirstLaunch = true;
                        }

                        String af_dp = "";
                        if (data.containsKey("af_dp")) {
                            af_dp = (String) data.get("af_dp");
                        }
                        // link is used only when af_dp is missing or empty.
                        if (data.containsKey("link") && TextUtils.isEmpty(af_dp)) {
                            af_dp = (String) data.get("link");
                        }

                        String af_status = "";
                        if (data.containsKey("af_status")) {
                            af_status = (String) data.get("af_status");
                        }
                        //如果不是非自然流量则不处理
                        if (isFirstLaunch && "Non-organic".equals(af_status)) {

                            try {
                                // The whole conversion map is serialised to JSON and URL-encoded
                                // as UTF-8 for the "appsfly" parameter. A failure while building
                                // or sending it is only logged and does not block the deep-link
                                // handling below.
                                String appsFly = new JSONObject(data).toString();
                                if (!TextUtils.isEmpty(appsFly)) {
                                    appsFly = URLEncoder.encode(appsFly, "UTF-8");
                                }
                                HashMap<String, String> params = new HashMap<>();
                                params.put("appsfly", appsFly);
                                // is_first_open comes from AppState.firstLaunch, independent of
                                // the is_first_launch value AppsFlyer sent.
                                params.put("is_first_open", AppState.getInstance().firstLaunch ? "1" : "0");
                                params.put("SDK", "AF");
                                params.put("only_attribution", "1");

                                params.put("api_priority", String.valueOf(2));
                                Analytics.getTracker().trackPageWithParams("", params, null);
                            } catch (Exception e) {
                                Logger.error(e.toString());
                            }


                            // 首次跳转指定落地页
                            if (!TextUtils.isEmpty(af_dp)) {
                                // 有深度连接，先缓存，推荐压后处理
                                if (AppConstants.deepLinkReady) {
                                    UrlLauncher.openUrl(getApplicationContext(), af_dp);
                                } else {
                                    AppState.getInstance().pendingDeepLink = af_dp;
                                }
                            }
                        }
                        // Reached for every successful conversion callback, whichever branch ran
                        // above.
                        reportAfData("installData", "afData", JsonUtils.toJson(data));
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Logger.error(errorMessage);
                        reportAfData("onInstallConversionFailure", "afError", errorMessage);
                    }

                    // App-open attribution callback. The link is af_dp when present. Otherwise
                    // scheme, host and path are concatenated directly, with absent keys
                    // contributing empty strings. Unlike the install path, there is no
                    // first-launch or organic check.
                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        Logger.log("AppsFlyerTest", "onAppOpenAttribution: " + attributionData.toString());
                        String deepLink;
                        String scheme = "";
                        if (attributionData.containsKey("scheme")) {
                            scheme = attributionData.get("scheme");
                        }
                        String host = "";
                        if (attributionData.containsKey("host")) {
                            host = attributionData.get("host");
                        }
                        String path = "";
                        if (attributionData.containsKey("path")) {
                            path = attributionData.get("path");
                        }
                        if (attributionData.containsKey("af_dp")) {
                            deepLink = attributionData.get("af_dp");
                        } else {
                            deepLink = scheme + host + path;
                        }
                        // 跳转指定落地页
                        if (AppConstants.deepLinkReady) {
                            AppState.getInstance().pendingDeepLink = "";
                            Observable.timer(2L, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> UrlLauncher.openUrl(App.this.getApplicationContext(), deepLink));
                        } else {
                            // Otherwise the link is kept in pendingDeepLink, replacing any pending
                            // one.
                            AppState.getInstance().pendingDeepLink = deepLink;
                        }

                        try {
                            String appsFly = new JSONObject(attributionData).toString();
                            if (!TextUtils.isEmpty(appsFly)) {
                                appsFly = URLEncoder.encode(appsFly, "UTF-8");
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("appsfly", appsFly);
                            params.put("is_first_open", AppState.getInstance().firstLaunch ? "1" : "0");
                            params.put("SDK", "AF");
                            params.put("only_attribution", "1");
                            params.put("api_priority", String.valueOf(2));
                            // This report uses the deep link as its page name, whereas the install
                            // report passes an empty one.
                            Analytics.getTracker().trackPageWithParams(deepLink, params, null);
                        } catch (Exception e) {
                            Logger.error(e.toString());
                        }

                        reportAfData("attributionData", "afData", JsonUtils.toJson(attributionData));

                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Logger.error(errorMessage);
                        reportAfData("onAttributionFailure", "afError", errorMessage);
                    }

                    // Shared by all four callbacks. The payload goes under the caller's key
                    // ("afData" or "afError") and is tagged with the callback type, LibKit's
                    // device id and the AppsFlyer uid before being logged as an
                    // "NCA_AppsFlyerData" event.
                    private void reportAfData(String type, String key, String value) {
                        HashMap<String, String> attrs = new HashMap<>();
                        attrs.put(key, value);
                        attrs.put("afDataType", type);
                        attrs.put("afDeviceId", LibKit.getDeviceInfo().deviceId);
                        attrs.put("afUid", AppsFlyerHelper.getAppsFlyerUid());
                        ErrorLogger.logEvent("NCA_AppsFlyerData", "NCA_AppsFlyerData", attrs);
                    }
                }, getApplicationContext());
        CookiePermissionPrefs cookiePrefs = new CookiePermissionPrefs(this);
        int dataUsageConsent = cookiePrefs.getDataUsageConsent();
        int personalizationConsent = cookiePrefs.getPersonalizationConsent();

        // If gdprOptedOut is false, AppsFlyer starts with no consent data. Otherwise both stored
        // values decide. Both non-zero builds GDPR consent in which only 1 means granted, so 1 and
        // 2 give forGDPRUser(true, false). Both zero marks a non-GDPR user. Exactly one zero, such
        // as 1 and 0, leaves AppsFlyer unstarted.
        if (!AppState.getInstance().gdprOptedOut) {
            AppsFlyerHelper.start(App.this);
        } else if (dataUsageConsent != 0 && personalizationConsent != 0) {
            AppsFlyerConsent consent = AppsFlyerConsent.forGDPRUser(dataUsageConsent == 1, personalizationConsent == 1);
            AppsFlyerLib.getInstance().setConsentData(consent);
            AppsFlyerHelper.start(App.this);
        } else if (dataUsageConsent == 0 && personalizationConsent == 0) {
            AppsFlyerConsent consent = AppsFlyerConsent.forNonGDPRUser();
            AppsFlyerLib.getInstance().setConsentData(consent);
            AppsFlyerHelper.start(App.this);
        }

    }

    /**
     * Empty hook for subclasses, called from initAppCore after the database opens and before
     * AppsFlyer starts.
     */
    protected void onPostInit() {

    }

    @Override
    public void onCreate() {
        // The framework's own application setup completes before any of initAppCore runs.
        super.onCreate();
        initAppCore();
    }

    /**
     * Builds the shared OkHttp client. The static listener lists are cleared before the three
     * listeners are added, so the getHttpClient fallback that re-runs this method does not stack
     * duplicates. The host comes from the settings preferences when useSettingsHost is true and is
     * "pro" otherwise. The language defaults to "en-GB".
     */
    protected void initNetwork() {
        HttpModule.install(new DefaultHttpEngine());
        PerformanceListener.getTraces().clear();
        RequestListeners.getListeners().clear();
        RequestListeners.getListeners().add(new HeaderListener());
        RequestListeners.getListeners().add(new LoggingListener());
        RequestListeners.getListeners().add(new PerformanceListener());

        PrefsHelper preferences = new SettingsPreferences(getApplicationContext());
        String languageCountry = preferences.getString("settings_language_country", "en-GB");
        String host = useSettingsHost ? preferences.getString("settings_host") : "pro";
        ServerConfig.applyHost(getApplicationContext(), host, languageCountry);


        // Adds version and User-Agent headers to every request, read from AppState when the
        // request is sent. header() replaces any existing value with the same name, and rebuilding
        // with the original method and body leaves both unchanged.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder()
                        .header("app-version", AppState.getInstance().appVersion)
                        .header("api-version", AppState.getInstance().apiVersion)
                        .header("User-Agent", AppState.getInstance().getUserAgent()
                        ).method(request.method(), request.body());
                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        };

        RequestFactory.getInstance().init(this);
        // Timeouts are in milliseconds, so each is 60 seconds, and a cache time of -1 goes with
        // the disabled cache mode. The header interceptor is registered before the common-params,
        // A/B-test cookie and cookie-sync interceptors, and OkHttp runs application interceptors
        // in the order they were added.
        RequestFactory.getInstance()
                .connectTimeout(60000L)
                .setCommonParams(RuntimeConfigProviderHolder.getInstance().getBaseUrl())
                .writeTimeout(60000L)
                .readTimeout(60000L)                                     //全局的读取超时时间
                .setCacheMode(CacheMode.NO_CACHE)                    //全局的缓存模式
                .setCacheTime(-1L)
                .setRetryCount(3)                                       //设置超时重连次数
                .addInterceptor(interceptor)
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new AbtestCookieInterceptor())
                .addInterceptor(new CookieSyncInterceptor())
                .setEventListenerFactory(MetricsEventListener.FACTORY);

        RequestFactory.getInstance().setup();

        // The cookie jar goes onto the OkHttp builder after setup and before build.
        AppCookieJar cookieJar = new AppCookieJar(getApplicationContext());
        RequestFactory.getInstance().getOkHttpBuilder().cookieJar(cookieJar);

        // The body-level logger records full request and response bodies. It is added only when
        // debugLogging is true and after all other interceptors, so it sees requests as the
        // earlier ones changed them.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (debugLogging) {
            RequestFactory.getInstance().addInterceptor(loggingInterceptor);
        }
        httpClient = RequestFactory.getInstance()
                .build();
    }

    /**
     * Queues initAppComponents on AppExecutor; initAppCore calls this once.
     */
    public void scheduleDeferredInit() {
        AppExecutor.execute(App.this::initAppComponents);
    }

    /**
     * Requires initAppComponents to have created activityTracker.
     */
    public void trackActivity(Activity activity) {
        activityTracker.reportDuration(activity);
    }

    public Tracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    protected void onPostStart() {
    }

    /**
     * Overridable hook run at the start of initAppCore. The default initialises Firebase, which
     * the later FCM token request in initPushRegistration uses.
     */
    public void onAppContext(Context ctx) {
        FirebaseInitializer.initialize(ctx);
    }

    /**
     * Returns the client from initNetwork, running initNetwork on demand if no client has been
     * built yet.
     */
    public OkHttpClient getHttpClient() {
        if (httpClient == null) initNetwork();
        return httpClient;
    }

    /**
     * Runs before onCreate. The device locale is read from Locale.getDefault() and stored in
     * DevicePrefs before the base context is switched to an en-GB configuration. Resources then
     * resolve in British English whatever the device language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        PrefsHelper devicePrefs = new DevicePrefs(base);
        devicePrefs.putString("device_system_language", Locale.getDefault().toString());
        devicePrefs.putString("device_system_language", Locale.getDefault().getLanguage());

        Configuration config = base.getResources().getConfiguration();
        config.setLocale(new Locale("en", "GB"));
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    /**
     * Logs the push platform in use only the first time, guarded by the stored "had_log_ghms"
     * flag. The flag is written before the event is built, so a failure below is not retried. A
     * GHMS type of 1 is reported as "GMS" and any other value as "HMS", and availability is sent
     * as the string "true" or "false".
     */
    public void initGhmsLog() {
        if (LibKit.getPrefsStore().getBoolean("had_log_ghms"))
            return;

        LibKit.getPrefsStore().putBoolean("had_log_ghms", true);

        String eventType = BgGhmsKit.getInstance().getGhms().getType() == 1 ? "GMS" : "HMS";
        String key_gms_sv = BgGhmsKit.getInstance().isGmsAvailability() + "";
        String key_hms_sv = "unKnow";
        if ("AppGallery".toLowerCase().equals("playstore")) {
            key_hms_sv = BgGhmsKit.getInstance().isHmsAvailability() + "";
        }

        Bundle bundle = new Bundle();
        bundle.putString("used_ghms", eventType);
        bundle.putString("gmsAvailability", key_gms_sv);
        bundle.putString("hmsAvailability", key_hms_sv);

        HashMap<String, String> eventValue = new HashMap<>();
        eventValue.put("used_ghms", eventType);
        eventValue.put("gmsAvailability", key_gms_sv);
        eventValue.put("hmsAvailability", key_hms_sv);

        ErrorLogger.logEvent("Ghms", "use " + eventType, eventValue);
    }
}
