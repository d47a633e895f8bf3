/*
 * Turns a dispatched event into a page-tracking call, reading the page URL and optional extra
 * parameters from the event map.
 */
package app.tracking3;

import app.tracking2.Analytics;

import java.util.HashMap;

import page.AppContext;

import d2.EventDispatcher.EventHandler;

public class  MapEventHandler implements EventHandler {

    public MapEventHandler() {
    }

    @Override
    public void handleEvent(String type, AppContext context, HashMap<String, Object> params) {
        String url = "";
        HashMap<String, String> addParams = null;
        // Without params the page is tracked with an empty name. A url that is not a String, or an
        // addition_params that is not a HashMap, is ignored.
        if (params == null) {
            Analytics.getTracker().trackPage(url, context);
            return;
        }

        if (params.containsKey("url")) {
            Object value = params.get("url");
            if (value instanceof String) {
                url = (String) value;
            }
        }

        Object value;
        if (params.containsKey("addition_params") && (value = params.get("addition_params")) instanceof HashMap) {
            addParams = (HashMap<String, String>) value;
        }

        Analytics.getTracker().trackPageWithParams(url, addParams, context);
    }
}
