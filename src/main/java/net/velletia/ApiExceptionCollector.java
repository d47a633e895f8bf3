/*
 * Collects failed HTTP requests into a batch and uploads them as JSON to an exception-collection
 * endpoint. A response passes status filtering, then URL filtering, in which ignored hosts are
 * rejected and image URLs or URLs with matching domain keywords are accepted; an ApiExceptionInfo
 * is then built and queued. The singleton starts a repeating timer when it is created and also
 * flushes when the app moves to the background. A batch reaching batchSize flushes at once. The
 * pending list is accessed only inside the synchronized add and flush methods.
 */
package net.velletia;

import android.net.Uri;
import android.text.TextUtils;

import app.config.ServerConfig;
import app.context.LibKit;

import renveno.common.internal.log.bgsyslog.ApiExceptionInfo;

import com.google.gson.Gson;

import lifecycle.LifecycleRegistry;
import app.support.NetworkUtils;

import cookie.CookieJar2;

import callbacks.ActivityListener;

import app.logging.Logger;

import app.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

public class ApiExceptionCollector {

    private String systemName;
    private String website;
    /**
     * Sent as the tp form field with each upload.
     */
    private final String tag = "jsApiResponseCollection";

    /**
     * Serves as both the first delay and the period of the flush timer, so the first flush runs
     * 15000 ms after construction and then every 15000 ms.
     */
    private int intervalMillis = 15000;
    /**
     * Queue length at which addException flushes immediately.
     */
    private int batchSize = 10;
    private final Gson gson = new Gson();
    private final List<ApiExceptionInfo> pendingExceptions = new ArrayList<>();

    /**
     * Substrings tested against a URL's host; an empty list means no domain matches.
     */
    private final List<String> domainKeywords = new ArrayList<>();

    /**
     * Substrings tested against the whole URL string, not only the host.
     */
    private final List<String> ignoredHosts = new ArrayList<>();

    /**
     * When empty, every non-empty status is allowed; see isStatusAllowed.
     */
    private final List<String> allowedStatusCodes = new ArrayList<>();

    private boolean enabled = true;

    /**
     * Holder idiom: the instance, and with it the timer and the lifecycle listener, is created on
     * the first getInstance call, and JVM class initialisation runs that only once.
     */
    private static class InstanceHolder {
        private static final ApiExceptionCollector INSTANCE = new ApiExceptionCollector();
    }

    public static ApiExceptionCollector getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the app type and fills the filter lists, then starts the periodic flush and registers
     * a lifecycle listener once for the singleton's lifetime.
     */
    private ApiExceptionCollector() {
        initConfig();
        startFlushTimer();

        LifecycleRegistry.addListener(new ActivityListener() {
            @Override
            public void onForeground() {
            }

            // Flushes whenever the app goes to the background, not only on the timer tick.
            @Override
            public void onBackground() {
                onAppResume();
            }
        });

    }

    /**
     * Called from onBackground; it flushes whatever is pending.
     */
    public void onAppResume() {
        flushPending();
    }

    /**
     * Duplicates are skipped, so each code is stored once; codes are compared as strings, e.g.
     * "404".
     */
    public void addAllowedStatus(String code) {
        if (!allowedStatusCodes.contains(code)) {
            allowedStatusCodes.add(code);
        }
    }

