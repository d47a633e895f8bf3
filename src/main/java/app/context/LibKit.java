/*
 * A process-wide singleton that init fills with the app config, context, device data and default
 * helper objects, then hands them out through static getters. init must run before any getter.
 * Until then the getters return null, and isFeatureEnabled and isDebugMode throw
 * NullPointerException because they call methods on the null config. During init it also registers
 * activity lifecycle callbacks, may install the crash screen handler, records a system setting,
 * registers a broadcast receiver and sets the shared User-Agent header. Every getter reads the one
 * Holder instance, so all callers see the same state.
 */
package app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import renveno.common.internal.crash.CaocConfig;
import renveno.common.internal.crash.CustomActivityOnCrash;
import renveno.common.receiver.FbEventResultBroadcastReceiver;

import tools.ErrorLogger;
import app.device.FeatureFlags;
import lifecycle.LifecycleRegistry;
import app.support.NetworkUtils;
import url.UrlParams;

import api.AppConfig;
import api.ContextListener;
import api.IntListener;
import api.Logger;
import api.StringListener;

import app.support.NoopContextListener;
import app.support.DefaultIntListener;
import app.support.DefaultLogger;
import app.support.NoopStringListener;
import app.support.PrefsStore;

import app.tracking.DeviceInfo;

import appcontext.AppContextProvider;
import app.resources3.PageRegistry;

import cookie.CookieJar2;

import prefs.PrefsAccess;

import broadcast.BroadcastRegistry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.internal.Version;

import org.apache.commons.lang3.StringUtils;

public class LibKit {

    private AppConfig config;
    private PrefsAccess prefsStore;
    /**
     * Formatted at the very end of init and empty before that, which makes getTimestamp fall back
     * to the current time.
     */
    private String startTime;
    private DeviceInfo deviceInfo;
    private Context context;

    public static String appKey;
    public static boolean isFirebaseTestLab;

    /**
     * Null means not yet computed; isDebugEnabled fills it on first call and reuses it afterwards.
     */
    private Boolean debugFlag = null;
    private IntListener network;
    private ContextListener tracker;
    private Logger logger;
    private StringListener scheduler;

    /**
     * The JVM creates INSTANCE on first access to Holder, and class initialization makes that
     * creation thread-safe without explicit locking.
     */
    private static class Holder {
        private static final LibKit INSTANCE = new LibKit();
    }

    /**
     * Returns the time recorded by init once it is set; otherwise it formats the current time with
     * the same pattern, with milliseconds after a colon.
     */
    public static String getTimestamp() {
        if (getInstance() != null && !TextUtils.isEmpty(getInstance().startTime))
            return getInstance().startTime;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    /**
     * Calling this again reassigns every field and registers the lifecycle callbacks and the
     * broadcast receiver a second time.
     */
    public static void init(Context context, AppConfig appConfig) {
        getInstance().context = context;
        getInstance().config = appConfig;

        getInstance().deviceInfo = DeviceInfo.collect(context);

        initFrameworkContext(context);
        getInstance().network = new DefaultIntListener();
        getInstance().prefsStore = new PrefsStore(context);
        getInstance().logger = new DefaultLogger(context);
        getInstance().scheduler = new NoopStringListener();
        getInstance().tracker = new NoopContextListener(context);
        // The logger is assigned a few lines above; without that, getLogger would return null
        // here.
        if (!appConfig.isRelease()) {
            getLogger().log("LibKit is in debug mode");
        }
        appKey = UrlParams.encode(appConfig.getAppKey());
        getInstance().registerLifecycleCallbacks(context.getApplicationContext());
        // The handler is installed unless the config disables it, with the error activity and the
        // main activity class as the restart target.
        if (!appConfig.isCrashReportingDisabled()) {
            CaocConfig crashConfig = new CaocConfig();
            crashConfig.setErrorActivityClass(appConfig.getErrorActivityClass());
            crashConfig.setRestartActivityClass(appConfig.getMainActivityClass());
            CustomActivityOnCrash.install(context, crashConfig);
        }
        // trimToEmpty turns a missing setting into an empty string, so the flag is false; a value
        // of " true " is trimmed and matches.
        isFirebaseTestLab = "true"
                .equals(StringUtils.trimToEmpty(Settings.System.getString(context.getContentResolver(), "firebase.test.lab")));
        BroadcastRegistry.getInstance(context).register(new FbEventResultBroadcastReceiver(), new IntentFilter("com.facebook.sdk.APP_EVENTS_FLUSHED"));
        // Joins the app's user agent and the OkHttp version string with a single space into one
        // header on the shared cookie jar.
        CookieJar2.getInstance().addHeader("User-Agent", NetworkUtils.getUserAgent() + " " + Version.userAgent());
        // Written last, so getTimestamp keeps returning the live time until every earlier step of
        // init has finished.
        getInstance().startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH).format(new Date());
    }

    /**
     * register your lifecycle callbacks
     */
    private void registerLifecycleCallbacks(Context ctx) {
        // Registration needs the Application; if the application context is any other Context, no
        // callbacks are registered.
        Context applicationContext = ctx.getApplicationContext();
        if (applicationContext instanceof Application) {
            Application app = (Application) applicationContext;
            app.registerActivityLifecycleCallbacks(AppContextProvider.getInstance());
            app.registerActivityLifecycleCallbacks(LifecycleRegistry.getInstance());
            app.registerActivityLifecycleCallbacks(PageRegistry.getInstance());
        }
    }

    /**
     * The flag is read once and cached as true only for the exact value "true"; null, empty or any
     * other value caches false. The result is true whenever getConfig().isRelease() is false, and
     * the cached flag otherwise. The static synchronized method locks on the class, so two threads
     * do not both do the first read.
     */
    public static synchronized boolean isDebugEnabled() {
        if (getInstance().debugFlag == null) {
            String debugEnabledString = FeatureFlags.getValue("debug.dallatix.app.check");
            if (!TextUtils.isEmpty(debugEnabledString) && "true".equals(debugEnabledString)) {
                getInstance().debugFlag = Boolean.TRUE;
            } else {
                getInstance().debugFlag = Boolean.FALSE;
            }
        }
        return !isDebugMode() || getInstance().debugFlag;
    }

    private LibKit() {
    }
/** Public static SDK API property access */

    public static AppConfig getConfig() {
        return getInstance().config;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static DeviceInfo getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    private static LibKit getInstance() {
        return Holder.INSTANCE;
    }

    public static ContextListener getTracker() {
        return getInstance().tracker;
    }

    public static Logger getLogger() {
        return getInstance().logger;
    }

    public static PrefsAccess getPrefsStore() {
        return getInstance().prefsStore;
    }

    private Activity getCurrentActivity() {
        return LifecycleRegistry.getCurrentActivity();
    }

    /**
     * Prefers the activity LifecycleRegistry reports as current and falls back to the given one,
     * which may itself be null.
     */
    public static Activity resolveActivity(Activity activity) {
        final Activity current = getInstance().getCurrentActivity();
        return current != null ? current : activity;
    }

    public static IntListener getNetwork() {
        return getInstance().network;
    }

    public static StringListener getScheduler() {
        return getInstance().scheduler;
    }

    private static void initFrameworkContext(Context context) {
        ErrorLogger.init(context);
    }

    public static boolean isFeatureEnabled() {
        return getConfig().isEnabled();
    }

    public static boolean isDebugMode() {
        return getConfig().isRelease();
    }

}
