/*
 * Tracking params that add user, session, union id, app id, language, site, app version and device
 * number to the map that getParams returns. The setters store page and position fields under fixed
 * keys and return this object cast to the caller's subtype, so calls can be chained on subclasses.
 */
package track;

import java.util.Map;

import app.tracking5.TrackingParams;

import api.AppConfig;

import app.context.LibKit;

import app.tracking2.Analytics;

import session.SessionIdProvider;

public class TrackParams extends TrackingParams
{
    @Override
    public Map<String, String> getParams()
    {
        // The common fields are written on every getParams call, so they reflect the current user
        // and config and override any same-named keys set earlier.
        AppConfig config = LibKit.getConfig();
        put("user_id", Analytics.getTracker().getUserNumber());
        put("sess_id", Analytics.getTracker().getUserToken());
        put("union_id", SessionIdProvider.getUnionId());
        put("customers_id", config.getAppId());
        put("bglang", config.getLanguage());
        put("site", config.getSite());

        put("app_view", "1");
        put("app_version", LibKit.getDeviceInfo().appVersion);
        put("device_number", LibKit.getDeviceInfo().deviceId);
        // Returns the inherited params map itself, after the common keys have been written.
        return params;
    }

    /**
     * The unchecked cast trusts the caller's type argument; assigning the result to a subtype the
     * object does not have throws ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setList(String list)
    { return (T) put("list", list); }

    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setPageId(String pageId)
    { return (T) put("page_id", pageId); }

    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setPageName(String pageName)
    { return (T) put("page_name", pageName); }

    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setSpm(String spm)
    { return (T) put("spm", spm); }

    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setPositionSpm(String positionSpm)
    { return (T) put("position_spm", positionSpm); }

    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setScm(String scm)
    { return (T) put("scm", scm); }

    @SuppressWarnings("unchecked")
    public <T extends TrackParams> T setXpath(String xpath)
    { return (T) put("xpath", xpath); }
}
