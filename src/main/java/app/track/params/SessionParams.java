/*
 * Event parameters that add user, session, app config and device fields when the map is read.
 */
package app.track.params;

import app.tracking2.Analytics;
import api.AppConfig;
import app.context.LibKit;
import page.AppContext;
import session.SessionIdProvider;

import java.util.Map;

public class SessionParams extends EventParams {
    @Override
    public Map<String, String> getParams() {
        AppConfig appConfig = LibKit.getConfig();

        put("user_id", Analytics.getTracker().getUserNumber());
        put("sess_id", Analytics.getTracker().getUserToken());
        put("union_id", SessionIdProvider.getUnionId());
        put("customers_id", appConfig.getAppId());
        put("bglang", appConfig.getLanguage());
        put("site", appConfig.getSite());
        put("app_view", "1");
        put("app_version", LibKit.getDeviceInfo().appVersion);
        put("device_number", LibKit.getDeviceInfo().deviceId);

        return params;
    }

    public SessionParams(AppContext request) {
        super(request);
    }
}