    /**
     * Returns true only when the parsed host contains one of the keyword substrings; a URL with no
     * host, an empty URL, or a parse error (which is logged) gives false.
     */
    public boolean matchesCollectDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host == null) {
                return false;
            }

            if (domainKeywords.size() > 0) {
                for (String keyword : domainKeywords) {
                    if (host.contains(keyword)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * A null or empty status is rejected. With no allowed codes configured any other status
     * passes: "503" passes until addAllowedStatus is used, and after that only listed codes pass.
     */
    public boolean isStatusAllowed(String status) {
        if (TextUtils.isEmpty(status)) {
            return false;
        }

        if (allowedStatusCodes.size() > 0) {
            return allowedStatusCodes.contains(status);
        }

        return true;
    }

    /**
     * The ignore check runs first, so an ignored image URL is rejected; an image URL outside the
     * domain keywords is still accepted.
     */
    private boolean shouldCollectUrl(String url) {
        if (isIgnoredUrl(url)) {
            return false;
        }

        if (isImageRequest(url, null)) {
            return true;
        }

        if (matchesCollectDomain(url)) {
            return true;
        }
        return false;
    }

    private boolean isIgnoredUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // Requests to the collection endpoint itself are never ignored
        String apiBaseUrl = resolveBaseUrl();
        if (url.contains(apiBaseUrl)) {
            return false;
        }

        // This is a substring test on the full URL, so a listed host that appears in a path or
        // query also matches.
        for (String host : ignoredHosts) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An Accept header containing "image" decides first; otherwise only the URL suffix counts,
     * case-sensitively, so ".PNG", or a query string after ".png", is not treated as an image.
     */
    private boolean isImageRequest(String url, String accept) {
        if (!TextUtils.isEmpty(accept) && accept.contains("image")) {
            return true;
        }

        return !TextUtils.isEmpty(url) && (url.endsWith(".jpg")
                || url.endsWith(".jpeg")
                || url.endsWith(".webp")
                || url.endsWith(".png")
                || url.endsWith(".gif"));
    }

    /**
     * An app type outside the listed codes leaves website null, and collectException then copies
     * that null into entries that lack a website.
     */
    private void initConfig() {
        this.systemName = NetworkUtils.getSystemInfo();
        String androidAppType = LibKit.getConfig().getAppType();
        switch (androidAppType) {
            case "BGA":
                this.website = "bg_android";
                break;
            case "BBA":
                this.website = "bb_android";
                break;
            case "NCA":
                this.website = "nc_android";
                break;
            case "KYA":
                this.website = "ky_android";
                break;
            case "YSA":
                this.website = "ys_android";
                break;
            case "JMA":
                this.website = "jm_android";
                break;
            default:
                break;
        }

        ignoredHosts.add("rec.brandone.example");
        ignoredHosts.add("recbeta.brandone.example");
        ignoredHosts.add("dc.brandone.example");
        ignoredHosts.add("dcbeta.brandone.example");
        ignoredHosts.add("bi.brandone.example");
        ignoredHosts.add("bibeta.brandone.example");
        ignoredHosts.add("clt.brandone.example");
        ignoredHosts.add("cltbeta.brandone.example");
        ignoredHosts.add("appanalysis.brandone.example");
        ignoredHosts.add("microservicebeta.brandone.example");
        ignoredHosts.add("sysclt.brandone.example");
        ignoredHosts.add("syscltbeta.brandone.example");

        domainKeywords.add(".brandone.");
        domainKeywords.add(".brandtwo.");
        domainKeywords.add(".brandthree.");
        domainKeywords.add(".brandfour.");
        domainKeywords.add(".brandfive.");
    }

    private void startFlushTimer() {
        // Timer() runs its tasks on its own non-daemon thread; this timer is kept only in a local
        // and is never cancelled, so flushes repeat for the life of the process.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                flushPending();
            }
        }, intervalMillis, intervalMillis);
    }


    /**
     * Only statuses other than 200 that pass the allowed-status filter are recorded; other success
     * codes such as 204 still go on.
     */
    public void onResponseFailure(Response response) {
        if (!enabled || response == null) {
            return;
        }

        if (response.code() == 200) {
            return;
        }

        if (!isStatusAllowed(response.code() + "")) {
            return;
        }

        okhttp3.Response networkResponse = response.networkResponse();
        // Uses the request that went over the network, and falls back to the application request
        // when there is no network response, as with a cached one.
        Request request = networkResponse != null ? networkResponse.request() : response.request();
        recordFailedRequest(request, response);
    }

    private void recordFailedRequest(Request request, Response response) {
        if (!enabled) {
            return;
        }

        // A null response skips this check and leaves status empty; collectException then drops
        // the entry because isStatusAllowed rejects an empty status.
        if (response != null) {
            String code = response.code() + "";
            if (!isStatusAllowed(code)) {
                return;
            }
        }

        HttpUrl httpUrl = request.url();
        String fullUrl = httpUrl.toString();
        if (!shouldCollectUrl(fullUrl)) {
            return;
        }

        ApiExceptionInfo info = new ApiExceptionInfo();
        if (response != null) {
            info.status = response.code() + "";
            info.message = response.message();
        }
        info.method = request.method();
        info.url = fullUrl;

        String path = httpUrl.encodedPath();
        String query = httpUrl.encodedQuery();
        // Keeps the encoded path and query without scheme or host, e.g. /v1/item?id=5, and adds no
        // "?" when the query is empty.
        info.apiUrl = path + (!TextUtils.isEmpty(query) ? "?" + query : "");
        info.host = httpUrl.host();
        info.system = request.header("User-Agent");

        String acceptHeader = request.header("Accept");
        // The Accept header lets a request be typed as image even when its URL has no image
        // suffix.
        if (isImageRequest(fullUrl, acceptHeader)) {
            info.type = "image";
        } else {
            info.type = "api";
        }

        info.deviceID = LibKit.getDeviceInfo().deviceId;
        collectException(info);
    }

    /**
     * Public entry that applies both filters again, so entries built elsewhere are checked too;
     * website and system come from the collector's defaults only when they are blank.
     */
    public void collectException(ApiExceptionInfo info) {
        if (!enabled || info == null || TextUtils.isEmpty(info.url)) {
            return;
        }

        if (isStatusAllowed(info.status) && shouldCollectUrl(info.url)) {
            if (TextUtils.isEmpty(info.website)) {
                info.website = website;
            }

            if (TextUtils.isEmpty(info.system)) {
                info.system = systemName;
            }
            addException(info);
        }
    }

    /**
     * Shares the instance lock with flushPending, so an add cannot interleave with the copy and
     * clear; with the default batchSize, the tenth entry triggers a flush on the adding thread.
     */
    private synchronized void addException(ApiExceptionInfo info) {
        pendingExceptions.add(info);
        if (pendingExceptions.size() >= batchSize) {
            flushPending();
        }
    }

    private synchronized void flushPending() {
        // The batch is copied before clearing, so later adds do not change the list being
        // uploaded; cleared entries are not put back into the queue.
        if (pendingExceptions.size() > 0) {
            uploadExceptions(new ArrayList<>(pendingExceptions));
            pendingExceptions.clear();
        }
    }

    /**
     * Sends the whole batch as one form field holding a JSON array, with the tag as tp; the
     * outcome is only logged.
     */
    private void uploadExceptions(List<ApiExceptionInfo> list) {
        String path = "/collectException";
        String url = resolveBaseUrl() + path;

        HashMap<String, String> params = new HashMap<>();
        params.put("info", gson.toJson(list));
        params.put("tp", this.tag);

        CookieJar2.getService().postFormUrlEncoded(url, params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                Logger.logMessage(body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                super.onFailure(call, e);
                Logger.logError(e);
            }
        });

    }

    private String resolveBaseUrl() {
        String path;
        // An environment name containing "beta" selects the beta host, even if it also contains
        // "pre"; "pre" and every other value use the same non-beta host.
        if (LibKit.getConfig().getEnvironment().contains("beta")) {
            path = "https://syscltbeta.brandone.example";
        } else if (LibKit.getConfig().getEnvironment().contains("pre")) {
            path = "https://sysclt.brandone.example";
        } else {
            path = "https://sysclt.brandone.example";
        }
        return ServerConfig.apiBase(path);
    }
}
