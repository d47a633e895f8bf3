/*
 * Base activity that turns incoming links into screen navigation and sends install and attribution
 * tracking. On create and on each new intent, a one-second timer runs handleInitialIntent. That
 * method reads the intent's URI, or a deeplink or scheme extra, resolves it through DeepLinkRouter
 * on an IO thread and acts on the result on the main thread. On the first onStart while the static
 * AppConstants.branchSessionStarted flag is false, a Branch session starts; its referring params
 * are turned into a path with a query string and passed to openDeepLink. Each handled intent also
 * starts a two-second timer that fetches the advertising ID, reports attribution and, on first
 * launch, sends device info, with subscriptions kept in mCompositeDisposable.
 */
package com.telmetix.client.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.applinks.AppLinkData;
import com.telmetix.client.App;
import com.telmetix.client.R;

import app.config.AppConstants;
import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.DeepLinkRouter;
import app.deeplink.UrlLauncher;
import app.api.ApiRequests;
import app.logging.Logger;
import app.pushsettings.DevicePrefs;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking2.Analytics;
import app.tracking4.BranchHelper;
import app.tracking4.FacebookEvents;
import app.tracking4.GaEventTracker;
import app.util.ActivityTitles;
import app.util.AdIdHelper;
import app.util.DeepLinkUtils;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.HardwareUtils;
import app.util.KernelUtils;
import app.support.PrefsStore;
import app.util.PushUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import urlscheme.WebSchemeHandler;
import net.talmetec.TrackingClient;
import prefs.PrefsHelper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.Defines;
import io.branch.referral.util.LinkProperties;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class DeepLinkBaseActivity extends BaseActivity {
    /**
     * Branch instance set in initBranchSession; trackCompletedAction calls into it, so it must be
     * set before that method runs.
     */
    public Branch branch;

    /**
     * Runs only on the first launch. It builds a map of app and device properties on an IO thread
     * and hands it to sendTrackingMap on the main thread. If a lookup throws, the map keeps the
     * entries put before the failure, and because gl_type is put first the partial map is still
     * sent.
     */
    public static void reportDeviceInfo() {
        if (AppState.getInstance().firstLaunch) {
            Observable.just(0)
                    .map(integer -> {
                        HashMap<String, String> map = new HashMap<>();
                        try {
                            map.put("gl_type", "NCA");
                            DevicePrefs prefs = new DevicePrefs(App.getInstance().getApplicationContext());
                            map.put("deviceUUID", prefs.getDeviceUuid());
                            map.put("deviceId", AppState.getInstance().deviceId);
                            map.put("versionCode", AppState.getInstance().appVersionCode);
                            map.put("version", AppState.getInstance().appVersion);
                            map.put("currency", AppState.getInstance().getCurrency());
                            map.put("appLang", AppState.getInstance().locale);
                            map.put("apiVersion", AppState.getInstance().apiVersion);

                            map.put("brand", Build.BRAND);
                            map.put("model", Build.MODEL);
                            map.put("device", Build.DEVICE);
                            map.put("sdk", Build.VERSION.SDK_INT + "");
                            map.put("sdkRelease", Build.VERSION.RELEASE);
                            map.put("deviceLang", Locale.getDefault().getDisplayLanguage());
                            map.put("ram", DeviceInfoUtil.formatMemoryMb(DeviceInfoUtil.getTotalMemory(App.getInstance())));
                            map.put("width", DisplayUtils.getDisplayWidth(App.getInstance()) + "");
                            map.put("height", DisplayUtils.getDisplayHeight(App.getInstance()) + "");
                            map.put("density", DisplayUtils.getDensityDpi(App.getInstance()) + "");
                            map.put("openGlVersion", DeviceInfoUtil.getGlEsVersion2(App.getInstance()) + "");
                            map.put("cpuMake", HardwareUtils.getHardwareVendor());
                            map.put("kernel", KernelUtils.getKernelName());
                            map.put("kernelVersion", KernelUtils.getKernelVersion());
                        } catch (Exception error) {
                            Logger.error(error.toString());
                        }
                        return map;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(map -> sendTrackingMap(map));
        }
    }

    /**
     * Turns Branch referring params into a routable link. It takes $deeplink_path, or index when
     * that is absent, and URL-encodes the remaining keys as key=value pairs. It joins them with ?
     * or &. Example: {"$deeplink_path":"goods?id=5","utm_source":"fb"} gives
     * goods?id=5&utm_source=fb, and with no other keys the result is index?. Any exception gives
     * an empty string.
     */
    private String buildDeepLinkPath(JSONObject referringParams) {
        String deepLinkPath = "";
        try {
            StringBuilder trackingUrl = new StringBuilder();
            boolean isFirstSession = false;
            // install launched the app
            if (referringParams.has(Defines.Jsonkey.IsFirstSession.getKey())) {
                // optBoolean yields false for a value that is not a boolean, so only a real true
                // counts as the first session.
                isFirstSession = referringParams.optBoolean(Defines.Jsonkey.IsFirstSession.getKey());
                if (isFirstSession) {
                    // user just installed and opened the app
                    trackCompletedAction("started");
                }
            }
            if (referringParams.has("$deeplink_path")) {
                deepLinkPath = referringParams.optString("$deeplink_path");
                Logger.debug("BranchConfigTest", "deeplink_path--" + deepLinkPath);
                // Only a non-blank path is saved to PrefsStore under deeplink_path; a blank one
                // leaves the stored value as it was.
                if (StringUtils2.isNotBlank(deepLinkPath)) {
                    PrefsStore.putString(this, "deeplink_path", deepLinkPath);
                }
            }
            Iterator<String> iterator = referringParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Link URLs, the referrer and the Open Graph and Twitter preview fields are
                // skipped, so only campaign and custom params reach the query string.
                if ("$desktop_url".equals(key) || "~referring_link".equals(key) || "referrer".equals(key) || "$android_url".equals(key) || "$ios_url".equals(key)) {
                    continue;
                }
                if ("$og_description".equals(key) || "$og_image_url".equals(key) || "$og_title".equals(key)
                        || "og_description".equals(key) || "og_image_url".equals(key) || "og_title".equals(key)
                        || "twitter_image_url".equals(key) || "twitter_title".equals(key)) {
                    continue;
                }
                // The path itself is skipped because it becomes the base of the result, not a
                // parameter.
                if ("$deeplink_path".equals(key)) {
                    continue;
                }
                String value = referringParams.optString(key);
                // Values are encoded as UTF-8 so a space or & inside a value cannot split a pair;
                // keys are appended as they are.
                value = URLEncoder.encode(value, "UTF-8");
                if (trackingUrl.length() > 0) {
                    trackingUrl.append("&");
                }
                trackingUrl.append(key).append("=").append(value);
            }
            // On a first session, a non-blank INVITING_USER_SHORT_NAME is shown in a long toast
            // before the invite text.
            if (isFirstSession) {
                String invitingUser = "";
                if (referringParams.has("INVITING_USER_SHORT_NAME")) {
                    invitingUser = referringParams.getString("INVITING_USER_SHORT_NAME");
                }
                if (StringUtils2.isNotBlank(invitingUser)) {
                    ToastUtils.showLongToastApp(invitingUser + " " + (getResources().getString(R.string.invite_you_join_us)));
                }
            }

            // visitPage is only logged; it is not returned or routed.
            String visitPage = "Attribution?" + trackingUrl;
            // A campaign screen view is tracked only for a real path; an empty path falls back to
            // the index route.
            if (!TextUtils.isEmpty(deepLinkPath)) {
                GaEventTracker.trackCampaignScreenView(ActivityTitles.getTitle(getClass()), deepLinkPath);
            } else {
                deepLinkPath = "index";
            }
            Logger.debug("BranchConfigTest", "deepLinkPath:" + deepLinkPath + "visitPage:" + visitPage);

            if (!TextUtils.isEmpty(deepLinkPath)) {
                // A path that already has a query gets & so the existing parameters stay intact,
                // e.g. goods?id=5 becomes goods?id=5&utm_source=fb; otherwise ? is added.
                if (deepLinkPath.contains("?")) {
                    deepLinkPath = deepLinkPath + "&" + trackingUrl;
                } else {
                    deepLinkPath = deepLinkPath + "?" + trackingUrl;
                }
            } else {
                deepLinkPath = "";
            }
        } catch (Exception error) {
            deepLinkPath = "";
            Logger.error(error.toString());
        }
        return deepLinkPath;
    }

    /**
     * Starts a Branch session with the launch intent's data. On success, it reads the latest
     * referring params, builds the path on a computation thread and opens it on the main thread.
     */
    private void initBranchSession() {
        branch = Branch.getInstance(getApplicationContext());
        // Branch init
        branch.initSession(new Branch.BranchUniversalReferralInitListener() {
            @Override
            public void onInitFinished(BranchUniversalObject referringBranchUniversalObject, LinkProperties linkProperties, BranchError error) {
                // An init error ends the callback, so nothing is routed from Branch in that
                // session.
                if (error == null) {
                    Logger.debug("BranchConfigTest", "branch init complete!");
                } else {
                    Logger.info("BranchConfigTest", "branch init failed. Caused by -" + error.getMessage());
                    return;
                }
                if (referringBranchUniversalObject != null) {
                    Logger.debug("BranchConfigTest", "title " + referringBranchUniversalObject.getTitle());
                    Logger.debug("BranchConfigTest", "CanonicalIdentifier " + referringBranchUniversalObject.getCanonicalIdentifier());
                    Logger.debug("BranchConfigTest", "metadata " + referringBranchUniversalObject.getMetadata());
                }
                final JSONObject referringParams = branch.getLatestReferringParams();
                // Without referring params there is nothing to build a path from.
                if (referringParams == null) {
                    return;
                }
                Logger.debug("BranchConfigTest", referringParams.toString());

                // The path is built off the main thread and opened on it; the subscription joins
                // mCompositeDisposable with the activity's other streams.
                Disposable disposable = Observable.just(referringParams)
                        .timeout(2, TimeUnit.SECONDS)
                        .map(o -> buildDeepLinkPath(o))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> openLink(s));
                mCompositeDisposable.add(disposable);
            }

            // Logs a non-empty URL. It sets affiliate cookies only when both affiliate_record_id
            // and nc_affiliate_code appear in the URL, then routes it; an empty URL passes the
            // contains checks harmlessly and is dropped by openDeepLink.
            private void openLink(String url) throws Exception {
                Logger.debug("BranchConfigTest", url);
                if (!TextUtils.isEmpty(url)) {
                    EventTracker.logDeeplinkScheme("branch " + url);
                }

                if (url.contains("affiliate_record_id") && url.contains("nc_affiliate_code")) {
                    ApiRequests.setAffiliateCookies(mContext, url, null);
                }

                openDeepLink(url);
            }
        }, this.getIntent().getData(), this);
    }

    /**
     * Runs 1 second after onCreate or onNewIntent. The intent is handled first, then a non-empty
     * pendingDeepLink URL is opened. deepLinkReady is set last.
     */
    private void handleInitialIntent(Long aLong) throws Exception {
        this.handleIntent(getIntent());
        String pendingDeepLink = AppState.getInstance().pendingDeepLink;
        if (!TextUtils.isEmpty(pendingDeepLink)) {
            UrlLauncher.openUrl(this.getApplicationContext(), pendingDeepLink);
        }
        AppConstants.deepLinkReady = true;
    }

    /**
     * A map left empty by a failed collection is not logged as a first-open event.
     */
    private static void sendTrackingMap(HashMap map) throws Exception {
        if (map.size() > 0) {
            EventTracker.logFirstOpen(map);
        }
    }

    /**
     * Tells the current page record about the URI first, then acts on the router's version.
     * Version 2 shows an update dialog whose confirm opens the market, and version 3 posts the
     * request on the default EventBus when it has a path. Any other version starts the resolved
     * intent if an activity can handle it.
     */
    private void handleRouteResult(DeepLinkRequest request) throws Exception {
        PageRecord record = RecManager.getCurrentInfo();
        if (record != null) {
            record.handleUri(request.uri);
        }
        int version = request.version;
        if (version == 2) {
            String updateTip = getString(R.string.dialog_update);
            DialogUtils.showConfirmDialogWithButtons(mContext, getString(R.string.dialog_warn), updateTip,
                    getString(R.string.dialog_update_now), getString(R.string.dialog_ignore), new ContextRefreshRunnable(this), null);
        } else if (version == 3) {
            if (!TextUtils.isEmpty(request.path)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(request);
            }
        } else if (request.intent != null && mContext.getPackageManager().resolveActivity(request.intent, 0) != null) {
            startLinkActivity(request);
        }
    }

    /**
     * Runs two seconds after each handled intent. Fetching the advertising ID leads on to
     * reportAttribution, and reportDeviceInfo sends data only on first launch.
     */
    private void onLaunchTimeout(Long aLong) throws Exception {
        initAdvertisingId(getApplicationContext());
        reportDeviceInfo();
    }

    /**
     * Sends an Attribution page event with the advertising ID, lat as 1 or 0, device, OS and app
     * details and the base URL's host. is_first_open is added only on first launch; otherwise the
     * key is absent.
     */
    public static void reportAttribution(Context context, String rdid, String lat) {
        HashMap<String, String> eventDetail = new HashMap<>();
        eventDetail.put("rdid", rdid);
        eventDetail.put("lat", lat);
        eventDetail.put("device_number", DeviceInfoUtil.getAndroidId(context));
        eventDetail.put("dcApp", AppState.getInstance().getChannelByLanguage());
        eventDetail.put("bglang", AppState.getInstance().locale);
        eventDetail.put("only_attribution", "1");
        if (AppState.getInstance().firstLaunch) {
            eventDetail.put("is_first_open", "1");
        }
        eventDetail.put("os_system", "android");
        eventDetail.put("os_version", Build.VERSION.RELEASE);
        eventDetail.put("app_version", AppState.getInstance().appVersion);
        eventDetail.put("sdk_version", AppState.getInstance().appVersion);

        try {
            // A base URL that fails to parse drops only the site entry; the event is still sent.
            Uri baseUri = Uri.parse(AppState.getInstance().getBaseUrl());
            eventDetail.put("site", baseUri.getHost());
        } catch (Exception error) {
            Logger.error(error.toString());
        }
        DevicePrefs prefs = new DevicePrefs(context);
        eventDetail.put("locale", prefs.getString("device_system_language"));
        eventDetail.put("device_model", Build.MODEL);
        eventDetail.put("build_id", Build.ID);
        eventDetail.put("ad_name", context.getPackageName());
        eventDetail.put("is_open", "1");
        eventDetail.put("api_priority", String.valueOf(2));
        Analytics.getTracker().trackPageWithParams("Attribution", eventDetail, null);
    }

    /**
     * Delays handleInitialIntent by one second and runs it on the main thread. It is called from
     * both onCreate and onNewIntent, so each new intent is handled again.
     */
    private void scheduleIntentHandling() {
        Disposable disposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleInitialIntent);
        this.mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleIntentHandling();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        //getIntent() should always return the most recent
        setIntent(newIntent);

        // Push handling reads getIntent(), so setIntent must run first for it to see the new
        // intent.
        PushUtils.handlePushIntent(this, getIntent());
        scheduleIntentHandling();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Branch
        if (!AppConstants.branchSessionStarted) {
            Logger.info("DEEP_LINK_ACTIVITY", "initBranchEvent");
            initBranchSession();
            AppConstants.branchSessionStarted = true;
        }
    }

    /**
     * Reports a Branch user action with the current Unix time in whole seconds as a string, e.g.
     * 12345678 ms becomes "12345". Any failure is only logged.
     */
    public void trackCompletedAction(String status) {
        try {
            String time = "" + System.currentTimeMillis() / 1000;
            JSONObject meta = new JSONObject();
            meta.put("time", time);
            //method to track a user action
            branch.userCompletedAction(status, meta);
        } catch (Exception error) {
            Logger.error(error.toString());
        }
    }

    public void openDeepLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (!link.startsWith("http") && !link.startsWith("telmetix")) {
            link = "telmetix://" + link;
        }

        DeepLinkRequest req = null;
        try {
            Logger.info("DEEP_LINK_ACTIVITY", link);
            req = new DeepLinkRequest(Uri.parse(link));
            DeepLinkRouter router = DeepLinkRouter.getInstance();
            router.dispatch(mContext, req);
            // 需要解析出其中的 utm 参数，做追踪处理
            try {
                // Attribution is tracked only when the URI has query parameters. is_first_open is
                // 1 only on first launch before any attribution was sent, and attributionSent is
                // then set, so later links report 0.
                if (req.uri.getQueryParameterNames().size() > 0) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("is_first_open", (AppState.getInstance().firstLaunch && !AppConstants.attributionSent) ? "1" : "0");
                    extra.put("SDK", "Branch");
                    extra.put("only_attribution", "1");
                    extra.put("api_priority", String.valueOf(2));
                    Analytics.getTracker().trackUri(req.uri, extra, null);
                    AppConstants.attributionSent = true;
                }
            } catch (Exception error) {
                Logger.error(error.toString());
            }
            // Same check as handleRouteResult: the intent starts only if an activity resolves it.
            if (req.intent != null && mContext.getPackageManager().resolveActivity(req.intent, 0) != null) {
                startLinkActivity(req);
            }
        } catch (Exception error) {
            Logger.error(error.toString());
        }
    }

    /**
     * Ignores a request whose URI equals the last URL stored in BranchHelper. openDeepLink and
     * handleRouteResult can both reach this method, so the same link opens one screen. A new URL
     * is stored and the original link is attached before the activity starts.
     */
    public void startLinkActivity(DeepLinkRequest req) {
        if (req == null) {
            return;
        }
        if (req.uri != null) {
            String lastUrl = req.uri.toString();
            if (BranchHelper.matchesLastUrl(lastUrl)) {
                return;
            }
            BranchHelper.setLastUrl(lastUrl);
            req.attachOriginalLink();
        }
        startActivity(req.intent);
    }

    /**
     * Fetches the advertising ID. A non-empty ID and its limit-ad-tracking flag are stored in
     * device prefs, but reportAttribution is called each time the callback fires, even with an
     * empty ID.
     */
    public static void initAdvertisingId(Context context) {
        AdIdHelper.fetchAdvertisingId(context.getApplicationContext(), new AdIdHelper.AdIdCallback() {
            @Override
            public void onAdIdReceived(String adId, boolean isLimitAdTrackingEnabled) {
                if (!TextUtils.isEmpty(adId)) {
                    PrefsHelper prefs = new DevicePrefs(context.getApplicationContext());
                    prefs.putString("device_adid", adId);
                    prefs.putBoolean("device_adid_lat", isLimitAdTrackingEnabled);
                }
                String lat = isLimitAdTrackingEnabled ? "1" : "0";
                reportAttribution(context.getApplicationContext(), adId, lat);
            }
        });
    }

    @Override
    protected void trackScreenName() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs the router's dispatch on the request and returns that same object. The stream then
     * passes it, with the version, path and intent dispatch set, to handleRouteResult.
     */
    private DeepLinkRequest resolveLink(DeepLinkRequest req) throws Exception {
        DeepLinkRouter router = DeepLinkRouter.getInstance();
        router.dispatch(mContext, req);
        return req;
    }

    /**
     * The timer tick is ignored; only the captured URI is tracked.
     */
    private void trackUriOpen(Uri uri, Long aLong) throws Exception {
        DeepLinkUtils.trackDeepLink(this.getApplicationContext(), uri);
    }

    /**
     * Builds a DeepLinkRequest from the intent data, with a deeplink extra taking precedence over
     * a scheme extra. It adds is_wap, push_key and push_target query parameters and routes the
     * request unless Branch handles it. Every call, even without a URI, schedules the two-second
     * launch timer and a campaign screen view.
     */
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.getAction();
        String data = intent.getDataString();
        Bundle bundle = intent.getExtras();
        Logger.info("DEEP_LINK_ACTIVITY", "intent data: " + data + " bundle:" + bundle);
        final DeepLinkRequest req = new DeepLinkRequest();
        req.uri = intent.getData();
        String pushKey = "";
        String target = "";
        String isWapLink = "0";
        String dlink = null;
        boolean hasBranchResult = false;
        // Push and link extras are read only when the intent has extras; otherwise the data URI is
        // used as is.
        if (bundle != null) {
            pushKey = bundle.getString("push_key");
            target = intent.getStringExtra("push_target");
            //set deeplink bundle if intent contains deeplink
            if (bundle.containsKey("deeplink")) {
                dlink = bundle.getString("deeplink");
                req.uri = Uri.parse(dlink);
            } else if (bundle.containsKey("scheme")) {
                dlink = bundle.getString("scheme");
                req.uri = Uri.parse(dlink);
            }
            // A true branch_intent or branch_used extra marks the link as Branch's, so it is not
            // routed here.
            if ((bundle.containsKey("branch_intent") && bundle.getBoolean("branch_intent"))
                    || (bundle.containsKey("branch_used") && bundle.getBoolean("branch_used"))) {
                hasBranchResult = true;
            }
            // pendingPushLink is set only for push intents whose link is not a PWA URL.
            if (!TextUtils.isEmpty(pushKey)) {
                if (req.uri != null && !WebSchemeHandler.isPwaUrl(req.uri)) {
                    AppConstants.pendingPushLink = true;
                }
            }
            // determine wap link
            if (req.uri != null) {
                String scheme = req.uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    isWapLink = "1";
                }
            }
        }
        if (req.uri != null) {
            Uri.Builder builder = req.uri.buildUpon();
            if ("1".equals(isWapLink)) {
                builder.appendQueryParameter("is_wap", "1");
            }
            if (!TextUtils.isEmpty(pushKey)) {
                builder.appendQueryParameter("push_key", pushKey);
            }
            if (!TextUtils.isEmpty(target)) {
                builder.appendQueryParameter("push_target", target);
            }
            req.uri = builder.build();
            //branch链接结果或者网页链接
            String newUrl = req.uri.toString();
            String pattern = "http(s)?://shop\\.app\\.link/.*";
            // Links on shop.app.link over http or https are left to the Branch session instead of
            // the router.
            if (Pattern.matches(pattern, newUrl)) {
                hasBranchResult = true;
            }
        }

        if (!TextUtils.isEmpty(data)) {
            Logger.debug("DEEP_LINK_ACTIVITY", data);
            EventTracker.logDeeplinkScheme(data);
        }
        // Routing runs on an IO thread and its result is handled on the main thread. Four seconds
        // later, the URI is tracked as built, including the appended parameters.
        if (req.uri != null && !hasBranchResult) {
            Disposable resolveDisposable = Observable.just(req)
                    .map(request -> resolveLink(request))
                    // 需要放在工作线程中处理
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> handleRouteResult(r));
            this.mCompositeDisposable.add(resolveDisposable);

            Uri oldUri = req.uri;
            Disposable trackDisposable = Observable.timer(4, TimeUnit.SECONDS)
                    .subscribe(aLong -> trackUriOpen(oldUri, aLong));
            this.mCompositeDisposable.add(trackDisposable);
        }

        // This timer starts on every handled intent, so device info and attribution reporting
        // follow each new intent.
        Disposable disposable = Observable.timer(2, TimeUnit.SECONDS).subscribe(this::onLaunchTimeout);
        this.mCompositeDisposable.add(disposable);
        GaEventTracker.trackCampaignScreenView(ActivityTitles.getTitle(this.getClass()), data);
    }

    /**
     * Asks the Facebook SDK for deferred app-link data and logs app activation if the activity is
     * still alive. It then takes the target URL, decoded from the target URI or else from the
     * target_url argument, and opens a non-empty one and tracks it. Errors in either step are
     * logged and reported as third-party errors.
     */
    public void fetchDeferredLinkData() {
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData facebookAppLinkData) {
                        try {
                            if (DeviceInfoUtil.isActivityAlive(DeepLinkBaseActivity.this)) {
                                FacebookEvents.logAppActivate(DeepLinkBaseActivity.this);
                            }
                        } catch (Exception error) {
                            Logger.error(error.toString());
                            EventTracker.logThirdPartyLoginError("DEEP_LINK_ACTIVITY", error.getMessage());
                        }
                        Logger.debug("DEEP_LINK_ACTIVITY", "facebookAppLinkData" + facebookAppLinkData);
                        if (facebookAppLinkData != null) {
                            try {
                                String targetUrl;
                                if (facebookAppLinkData.getTargetUri() != null) {
                                    targetUrl = facebookAppLinkData.getTargetUri().toString();
                                    targetUrl = URLDecoder.decode(targetUrl, "utf-8");
                                } else {
                                    Bundle facebookBundle = facebookAppLinkData.getArgumentBundle();
                                    if (facebookBundle != null) {
                                        targetUrl = facebookBundle.getString("target_url");
                                    } else {
                                        targetUrl = "";
                                    }
                                }
                                Logger.debug("DEEP_LINK_ACTIVITY", targetUrl);
                                if (!TextUtils.isEmpty(targetUrl)) {
                                    TrackingClient.getInstance().resetRetryCount();
                                    UrlLauncher.openUrlAndTrack(DeepLinkBaseActivity.this, targetUrl);
                                }
                                // The screen view and link-data log run even when targetUrl is
                                // empty or null.
                                GaEventTracker.trackCampaignScreenView(ActivityTitles.getTitle(DeepLinkBaseActivity.this.getClass()), targetUrl);
                                EventTracker.logFacebookLinkData(targetUrl, facebookAppLinkData.toString());
                            } catch (Exception error) {
                                Logger.error(error.toString());
                                EventTracker.logThirdPartyLoginError("DEEP_LINK_ACTIVITY", error.getMessage());
                            }
                        }
                    }
                });
    }
}
