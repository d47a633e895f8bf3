/*
 * Builds the shared tracking parameters. getParams writes user and session identifiers, app config
 * values and device info into the inherited params map and returns that map. The put helpers add
 * page-level keys and return this object for chaining.
 */
package app.params;

import api.AppConfig;
import app.context.LibKit;
import session.SessionIdProvider;
import app.tracking2.Analytics;
import app.tracking5.TrackingParams;

import java.util.Map;

public class SessionParams extends TrackingParams {

    @Override
    public Map<String, String> getParams() {
        AppConfig c = LibKit.getConfig();
        put("user_id", Analytics.getTracker().getUserNumber());
        put("sess_id", Analytics.getTracker().getUserToken());
        put("union_id", SessionIdProvider.getUnionId());
        put("customers_id", c.getAppId());
        put("bglang", c.getLanguage());
        put("site", c.getSite());
        put("app_view", "1");
        put("app_version", LibKit.getDeviceInfo().appVersion);
        put("device_number", LibKit.getDeviceInfo().deviceId);
        return params;
    }

    /**
     * The cast is unchecked: T is inferred from the call site, so a mismatch with the real runtime
     * class only shows up as a ClassCastException where the result is used.
     */
    public <T extends SessionParams> T putPageName(String value) {
        return (T) put("page_name", value);
    }

    public <T extends SessionParams> T putPageId(String value) {
        return (T) put("page_id", value);
    }

    public <T extends SessionParams> T putList(String value) {
        return (T) put("list", value);
    }

    public <T extends SessionParams> T putSpm(String value) {
        return (T) put("spm", value);
    }
}
