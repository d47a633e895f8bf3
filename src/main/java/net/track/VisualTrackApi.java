package net.track;

import net.talmetec.TrackingClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

/**
 * Sends one visual-tracking event (visit or exposure) to the app-analysis host, under the path of
 * its event type.
 */
public final class VisualTrackApi {

    private static final VisualTrackApi INSTANCE = new VisualTrackApi();

    private VisualTrackApi() {
    }

    public static VisualTrackApi getInstance() {
        return INSTANCE;
    }

    public void post(String type, Map<String, String> params, Callback<String> callback) {
        TrackingClient client = TrackingClient.getInstance();
        client.post(client.getAppAnalysisV1Url(), "/ServiceDataCollection/VisualTrack/" + type,
                new HashMap<>(params), callback);
    }
}
