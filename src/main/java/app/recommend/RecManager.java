/*
 * Reports page views and user actions as form posts to a remote record endpoint through static
 * methods. init must run first: it picks the TrackConfig, opens the PrefsStore, stores the
 * RecConfig, hooks activity lifecycle callbacks and queues cleanExpiredKeys. PageRecord objects
 * sit in activityInfos, keyed by the hashCode of their activity or fragment. Resume events make a
 * record the currentInfo and destroy events drop it. trackAction turns a PageRecord into
 * parameters, and sendRecord posts them on the single background thread and stores the uid, sid
 * and bpid the server returns.
 */
package app.recommend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.json.JSONObject;

public class RecManager {


    /**
     * When false, trackAction returns at once and nothing is sent.
     */
    public static boolean enabled = true;
    /**
     * When true, trackAction also sends both page names and debug=1.
     */
    public static boolean debug = true;

    /**
     * Built on first use by getHttpClient, unless setHttpClient supplied a client earlier.
     */
    private static OkHttpClient httpClient;

    /**
     * Prefix of the record endpoint. It is read when each request is built, so setBaseUrl also
     * affects sends that have not yet run.
     */
    private static String baseUrl = "https://rec.shop.example";
    /**
     * Maps the hashCode of an activity or fragment to its PageRecord; forActivity, forFragment and
     * resumeActivity all look records up here.
     */
    private static SparseArray<PageRecord> activityInfos;
    /**
     * The record of the most recently resumed activity or fragment that had an entry in
     * activityInfos.
     */
    private static PageRecord currentInfo;
    /**
     * One daemon thread named rec-schedule-pool-N runs the expiry cleanup and every send. They
     * therefore execute one at a time in submission order, and the thread never keeps the process
     * alive.
     */
    private static ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1,
            new BasicThreadFactory.Builder()
                    .namingPattern("rec-schedule-pool-%d")
                    .daemon(true)
                    .build());

    /**
     * Null until init sets it, as are config and factory, so the methods that use them must not
     * run before init.
     */
    private static PrefsStore storage;
    private static RecConfig config;
    private static TrackConfig factory;

    static {
        activityInfos = new SparseArray<>();
    }

    /**
     * Runs its Runnable in doInBackground on whatever executor runAsync passes, then sleeps 500
     * ms. On the single-thread executor this keeps consecutive tasks at least half a second apart.
     * It is a raw AsyncTask, so params and result are untyped, and the result is always null here.
     */
    public static class BackgroundTask extends AsyncTask {

        Runnable runnable;

        public BackgroundTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            runnable.run();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interruption only ends the pause early and is logged; the runnable has
                // already finished.
                Log.e("RecManager", e.toString());
            }
            return null;
        }

    }

    /**
     * An unknown hash leaves currentInfo as it was. A known one becomes current and has clearNext
     * called on it.
     */
    public static void resumeActivity(int hashCode) {
        PageRecord record = activityInfos.get(hashCode);
        if (record != null) {
            currentInfo = record;
            currentInfo.clearNext();
        }
    }

    /**
     * Walks every stored preference except the four reserved keys. It removes values of the form
     * "x.timestamp" whose timestamp is more than 15 days before now.
     */
    public static void cleanExpiredKeys() {
        Map<String, ?> all = storage.getAll();
        for (String key : all.keySet()) {
            if ("rec_bid".equals(key)
                    || "rec_uid".equals(key)
                    || "rec_sid".equals(key)
                    || "r_addcart_position".equals(key)) {
                continue;
            }
            String value = all.get(key).toString();
            String[] parts = value.split("\\.");
            // Only values with exactly one dot are checked: "a.b.c" splits into three parts and is
            // skipped, as is a value with no dot.
            if (parts.length == 2) {

                // If the timestamp fails to parse, it stays 1, so the entry counts as expired and
                // is removed.
                long timestamp = 1;
                try {
                    timestamp = Long.parseLong(parts[1]);
                } catch (Exception e) {
                    Log.e("RecManager", e.toString());
                }
                // The test is strictly greater: an entry exactly 1296000000 ms old is kept, and
                // one a millisecond older is removed.
                if (System.currentTimeMillis() - timestamp > 1296000000) { // 15 * 86400 * 1000 = 1296000000
                    storage.removeValue(key);
                }
            }

        }
    }


    /**
     * Builds a fresh map for each event from RecConfig, the stored uid and sid (empty if never
     * saved) and the site host. It needs init to have set config and storage.
     */
    private static HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        String cid = config.getCustomerId();
        params.put("app_token", config.getAppToken());
        params.put("app_version", config.getAppVersion());
        params.put("app_agent", config.getAppAgent());
        params.put("customers_id", cid);
        params.put("user_id", getStorage().getString("rec_uid", ""));
        params.put("sess_id", getStorage().getString("rec_sid", ""));
        params.put("site", getSiteHost());
        params.put("lang", config.getLang());
        return params;
    }

    /**
     * Returns "" for a null record or an empty product id; otherwise storage.joinRecordIds decides
     * the result.
     */
    public static String encodeProductId(PageRecord record) {
        if(record != null){
            String pid = record.productId;
            if (!TextUtils.isEmpty(pid)) {
                return storage.joinRecordIds(pid);
            }
        }
        return "";
    }


    /**
     * Falls back to "" only when parsing or reading the host throws; whatever getHost returns
     * otherwise goes into the params as is.
     */
    private static String getSiteHost() {
        String host = "";
        try {
            Uri uri = Uri.parse(config.getSiteUrl());
            host = uri.getHost();
        } catch (Exception e) {
            Log.e("RecManager", e.toString());
        }
        return host;
    }

    /**
     * Creates the client once and reuses it. Only the sendRecord task calls this, and that task
     * runs on the single executor thread, so creation does not race with itself.
     */
    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Rebuilds each request with its own method and body and passes it on, so the request
            // that reaches the network matches the original.
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    Request build = builder.method(request.method(), request.body()).build();
                    return chain.proceed(build);
                }
            };
            // With retryOnConnectionFailure on, OkHttp may resend a post after a connection
            // failure.
            httpClient = new OkHttpClient
                    .Builder()
                    .addInterceptor(interceptor)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return httpClient;
    }

    /**
     * Returns the registered record when present. Otherwise it builds a new PageRecord, and this
     * method does not add it to activityInfos.
     */
    public static PageRecord forActivity(Activity activity) {
        int hash = activity.hashCode();
        if (activityInfos.get(hash) != null) return activityInfos.get(hash);

        return new PageRecord(activity);

    }


    /**
     * Same lookup as forActivity, keyed by the fragment's hashCode.
     */
    public static PageRecord forFragment(Fragment fragment) {
        int hash = fragment.hashCode();
        if (activityInfos.get(hash) != null) return activityInfos.get(hash);
        return new PageRecord(fragment);
    }


    /**
     * A null factory falls back to DefaultRecFactory. storage is created before the config check,
     * so a null config throws with storage already set but no callbacks registered.
     */
    public static void init(Application application, TrackConfig factory, RecConfig config) {
        RecManager.factory = factory != null ? factory : new DefaultRecFactory();
        storage = new PrefsStore(application);
        if (config == null) {
            throw new RuntimeException("must init recconfig");
        }
        RecManager.config = config;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // The new record is not kept here; forActivity and resumeActivity only find
                // records that are in activityInfos.
                new PageRecord(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumeActivity(activity.hashCode());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity.hashCode());
            }
        });
        // Queued on the executor so the preference scan runs off the calling thread, after storage
        // has been assigned above.
        runAsync(new Runnable() {
            @Override
            public void run() {
                cleanExpiredKeys();
            }
        }, RecManager.executor);
    }

    /**
     * Builds the event parameters from the base params and the PageRecord and hands them to
     * sendRecord. Any Throwable, such as one from a null record or a call before init, is logged
     * and swallowed, so the caller never sees a failure.
     */
    public static void trackAction(PageRecord pageRecord, String action) {
        if (!enabled) return;
        try {
            HashMap<String, String> p = buildBaseParams();
            String rPosition = trimOrEmpty(pageRecord.previousPosition);
            String productId = pageRecord.productId;

            p.put("ac", action);
            p.put("vp", trimOrEmpty(pageRecord.currentApiUrl));
            p.put("rp", trimOrEmpty(pageRecord.previousApiUrl));
            if (debug) {
                p.put("activity_name", trimOrEmpty(pageRecord.currentPage));
                p.put("r_activity_name", trimOrEmpty(pageRecord.previousPage));
                p.put("debug", "1");
            }
            p.put("page", trimOrEmpty(pageRecord.pageName));
            // r_position is sent for checkout and wish actions or when the record is enabled.
            // Otherwise the key is left out, and sendRecord fills it with "".
            if ("checkout".equals(action) || "wish".equals(action) || pageRecord.enabled) {
                p.put("r_position", rPosition);
            }

            p.put("source", pageRecord.sourceType);
            p.put("categories_id", pageRecord.catId);
            p.put("products_id", productId);
            p.put("banner_id", pageRecord.bannerId);
            p.put("brand_id", pageRecord.brandId);
            p.put("site_keywords", pageRecord.siteKeywords);

            p.put("r_cid", pageRecord.getRefCid());
            p.put("r_pid", pageRecord.getRefPid());
            // The record's own banner id is used only when the record is enabled and has one;
            // otherwise the referring banner id is sent.
            if (pageRecord.enabled && !TextUtils.isEmpty(pageRecord.bannerId)) {
                p.put("r_bid", pageRecord.bannerId);
            } else {
                p.put("r_bid", pageRecord.getRefBid());
            }
            p.put("r_brandid", pageRecord.getRefBrandId());
            p.put("r_keywords", pageRecord.getRefKeywords());

            p.put("basket_id", "");
            // The position is saved under r_addcart_position, a key cleanExpiredKeys skips, so it
            // outlives the 15-day cleanup.
            if ("cart".equals(action)) {
                storage.putValue("r_addcart_position", rPosition);
            }
            // checkout blanks r_position after it was set above, so checkout events always send it
            // empty. They also send basket_id built from the product id when there is one.
            if ("checkout".equals(action)) {
                p.put("r_position", "");
                if (!TextUtils.isEmpty(productId)) {
                    p.put("basket_id", storage.joinRecordIds(productId));
                }
            }
            sendRecord(p);
            // the token and session id stay out of the log
            HashMap<String, String> logged = new HashMap<String, String>(p);
            logged.remove("app_token");
            logged.remove("sess_id");
            // Logged at error level, even for events that succeed.
            Log.e("RecManager", logged.toString());
        } catch (Throwable t) {
            Log.e("RecManager", t.toString());
        }
    }


    /**
     * Only removes the entry: currentInfo is left as is and can still point at the removed record.
     */
    public static void removeActivity(int hashCode) {
        PageRecord record = activityInfos.get(hashCode);
        if (record != null) activityInfos.remove(hashCode);
    }

    /**
     * Maps null to "" and strips leading and trailing whitespace.
     */
    private static String trimOrEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * executeOnExecutor runs the task on the given executor instead of AsyncTask's default one.
     */
    private static void runAsync(Runnable runnable, ExecutorService executor) {
        new BackgroundTask(runnable).executeOnExecutor(executor);
    }

    public static TrackConfig getFactory() {
        return factory;
    }

    public static PrefsStore getStorage() {
        return storage;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the live array, so a caller's changes affect every later lookup.
     */
    public static SparseArray<PageRecord> getActivityInfos() {
        return activityInfos;
    }

    public static PageRecord getCurrentInfo() {
        return currentInfo;
    }

    /**
     * With recursive set to true, child fragments of the manager's fragments are reported too.
     * Only two callbacks do more than call super: resume makes the fragment's record current, and
     * view destruction removes it. The record is therefore dropped when the view is destroyed, not
     * when the fragment is.
     */
    public static void registerFragmentCallbacks(FragmentManager fragmentManager) {
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fragmentManager, Fragment fragment, Bundle bundle) {
                super.onFragmentActivityCreated(fragmentManager, fragment, bundle);
            }

            @Override
            public void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
                super.onFragmentAttached(fragmentManager, fragment, context);
            }

            @Override
            public void onFragmentCreated(FragmentManager fragmentManager, Fragment fragment, Bundle bundle) {
                super.onFragmentCreated(fragmentManager, fragment, bundle);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentDestroyed(fragmentManager, fragment);
            }

            @Override
            public void onFragmentDetached(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentDetached(fragmentManager, fragment);
            }

            @Override
            public void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentPaused(fragmentManager, fragment);
            }

            @Override
            public void onFragmentPreAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
                super.onFragmentPreAttached(fragmentManager, fragment, context);
            }

            @Override
            public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentResumed(fragmentManager, fragment);
                resumeActivity(fragment.hashCode());
            }

            @Override
            public void onFragmentSaveInstanceState(FragmentManager fragmentManager, Fragment fragment, Bundle bundle) {
                super.onFragmentSaveInstanceState(fragmentManager, fragment, bundle);
            }

            @Override
            public void onFragmentStarted(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentStarted(fragmentManager, fragment);
            }

            @Override
            public void onFragmentStopped(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentStopped(fragmentManager, fragment);
            }

            @Override
            public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle bundle) {
                super.onFragmentViewCreated(fragmentManager, fragment, view, bundle);
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fragmentManager, Fragment fragment) {
                super.onFragmentViewDestroyed(fragmentManager, fragment);
                removeActivity(fragment.hashCode());
            }
        }, true);
    }


    /**
     * Posts the parameters on the executor thread. It copies the map, fills any absent required
     * key with "" and sends the form. On success it saves uid, sid and bpid from the JSON reply.
     */
    private static void sendRecord(HashMap<String, String> params) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                String[] notNulls = "page,r_position,categories_id,products_id,r_cid,r_pid,site,sess_id,user_id,ac,source,customers_id,lang".split(",");
                // Copying inside the task leaves the caller's map unchanged. A key present with a
                // null value stays null, since only absent keys are filled.
                HashMap<String, String> params2 = new HashMap<String, String>(params);

                for (String key : notNulls) {
                    if (!params2.containsKey(key)) {
                        params2.put(key, "");
                    }
                }

                try {
                    FormBody.Builder formBuilder = new FormBody.Builder();

                    for (Map.Entry<String, String> p : params2.entrySet()) {
                        formBuilder.add(p.getKey(), p.getValue());
                    }

                    Request request = new Request.Builder()
                            .url(RecManager.baseUrl + "/index.php?com=mobile&t=record")
                            .post(formBuilder.build())
                            .build();
                    Response response = FirebasePerfOkHttpClient.execute(getHttpClient().newCall(request));
                    if (response.isSuccessful()) {
                        // A successful reply without a body ends the task with nothing saved.
                        if (response.body() == null) return;
                        // string() reads the whole body and closes it.
                        String responseBody = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // optString yields "" for a missing field, so a reply without uid or
                            // sid overwrites the stored ids with empty strings.
                            String uid = jsonObject.optString("uid");
                            String sid = jsonObject.optString("sid");
                            String bpid = jsonObject.optString("bpid");
                            getStorage().putValue("rec_uid", uid);
                            getStorage().putValue("rec_sid", sid);
                            if (!TextUtils.isEmpty(bpid)) {
                                // For example, bpid "p1.42" calls putWithTimestamp("42", "p1"); a
                                // bpid without exactly one dot is ignored.
                                String[] split = bpid.split("\\.");
                                if (split.length == 2) {
                                    storage.putWithTimestamp(split[1], split[0]);
                                }
                            }
                        } catch (Exception e) {
                            // Bad JSON is logged here, apart from network errors, which are caught
                            // below.
                            Log.e("RecManager", e.toString());
                        }
                    } else {
                        // A non-2xx reply is logged as code plus message, and its body is closed
                        // to free the connection.
                        Log.e("RecManager", response.code() + response.message());
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                } catch (Exception e) {
                    Log.e("RecManager", e.toString());
                }
            }
        }, executor);

    }


    /**
     * Replaces the client for all later sends. Calling it before the first send also stops
     * getHttpClient from building its default.
     */
    public static void setHttpClient(OkHttpClient client) {
        RecManager.httpClient = client;
    }

    /**
     * Takes effect for the next request built, including sends already queued.
     */
    public static void setBaseUrl(String url) {
        RecManager.baseUrl = url;
    }
}
