package net.track;

import net.talmetec.TrackingClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

/**
 * Sends one collected event to the collect host, under the path of its event type
 * (type "banner" goes to /collectBanner, as TrackingClient.postBanner does).
 */
public final class CollectApi {

    private static final CollectApi INSTANCE = new CollectApi();

    private CollectApi() {
    }

    public static CollectApi getInstance() {
        return INSTANCE;
    }

    public void post(String type, Map<String, String> params, Callback<String> callback) {
        String path = "/collect" + Character.toUpperCase(type.charAt(0)) + type.substring(1);
        TrackingClient client = TrackingClient.getInstance();
        client.post(client.getCltUrl(), path, new HashMap<>(params), callback);
    }
}
