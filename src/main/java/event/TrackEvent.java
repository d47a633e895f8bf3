/*
 * A TrackEvent holds the event type, the optional page context and id, and a map of caller values
 * filled through chained setters. Many setters are aliases that write one of a few fixed keys.
 * toParams builds a new map each time: first the base fields (event id, id, page names, site,
 * device, time), then the caller values copied over them. send posts that map through the
 * TrackingClient singleton.
 */
package event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.context.LibKit;
import net.talmetec.TrackingClient;
import page.AppContext;

/**
 * One behaviour event for the data collector: the event id, the page it happened on, and the
 * values the caller adds. Made by Analytics.createEvent / createRequest and sent once with send.
 * The element setters (setEventKey, setLabel, setElement, ...) all name the control the user
 * used; setAction names what happened.
 */
public class TrackEvent {

    private final String eventType;
    private final AppContext context;
    private final String id;
    /**
     * Caller values stay apart from the base fields until toParams merges them.
     */
    private final HashMap<String, String> params = new HashMap<>();

    private TrackEvent(String eventType, AppContext context, String id) {
        this.eventType = eventType;
        this.context = context;
        this.id = id;
    }

    public static TrackEvent create(String eventType, AppContext context) {
        return new TrackEvent(eventType, context, null);
    }

    public static TrackEvent createWithId(String eventType, AppContext context, String id) {
        return new TrackEvent(eventType, context, id);
    }

    /** A null value is sent as "". */
    public TrackEvent put(String key, String value) {
        // A second put with the same key replaces the first.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public TrackEvent addParam(String key, String value) {
        return put(key, value);
    }

    public TrackEvent setEventKey(String key) {
        // Every element alias below writes this one "event_key" slot, so only the last call
        // counts: setLabel("a").setPosition("b") sends event_key "b".
        return put("event_key", key);
    }

    public TrackEvent setEventName(String name) {
        return setEventKey(name);
    }

    public TrackEvent setLabel(String label) {
        return setEventKey(label);
    }

    public TrackEvent setUrl(String url) {
        return setEventKey(url);
    }

    public TrackEvent setPosition(String position) {
        return setEventKey(position);
    }

    public TrackEvent setElement(String element) {
        return setEventKey(element);
    }

    public TrackEvent setPositionCode(String positionCode) {
        return setEventKey(positionCode);
    }

    public TrackEvent setTabId(String tabId) {
        return setEventKey(tabId);
    }

    public TrackEvent setAction(String action) {
        return put("event_action", action);
    }

    public TrackEvent setEventAction(String action) {
        return setAction(action);
    }

    public TrackEvent setEventParams(String type, String id) {
        return put("param_type", type).put("param_id", id);
    }

    /**
     * Fills the slots string1, string2, ... in order; a null leaves its slot out.
     */
    public TrackEvent setStrings(String... values) {
        // setStrings("a", null, "c") fills string1 and string3 and leaves string2 as it was, so an
        // earlier string2 survives.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                put("string" + (i + 1), values[i]);
            }
        }
        return this;
    }

    public String getEventType() {
        return eventType;
    }

    public String get(String key) {
        return params.get(key);
    }

    /** Everything that send posts. */
    public HashMap<String, String> toParams() {
        HashMap<String, String> all = new HashMap<>();
        all.put("event_id", eventType);
        // An empty id is left out, just like a null one.
        if (!TextUtils.isEmpty(id)) {
            all.put("id", id);
        }
        // The page fields are added only when there is a context, and a null name becomes "".
        if (context != null) {
            all.put("page_name", nonNull(context.getPageName()));
            all.put("visit_page", nonNull(context.getVisitPage()));
            all.put("prev_page", nonNull(context.getPrevPage()));
        }
        if (LibKit.getConfig() != null) {
            all.put("site", nonNull(LibKit.getConfig().getSite()));
        }
        if (LibKit.getDeviceInfo() != null) {
            all.put("device_number", nonNull(LibKit.getDeviceInfo().deviceId));
            all.put("app_version", nonNull(LibKit.getDeviceInfo().appVersion));
        }
        // The time is taken when toParams runs, not when the event was created.
        all.put("time", String.valueOf(System.currentTimeMillis()));
        // Caller values are copied last, so a caller key such as "time" or "page_name" overrides
        // the base value.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            all.put(entry.getKey(), entry.getValue());
        }
        return all;
    }

    public void send() {
        // Each call posts a newly built map, so calling send twice records the event twice.
        TrackingClient.getInstance().postRecord(toParams(), null);
    }

    public void report() {
        // report, sendNow and commit each just call send.
        send();
    }

    public void sendNow() {
        send();
    }

    public void commit() {
        send();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
