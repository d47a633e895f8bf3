package d2;

import java.util.HashMap;

import page.AppContext;

/**
 * Delivers a tracking action to the handler that records it (Analytics.trackAction).
 */
public class EventDispatcher {

    public interface EventHandler {
        void handleEvent(String type, AppContext context, HashMap<String, Object> params);
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Hands the action, with no page and no values, to the handler at once. */
    public void dispatch(String eventType, EventHandler handler) {
        if (handler != null) {
            handler.handleEvent(eventType, null, null);
        }
    }
}
