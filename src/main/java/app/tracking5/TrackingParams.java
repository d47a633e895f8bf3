/*
 * Collects the key-value parameters sent with tracking requests. The constructor seeds them from
 * cookies stored for the tracking base URL, callers add values with put and the named setters, and
 * getParams merges in device, config and session defaults before returning the map. The generic
 * return type lets subclasses chain calls and get their own type back.
 */
package app.tracking5;

import android.text.TextUtils;

import api.AppConfig;
import app.context.LibKit;
import session.SessionIdProvider;
import app.tracking2.Analytics;
import cookie.CookieJar2;
import net.talmetec.TrackingClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * <p>The parameters sent with tracking requests.</p>
 */
public class TrackingParams {

    /**
     * The tracking parameters.
     */
    protected final HashMap<String, String> params = new HashMap<>();

    /**
     * Cookie values are captured once, at construction, so cookies set later do not appear in this
     * object.
     */
    public TrackingParams() {
        loadCookies();
    }

    private void loadCookies() {
        TrackingClient tracking = TrackingClient.getInstance();
        List<Cookie> list = CookieJar2.getInstance().getCookies(tracking.getDcBaseUrl());
        // A null list from the cookie jar leaves the parameters empty rather than failing.
        if (list == null) {
            return;
        }
        for (Cookie cookie : list) {
            String name = cookie.name();
            String value = cookie.value();
            switch (name) {
                // This cookie's value is stored under two keys, utm_ho and ho. Any other cookie
                // name is ignored.
                case "__utm_ho":
                    put("utm_ho", value);
                    put("ho", value);
                    break;
                case "test_version":
                    put("test_version", value);
                    break;
            }
        }
    }

    /**
     * Add default parameters.
     */
    private void addDefaultParams() {
        // Runs on each getParams call, so these keys overwrite any value a caller put under the
        // same name. For example, put("site", "x") is replaced by the configured site.
        AppConfig config = LibKit.getConfig();
        params.put("site_port", "android");
        params.put("site", config.getSite());
        params.put("customers_id", config.getAppId());
        params.put("bglang", config.getLanguage());
        params.put("user_id", Analytics.getTracker().getUserNumber());
        params.put("sess_id", Analytics.getTracker().getUserToken());
        params.put("union_id", SessionIdProvider.getUnionId());
        // Refreshed on every getParams call, so two calls on the same object produce different
        // timestamps.
        params.put("utmn", "" + System.currentTimeMillis());
        params.put("app_view", "1");
        params.put("app_version", LibKit.getDeviceInfo().appVersion);
        params.put("device_number", LibKit.getDeviceInfo().deviceId);
        params.put("domain", LibKit.getConfig().getBaseUrl());
    }

    /**
     * Returns the live map, not a copy. Changes made by the caller after this call show up in the
     * object, and the defaults are rewritten on the next call.
     */
    public Map<String, String> getParams() {
        addDefaultParams();
        return params;
    }

    /**
     * The unchecked cast lets a subclass chain calls without casting. Assigning the result to a
     * type the object is not throws ClassCastException at the call site.
     */
    public <T extends TrackingParams> T put(String k, String v) {
        // An empty or null key is silently ignored, and the object is still returned so chains
        // continue.
        if (TextUtils.isEmpty(k)) {
            return (T) this;
        }
        // A null value is stored as an empty string, so the key is still sent.
        if (v == null) {
            v = "";
        }
        params.put(k, v);
        return (T) this;
    }

    /**
     * Sets the page group name.
     *
     * @param page The page group name.
     */
    public <T extends TrackingParams> T setPageGroupName(String page) {
        return put("page_group_name", page);
    }

    /**
     * Sets the referer.
     *
     * @param referer The referer.
     */
    public <T extends TrackingParams> T setReferer(String referer) {
        return put("referer", referer);
    }

    /**
     * Sets the visiting page.
     *
     * @param page The visiting page.
     */
    public <T extends TrackingParams> T setVisitPage(String page) {
        return put("visit_page", page);
    }

    public String get(String key) {
        return params.get(key);
    }

    /**
     * Removing a default key has no lasting effect, because getParams puts it back.
     */
    public <T extends TrackingParams> T remove(String key) {
        params.remove(key);
        return (T) this;
    }
}
