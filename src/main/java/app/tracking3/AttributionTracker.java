/*
 * Reports page visits and attribution data. Each track call ends in sendAttributionRequest. It
 * merges the URI, the AppContext fields, device and config values and the caller's parameters into
 * one string map, posts it, and then passes the same map to the static listeners. A successful
 * response is parsed as JSON: cookies are read again to refresh the cached user number, token and
 * UTM values, a deep link is forwarded, and qualifying responses are logged remotely. The cached
 * user and UTM state lives in instance fields, while listeners are static and shared.
 */
package app.tracking3;

import app.tracking2.Analytics;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import net.talmetec.TrackingClient;

import app.tracking7.UrlAttribution;

import com.google.gson.Gson;

import api.AppConfig;

import cookie.CookieJar2;

import cookie.jar.CookieStore;

import app.context.LibKit;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;

import app.tracking.UtmParams;

import okhttp3.Cookie;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import page.AppContext;

import log.RemoteLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import service.TrackingService;

import tools.ErrorLogger;
import app.support.NetworkUtils;
import url.UrlParams;

public class AttributionTracker implements TrackingService {
    /**
     * Page names registered through addKnownPage; a name already present, by equals, is not added
     * again.
     */
    private List<String> knownPages = new ArrayList<>();
    private List<String> ignoredUrls = new ArrayList<>();
    private Callback<String> responseCallback;
    /**
     * Set from the second field of the user cookie, with userToken from the third; null until such
     * a cookie with at least three fields is read.
     */
    private String userNumber;
    private String userToken;
    /**
     * Created by parseQueueCookie on first use; stays null until a queue cookie with six or more
     * fields is read.
     */
    private UtmParams utmParams;
    private List<AttributionCallback> attributionCallbacks = new ArrayList<>();
    /**
     * Static, so a listener added once receives visits from every instance of this class.
     */
    private static List<AttributionListener> listeners = new ArrayList<>();
    private String eventPointId;

    /**
     * The event id is chosen by product code. For any other code it stays null, and handleDeeplink
     * then logs an error instead of sending its analytics event. Cookies are read here so
     * getUserNumber and getUserToken can answer before the first request.
     */
    public AttributionTracker() {
        if ("BGA".equals(LibKit.getConfig().getProductCode())) {
            eventPointId = "19316012050";
        } else if ("NCA".equals(LibKit.getConfig().getProductCode())) {
            eventPointId = "19316012112";
        }
        restoreFromCookies();
    }

