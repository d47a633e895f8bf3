/*
 * Static facade over one Analytics instance that init builds. init creates the tracker, alert
 * service, search reporter and action tracker, and registers ActivityTracker on the Application.
 * It can also register a cookie name store, and it starts session ids. The static getters and
 * setters read and write fields of the current instance, so init must run before any of them.
 * sendPageEvent and the event and dispatch helpers go to other singletons, not to this object's
 * fields.
 */
package app.tracking2;

import android.app.Application;
import android.content.Context;

import renveno.cube.open.ActionTracker;

import page.AppContext;
import d2.EventDispatcher;

import url.UrlParams;

import api.AppConfig;

import app.tracking3.AlertTracker;
import app.tracking3.AttributionTracker;
import app.tracking3.CookieNameStore;
import app.tracking3.MapEventHandler;
import app.tracking3.TrackingDefaults;

import cookie.jar.CookieStore;

import java.util.HashMap;

import retrofit2.Callback;

import app.base.SearchReportManager;

import app.context.LibKit;

import session.SessionIdProvider;

import event.TrackEvent;

import service.AlertService;
import callback.DeepLinkListener;
import x2.SearchReporter;
import service.TrackingService;

import net.talmetec.TrackingClient;

public class Analytics {

    private static Analytics instance;
    private boolean debugMode = false;
    private boolean initialized = false;
    private ActivityTracker activityCallbacks;
    private TrackingService tracker;
    private SearchReporter sessionInfo;
    private String userId = "";
    private boolean collecting = true;
    private DeepLinkListener listener;
    private AlertService apiService;
    private ActionTracker actionTracker;

    /**
     * Builds device number, site, and the domain taken from the configured base URL, plus visit
     * and previous page when appContext is non-null. putAll runs last, so a "site" key in result
     * replaces the configured site. A null result returns at once without posting.
     */
    public static void sendPageEvent(HashMap<String, String> result, AppContext appContext, Callback<String> listener) {
        if (result == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        AppConfig config = LibKit.getConfig();
        params.put("device_number", LibKit.getDeviceInfo().deviceId);
        params.put("site", config.getSite());
        params.put("domain", UrlParams.extractDomain(config.getBaseUrl()));
        if (appContext != null) {
            params.put("visit_page", appContext.getVisitPage());
            params.put("prev_page", appContext.getPrevPage());
        }
        params.putAll(result);
        TrackingClient.getInstance().postTestVersion(params, listener);
    }

    /**
     * Calling init again unregisters the old instance's ActivityTracker first, so each lifecycle
     * event is handled only once. The fresh object also resets userId, debugMode, collecting and
     * listener to their defaults.
     */
    public static void init(Context context, boolean useCookieStore) {
        if (instance != null && instance.activityCallbacks != null
                && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(instance.activityCallbacks);
        }
        instance = new Analytics();
        instance.tracker = new AttributionTracker();
        instance.apiService = new AlertTracker();
        instance.sessionInfo = new SearchReportManager();
        instance.actionTracker = new TrackingDefaults(context);
        instance.registerLifecycle(context);
        if (useCookieStore) {
            CookieStore.getInstance(context).getCookieJar().register(new CookieNameStore());
        }
        SessionIdProvider.init();
        // The flag is set only after every collaborator and session ids are ready.
        instance.initialized = true;
    }

    /**
     * When the application context is not an Application, activityCallbacks stays null. Then no
     * page views or exposure flushes are driven by lifecycle, and init's unregister step is
     * skipped too.
     */
    private void registerLifecycle(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            this.activityCallbacks = new ActivityTracker();
            ((Application) applicationContext).registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * Without a listener, the message is dropped.
     */
    public static void dispatchMessage(String message) {
        if (instance.listener != null) {
            instance.listener.onDeepLink(message);
        }
    }

    public static TrackEvent createEvent(String eventType, AppContext context) {
        // The id is the user token joined with the current millis, e.g. token "u1" at 1000 gives
        // "u11000".
        TrackEvent theEvent = TrackEvent.createWithId(eventType, context, getTracker().getUserToken() + System.currentTimeMillis());
        return theEvent;
    }

    /**
     * Unlike createEvent, no id is supplied.
     */
    public static TrackEvent createRequest(String eventType, AppContext context) {
        TrackEvent theEvent = TrackEvent.create(eventType, context);
        return theEvent;
    }

    /**
     * A new MapEventHandler is created for each call.
     */
    public static void trackAction(String eventType) {
        dispatch(eventType, new MapEventHandler());
    }

    public static void dispatch(String eventType, EventDispatcher.EventHandler handler) {
        EventDispatcher.getInstance().dispatch(eventType, handler);
    }

    public static TrackingService getTracker() {
        return instance.tracker;
    }

    public static SearchReporter getSessionInfo() {
        return instance.sessionInfo;
    }

    public static String getUserId() {
        return instance.userId;
    }

    public static AlertService getApiService() {
        return instance.apiService;
    }

    public static boolean isInitialized() {
        return instance.initialized;
    }

    public static boolean isDebugMode() {
        return instance.debugMode;
    }

    public static boolean isCollecting() {
        return instance.collecting;
    }

    public static void setDebugMode(boolean isDebug) {
        instance.debugMode = isDebug;
    }

    public static void setCollecting(boolean isCollecting) {
        instance.collecting = isCollecting;
    }

    public static void setUserId(String userId) {
        instance.userId = userId;
    }

    public static void setListener(DeepLinkListener instanceListener) {
        instance.listener = instanceListener;
    }

    public static void flush() {
        SessionIdProvider.flush();
    }
}