    public static void addListener(AttributionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Acts only when the response JSON has deep_link. A non-empty id and type are appended as
     * query parameters, so a link with both gains two parameters before it is dispatched. The
     * dispatch happens even when the analytics event is skipped. Any exception stops the method
     * and is logged.
     */
    private void handleDeeplink(JSONObject jo) {
        try {
            if (jo != null) {
                if (jo.has("deep_link")) {
                    String deepLink = jo.getString("deep_link");
                    String deepLinkId = jo.optString("deep_link_id");
                    String deepLinkType = jo.optString("deep_link_type");
                    if (!TextUtils.isEmpty(deepLinkId)) {
                        deepLink = UrlParams.appendParam(deepLink, "deep_link_id", deepLinkId);
                    }
                    if (!TextUtils.isEmpty(deepLinkType)) {
                        deepLink = UrlParams.appendParam(deepLink, "deep_link_type", deepLinkType);
                    }

                    if (TextUtils.isEmpty(eventPointId)) {
                        Logger.logError(new Exception("ReceiveDeeplinkEventPointId is null"));
                    } else {
                        Analytics.createRequest(eventPointId, new AppContext().setPageName("ReceiveDeeplink"))
                                .setEventName("app_receives_deeplink")
                                .setEventAction("show")
                                .setEventParams(deepLinkType, deepLinkId)
                                .send();
                    }

                    Analytics.dispatchMessage(deepLink);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void notifyListeners(Uri uri, HashMap<String, String> params, AppContext context) {
        for (AttributionListener listener : listeners) {
            listener.onAttribution(uri, params, context);
        }
    }

    private void restoreFromCookies() {
        // Uses the tracking client's base URL, not the app config base URL that
        // reportAttributionChange reads cookies for.
        List<Cookie> cookies = CookieJar2.getInstance().getCookiesForUrl(TrackingClient.getInstance().getDcBaseUrl());
        if (cookies == null) {
            return;
        }

        for (Cookie cookie : cookies) {
            if (TextUtils.equals(cookie.name(), "__bgqueue")) {
                parseQueueCookie(cookie.value());
            } else if (TextUtils.equals(cookie.name(), "__bguser")) {
                parseUserCookie(cookie.value());
            }
        }
    }


    /**
     * Checks run in order and the first hit wins: the appsfly or branch_data keys, then a visit
     * page carrying deep_link_id, then any value containing utm in any letter case, then the raw
     * response text. For example, a visit_page ending in ?UTM_source=x returns true at the third
     * check, before the response is looked at. With no hit and an empty response the result is
     * false.
     */
    private boolean shouldReportAttribution(HashMap<String, String> params, String response, JSONObject jsonObject) {
        //如果出现appsfly和branch_data参数，需要反馈
        if (!TextUtils.isEmpty(params.get("appsfly")) || !TextUtils.isEmpty(params.get("branch_data"))) {
            return true;
        }
        //deeplink的定向页也需要反馈
        String visitPage = params.get("visit_page");
        if (!TextUtils.isEmpty(visitPage)) {
            if (visitPage.contains("deep_link_id")) {
                return true;
            }
        }
        //出现utm参数需要反馈
        for (String value : params.values()) {
            if (value != null) {
                if (value.toLowerCase().contains("utm")) {
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(response)) {
            return response.contains("attribution_res_code");
        }
        return false;
    }

    private void notifyAttributionCallbacks(HashMap<String, String> params, AppContext context) {
        for (AttributionCallback callback : attributionCallbacks) {
            callback.onAttributionChanged(params, context);
        }
    }

    private void reportAttributionChange(HashMap<String, String> params, String response, JSONObject jsonObject) {
        if (!shouldReportAttribution(params, response, jsonObject)) {
            return;
        }
        try {
            // Works on a copy, so removing win_size leaves the posted map untouched, and listeners
            // also hold that map.
            HashMap<String, String> reportParams = new HashMap<>(params);
            reportParams.remove("win_size");
            HashMap<String, String> extra = new HashMap<>();

            if (jsonObject != null) {
                if (jsonObject.has("deep_link")) {
                    extra.put("hasdeeplink", "1");
                    extra.put("deeplink", jsonObject.optString("deep_link"));
                }

                String arc = jsonObject.optString("attribution_res_code");
                if (!TextUtils.isEmpty(arc)) {
                    extra.put("attribution_res_code", arc);
                }
            }

            // Cookie values come from the cookie store for the app base URL. They are attached
            // under short names, next to the JSON of the posted parameters and the raw response.
            List<Cookie> cookies = CookieStore.getInstance(LibKit.getContext()).getCookiesForUrl(LibKit.getConfig().getBaseUrl());

            for (Cookie c : cookies) {
                if ("__bgqueue".equals(c.name())) {
                    extra.put("bgqueue", c.value());
                } else if ("__bgvisit".equals(c.name())) {
                    extra.put("bgvisit", c.value());
                } else if ("__bguser".equals(c.name())) {
                    extra.put("bguser", c.value());
                }
            }

            extra.put("postData", new Gson().toJson(reportParams));
            extra.put("response", response);

            RemoteLogger.log("DCAttributionResponse", "deepLink or utm change", extra);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Expects a URL-encoded, pipe-separated value and ignores field 0. For a decoded value
     * a|123|tok, the user number becomes 123 and the token becomes tok. On a decode error or fewer
     * than three fields, the old values stay.
     */
    private void parseUserCookie(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        String[] cookieData = null;
        try {
            cookie = URLDecoder.decode(cookie, "UTF-8");
            if (!TextUtils.isEmpty(cookie)) {
                cookieData = cookie.split("\\|");
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        if (cookieData != null && cookieData.length >= 3) {
            userNumber = cookieData[1];
            userToken = cookieData[2];
        }
    }

    /**
     * Needs at least six pipe-separated fields; fields 1 to 5 become utm source, medium, campaign,
     * content and design. Each field is written to the preference store only when it differs from
     * the in-memory value, so rereading an unchanged cookie writes nothing.
     */
    private void parseQueueCookie(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        String[] cookieData = null;
        try {
            cookie = URLDecoder.decode(cookie, "UTF-8");
            if (!TextUtils.isEmpty(cookie)) {
                cookieData = cookie.split("\\|");
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        if (cookieData != null && cookieData.length >= 6) {
            if (utmParams == null) {
                utmParams = new UtmParams();
            }

            if (!TextUtils.equals(utmParams.utmSource, cookieData[1])) {
                utmParams.utmSource = cookieData[1];
                LibKit.getPrefsStore().putString("utm_source", utmParams.utmSource);
            }

            if (!TextUtils.equals(utmParams.utmMedium, cookieData[2])) {
                utmParams.utmMedium = cookieData[2];
                LibKit.getPrefsStore().putString("utm_medium", utmParams.utmMedium);
            }

            if (!TextUtils.equals(utmParams.utmCampaign, cookieData[3])) {
                utmParams.utmCampaign = cookieData[3];
                LibKit.getPrefsStore().putString("utm_campaign", utmParams.utmCampaign);
            }

            if (!TextUtils.equals(utmParams.utmContent, cookieData[4])) {
                utmParams.utmContent = cookieData[4];
                LibKit.getPrefsStore().putString("utm_content", utmParams.utmContent);
            }

            if (!TextUtils.equals(utmParams.utmDesign, cookieData[5])) {
                utmParams.utmDesign = cookieData[5];
                LibKit.getPrefsStore().putString("utm_design", utmParams.utmDesign);
            }
        }
    }

    private void sendAttributionRequest(final Uri uri, HashMap<String, String> addParams, AppContext context, final Callback<String> callback) {
        // In debug mode nothing is sent and no callback or listener is called, so the caller's
        // callback never fires.
        if (Analytics.isDebugMode()) {
            //debug模式下，不向DC发送请求
            return;
        }

        //通知监听者处理
        notifyAttributionCallbacks(addParams, context);

        String pageName = "";
        String prevPageName = "";
        String prevPage = "";
        String url = uri.toString();
        HashMap<String, String> map = new HashMap<>();

        // A URL starting with Attribution marks an attribution-only request. It keeps its raw
        // text, gets only_attribution=1, and does not rename the context page.
        boolean isAttribution = url.startsWith("Attribution");

        HashMap<String, String> params = UrlParams.parseParams(uri);
        boolean isWap = false;
        // is_wap is read only from a URI that has query parameters. A URI without any is mapped to
        // a page name instead, unless it is an attribution request.
        if (params.size() > 0) {
            String isWapParam = params.get("is_wap");
            if (null != isWapParam && "1".equals(isWapParam)) {
                isWap = true;
            }
        } else {
            if (!isAttribution) {
                url = PageNameMapper.getInstance().mapUrlPageName(url);
            }
        }
        if (context != null) {
            // Checked against the mapped URL, so products_id is sent only for a product detail
            // page.
            if (StringUtils.isNotEmpty(context.getProductsId()) && url.startsWith("ProdDetailPage")) {
                map.put("products_id", context.getProductsId());
            }

            if (!TextUtils.isEmpty(context.getCategoriesId())) {
                map.put("categories_id", context.getCategoriesId());
            }

            if (!TextUtils.isEmpty(context.getKeyword())) {
                map.put("keyword", context.getKeyword());
            }

            if (!TextUtils.isEmpty(context.getBrandId())) {
                map.put("brand_id", context.getBrandId());
            }

            if (!TextUtils.isEmpty(context.getBannerId())) {
                map.put("banner_id", context.getBannerId());
            }

            if (!TextUtils.isEmpty(context.getOriginUrl())) {
                map.put("origin_url", context.getOriginUrl());
            }

            // poa and poa_set are sent only together with a detail level, and then as empty
            // strings when unset.
            if (!TextUtils.isEmpty(context.getDetailLevel())) {
                map.put("detail_level", context.getDetailLevel());
                map.put("poa", TextUtils.isEmpty(context.getPoa()) ? "" : context.getPoa());
                map.put("poa_set", TextUtils.isEmpty(context.getPoaSet()) ? "" : context.getPoaSet());
            }

            pageName = PageNameMapper.getInstance().mapPageName(context.getPageName());
            prevPageName = PageNameMapper.getInstance().mapPageName(context.getPrevPageName());
            // For a web view page, the loaded web URL replaces the tracked URL before attribution
            // values are appended.
            if (!TextUtils.isEmpty(pageName) && pageName.startsWith("WebViewPage") && !TextUtils.isEmpty(context.getWebViewUrl())) {
                url = UrlAttribution.appendAttribution(context.getWebViewUrl(), context);
            } else {
                url = UrlAttribution.appendAttribution(url, context);
            }

            //补充rbid
            prevPage = context.getPrevPage();
            // Carries the rbid over from the previous page. For a previous page with bid=7 and
            // is_rbid=1, and a current URL containing bid, rbid=7 is appended and also stored in
            // the context extras. The contains checks are substring tests, so any URL with bid
            // anywhere in it qualifies.
            if (!TextUtils.isEmpty(prevPage) && !TextUtils.isEmpty(url)) {
                if (prevPage.contains("bid") && prevPage.contains("is_rbid")) {
                    String isRbid = UrlParams.getParam(prevPage, "is_rbid");
                    String bid = UrlParams.getParam(prevPage, "bid");
                    if (TextUtils.equals(isRbid, "1") && url.contains("bid")) {
                        url = UrlParams.appendParam(url, "rbid", bid);
                        context.putExtra("rbid", bid);
                    }
                }
            }

            if (context.isBackNavigation()) {
                //补充返回参数 act=back
                url = UrlParams.appendParam(url, "act", "back");
            }

            map.put("page_group", context.getPageGroup());
            map.put("spm", Analytics.getUserId());
            map.put("page_name", context.getPageName());
            if (!TextUtils.isEmpty(context.getSearchId())) {
                map.put("search_id", context.getSearchId());
            }
        }

        //非请求归因的请求，需要更新当前的页面名称
        if (!isAttribution && context != null) {
            // The context now holds the final visit URL. trackPageWithCallback uses it as the name
            // when a later call passes a blank one with this context.
            context.setPageName(url);
            map.put("page_id", context.getPageId());
        }

        AppConfig config = LibKit.getConfig();

        map.put("alias_page", pageName);
        map.put("alias_prev_page", prevPageName);
        map.put("visit_page", url);
        map.put("prev_page", prevPage);
        map.put("device_number", LibKit.getDeviceInfo().deviceId);
        map.put("dcApp", config.getDcApp());
        map.put("bglang", config.getLanguage());
        map.put("operating_system", Build.VERSION.RELEASE);
        map.put("browser", "app");
        map.put("win_size", LibKit.getDeviceInfo().screenWidth + "*" + LibKit.getDeviceInfo().screenHeight);
        map.put("app_version", LibKit.getDeviceInfo().appVersion);
        map.put("net_name", NetworkUtils.getNetworkName());
        map.put("app_channel", config.getBrand());
        map.put("af_device_id", config.getCustomerUid());

        if (isAttribution) {
            map.put("only_attribution", "1");
        }
        if (isWap) {
            map.put("is_wap", "1");
        }
        map.put("customers_id", config.getAppId());
        map.put("site", config.getSite());

        // The caller's parameters are merged after the fixed fields and override any of them.
        // api_priority is set afterward, so it cannot be overridden.
        if (addParams != null) {
            map.putAll(addParams);
        }

        //API处理优先级
        map.put("api_priority", "2");

        // Null values become empty strings, so every posted value is non-null; entries are changed
        // in place through the entry set.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }

        final HashMap<String, String> finalParams = map;
        TrackingClient.getInstance().postVisit(map, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                //归因结果返回
                if (response.isSuccessful()) {
                    String result = response.body();
                    try {
                        // A body that is not JSON throws here. That skips the cookie refresh, the
                        // deep link and the report, and the body is logged.
                        JSONObject jsonObject = new JSONObject(result);
                        // Cookies are reread after each successful response, so the cached user
                        // and UTM fields follow any cookie the request changed.
                        restoreFromCookies();
                        //处理deeplink
                        handleDeeplink(jsonObject);

                        //当deeplink或UTM发生变化时给dc反馈
                        reportAttributionChange(finalParams, result, jsonObject);

                    } catch (Exception e) {
                        Logger.logError(new Exception("result : " + result, e));
                    }
                }

                // Both callbacks are called for every response, successful or not, after the
                // internal handling.
                if (responseCallback != null) {
                    responseCallback.onResponse(call, response);
                }
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (responseCallback != null) {
                    responseCallback.onFailure(call, t);
                }

                if (callback != null) {
                    callback.onFailure(call, t);
                }
            }
        });

        // Listeners are called right after postVisit returns, before any response, with the same
        // map the response handler later reads.
        notifyListeners(uri, map, context);
    }

    @Override
    public void addKnownPage(String name) {
        if (!knownPages.contains(name)) {
            knownPages.add(name);
        }
    }

    /**
     * Parses the user cookie like parseUserCookie but needs only two fields and leaves userNumber
     * unchanged. Any failure, including a null cookie list, is logged and yields an empty string.
     */
    @Override
    public String readUserNumberFromCookie() {
        List<Cookie> cookies = CookieJar2.getInstance().getCookiesForUrl(TrackingClient.getInstance().getDcBaseUrl());
        try {
            for (Cookie cookie : cookies) {
                if (TextUtils.equals(cookie.name(), "__bguser")) {
                    String value = cookie.value();
                    value = URLDecoder.decode(value, "UTF-8");
                    if (!TextUtils.isEmpty(value)) {
                        String[] fields = value.split("\\|");
                        if (fields.length > 1) {
                            return fields[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return "";
    }

    @Override
    public void trackUri(Uri uri, HashMap<String, String> addParams, AppContext context) {
        trackUriWithCallback(uri, addParams, context, null);
    }

    public void trackUriWithCallback(Uri uri, HashMap<String, String> addParams, AppContext context, final Callback<String> callback) {
        if (uri == null) {
            return;
        }

        try {
            // mailto links are never tracked.
            if (uri.toString().startsWith("mailto:")) {
                return;
            }
        } catch (Throwable e) {
            ErrorLogger.report(new Throwable(uri.toString(), e));
        }

        sendAttributionRequest(uri, addParams, context, callback);
    }

    @Override
    public boolean isIgnoredUrl(String url) {
        return ignoredUrls.contains(url);
    }

    @Override
    public void trackPage(String name, AppContext recordContext) {
        trackPageWithParams(name, null, recordContext);
    }

    @Override
    public void trackPageWithParams(String name, HashMap<String, String> addParams, AppContext context) {
        trackPageWithCallback(name, addParams, context, null);
    }


    public void trackPageWithCallback(String name, HashMap<String, String> addParams, AppContext context, Callback<String> callback) {
        // A blank name falls back to the context's page name and then to NullUrl, so the parsed
        // URI is never null.
        if (StringUtils.isBlank(name)) {
            if (context != null) {
                name = context.getPageName();
            }
        }

        if (StringUtils.isBlank(name)) {
            name = "NullUrl";
        }

        Uri uri = Uri.parse(name);
        trackUriWithCallback(uri, addParams, context, callback);
    }

    @Override
    public boolean isKnownPage(String pageName) {
        return knownPages.contains(pageName);
    }

    @Override
    public String getUserNumber() {
        return userNumber;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    /**
     * Called with the caller's extra parameters before the request map is built.
     */
    public interface AttributionCallback {
        void onAttributionChanged(HashMap<String, String> params, AppContext context);
    }

    /**
     * Called with the complete posted map after postVisit returns.
     */
    public interface AttributionListener {
        void onAttribution(Uri uri, HashMap<String, String> params, AppContext context);
    }
}
