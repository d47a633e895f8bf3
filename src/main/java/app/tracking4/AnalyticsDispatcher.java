/*
 * Routes analytics data to several tracking back ends. processAnalyticsEvents takes server
 * responses that carry an analyze.event object and splits them into per-provider sections. Each
 * event's JSON parameters become an Android Bundle through jsonToBundle, or nested maps and lists
 * through jsonToMap, before being handed to a provider helper. uploadCookies forwards
 * purchase-related payloads together with the current cookies. The direct track and log methods
 * send fixed Google Analytics hits, and each of them first reads the shared AppState GDPR opt-out
 * flag, returning without sending when it is set.
 */
package app.tracking4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import app.config.AppState;
import app.config.ServerConfig;
import app.util.CookieUtils;
import app.util.EventTracker;
import util.ParseUtils;
import app.logging.Logger;
import tools.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method is static, and the shared state it reads lives in
 * AppState, ServerConfig and CookieUtils.
 */
public class AnalyticsDispatcher {

    /**
     * Takes category, id, name and model from the detail bean and forwards its price argument into
     * trackProductEvent's position parameter; detail must be non-null or the first field read
     * throws.
     */
    public static void trackProductDetail(Context context, ProductInfoBean.ProductDetailBean detail, int price, Map<String, Object> params) {
        String category = detail.botCat;
        String product_id = detail.products_id;
        String product_name = detail.products_name;
        String product_model = detail.products_model;
        double value = detail.ori_final_price;

        trackProductEvent(context, category, product_id, product_name, product_model, value, price, params);
    }

    public static void trackProductEvent(Context context, String category, String product_id, String product_name
            , String product_model, double value, int position, Map<String, Object> params) {

        // The opt-out check comes before anything else, so nothing is built or sent for an
        // opted-out user.
        if (AppState.getInstance().gdprOptedOut) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // Only id, name, category and position reach the add-to-cart hit.
        GaEventTracker.trackAddToCart(product_id, product_name, category, position);
    }

    public static void trackWishlistAdd(Context context, String category, String product_id, String product_name, String label) {

        if (AppState.getInstance().gdprOptedOut) {
            return;
        }

        // Category and action are fixed strings; only the label changes from call to call.
        GaEventTracker.sendTrackingEvent("wishlist", "add_wishlist", label);
    }

    /**
     * Chooses a Bundle type per key in a fixed precedence: empty array, numeric array, string
     * array, number, boolean, then string. For example {"price":12,"flag":"TRUE","quantity":3}
     * gives price as double 12.0, flag as boolean true and quantity as string "3".
     */
    public static Bundle jsonToBundle(String eventKey, JSONObject json, String api) {
        Bundle bundle = new Bundle();

        try {
            for (Iterator iter = json.keys(); iter.hasNext(); ) {
                String key = (String) iter.next();

                JSONArray array = json.optJSONArray(key);
                String stringValue = "";
                Boolean booleanValue = null;
                Double doubleValue = null;

                //必须使用字符串的key，但可能须尽量使用多参数-array of string 类型
                if ("order_ids".equals(key)
                        || "transaction_id".equals(key)
                        || "af_order_id".equals(key)
                        || "item_id".equals(key)
                        || "quantity".equals(key)
                        ) {
                    // For these keys a scalar is kept as text, so quantity 3 becomes "3"; an array
                    // value still takes the array branches below, because those are checked first.
                    stringValue = json.optString(key);
                } else {
                    // Every other key is typed by the runtime class of the value that the JSON
                    // parser produced.
                    Object value = json.opt(key);

                    if (value instanceof Boolean) {
                        booleanValue = (Boolean) value;
                    } else if (value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double) {
                        // Only these four number classes are handled here; optDouble widens each
                        // of them to a double.
                        doubleValue = json.optDouble(key);
                        Logger.info("PlatformAnalyticsUtils", " key is " + key + " value is  : " + value + " type is number");

                    } else if (value instanceof String) {
                        String s = (String) value;
                        Logger.info("PlatformAnalyticsUtils", " key is " + key + " value is  : " + value + " type is String");
                        stringValue = json.optString(key);
                        // A case-insensitive "true" or "false" string also sets booleanValue,
                        // which is checked before the string, so "TRUE" ends up stored as boolean
                        // true.
                        if ("true".equalsIgnoreCase(s)) {
                            booleanValue = true;
                        } else if ("false".equalsIgnoreCase(s)) {
                            booleanValue = false;
                        }
                    }
                }

                // An empty array becomes an empty string array, whatever element type it was meant
                // to hold.
                if (array != null && array.length() <= 0) {
                    bundle.putStringArray(key, new String[]{});
                    continue;
                }

                //double 类型数组 a[0.1, 0.2, 0.3]
                if (array != null && !Double.isNaN(array.optDouble(0))) {
                    // The first element decides the array type, so [0.1, 2] becomes a double
                    // array; if a later element is not numeric, optDouble puts NaN in its slot.
                    double[] dimension = new double[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        dimension[i] = array.optDouble(i);
                    }
                    bundle.putDoubleArray(key, dimension);
                    continue;
                }
                //string 类型数组 a[a,b,c]
                if (array != null && array.optString(0) != null) {
                    // optString never returns null, so any non-empty array whose first element is
                    // not numeric lands here, for example ["a","b"]; nested objects in it are
                    // stored as their JSON text.
                    String[] dimension = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        dimension[i] = array.optString(i);
                    }
                    bundle.putStringArray(key, dimension);
                    continue;
                }
                //数值型的判断，先于 字符串型
                if (doubleValue != null && !doubleValue.isNaN()) {
                    bundle.putDouble(key, doubleValue);
                    continue;
                }
                //布尔型的判断，先于 字符串型
                if (booleanValue != null) {
                    bundle.putBoolean(key, booleanValue);
                    continue;
                }
                //字符串型最后判定
                if (stringValue != null) {
                    // stringValue starts as an empty string, so a JSON null or a nested object
                    // under an ordinary key is stored here as an empty string.
                    bundle.putString(key, stringValue);
                    continue;
                }

                {
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("res", "unable to transform json to bundle " + key);
                    ErrorLogger.report("bganalytics", "unable to transform json to bundle", logMap);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, but the bundle built so far is still returned, so
            // callers can receive only some of the parameters.
            EventTracker.logCatchExceptionLog(eventKey, e.toString());
            ErrorLogger.reportException(e);
        }
        return bundle;
    }

    /**
     * Logs only Double, Boolean and String entries; array values in the bundle are passed over
     * without output.
     */
    private static void printBundle(Bundle bundle) {

        Logger.info("PlatformAnalyticsUtils", "printBundle");
        if (bundle == null || bundle.keySet() == null) return;

        for (String key : bundle.keySet()) {

            Object value = bundle.get(key);
            if (value instanceof Double) {
                double aDouble = bundle.getDouble(key);
                Logger.info("PlatformAnalyticsUtils", " bundle key : " + key + "  value is Double: " + aDouble);
            } else if (value instanceof Boolean) {
                boolean aDouble = bundle.getBoolean(key);
                Logger.info("PlatformAnalyticsUtils", " bundle key : " + key + "  value is Boolean : " + aDouble);
            } else if (value instanceof String) {
                String aDouble = bundle.getString(key);
                Logger.info("PlatformAnalyticsUtils", " bundle key : " + key + "  value is String: " + aDouble);

            }
        }
    }

    private static void printMap(Map<String, Object> map) {
        Logger.info("PlatformAnalyticsUtils", "printMap");
        if (map == null || map.keySet() == null) return;

        for (String key : map.keySet()) {
            Logger.info("PlatformAnalyticsUtils", " bundle key : " + key + "  value : " + map.get(key));
        }
    }

    /**
     * Expects a JSON body with an analyze object holding an event object, and returns quietly if
     * the response is empty or either level is missing. Sections are handled in the fixed order
     * facebook, google, firebase, appsflyer.
     */
    public static void processAnalyticsEvents(Context context, String response, String api) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("analyze");
            if (data == null) {
                return;
            }
            Logger.info("PlatformAnalyticsUtils", "-------------------------------------");
            Logger.info("PlatformAnalyticsUtils", "processAnalyticsEvents  url : " + api);
            JSONObject event = data.optJSONObject("event");
            if (event == null) {
                return;
            }
            // uploadCookies parses the response again on its own and catches its own errors, so it
            // cannot stop the provider sections that follow.
            uploadCookies(response, api);
            if (event.has("facebook")) {
                // getJSONObject throws JSONException when a section, or an event entry inside it,
                // is not a JSON object; the catch below then skips every later section as well.
                processFacebook(event, api);
            }
            if (event.has("google")) {
                processGoogle(event.getJSONObject("google"));
            }
            if (event.has("firebase")) {
                processFirebase(context, event, api);
            }
            if (event.has("appsflyer")) {
                processAppsFlyer(context, event, api);
            }

            Logger.info("PlatformAnalyticsUtils", "-------------------------------------");
        } catch (JSONException e) {
            Logger.error("PlatformAnalyticsUtils", e.getMessage());
        }
    }

    /**
     * Each child key is an event name whose object is converted by jsonToMap into nested maps and
     * lists. When context is null the map is still built and logged but not sent.
     */
    private static void processAppsFlyer(Context context, JSONObject event, String api) throws JSONException {
        Logger.info("PlatformAnalyticsUtils", "processAppsFlyer");
        JSONObject data = event.getJSONObject("appsflyer");
        for (Iterator iter = data.keys(); iter.hasNext(); ) {
            String eventKey = (String) iter.next();
            JSONObject json = data.getJSONObject(eventKey);
            Map<String, Object> params = jsonToMap(eventKey, json, api);
            Logger.info("PlatformAnalyticsUtils", " eventKey : " + eventKey);
            printMap(params);
            // JSON allows an empty key, so an empty event name is filtered out before sending.
            if (!TextUtils.isEmpty(eventKey) && context != null) {
                AppsFlyerHelper.logEvent(context.getApplicationContext(), eventKey, params);
            }
        }
    }

    /**
     * Unlike the firebase and appsflyer handlers this one needs no Context; each event goes out as
     * a Bundle built by jsonToBundle.
     */
    private static void processFacebook(JSONObject event, String api) throws JSONException {
        Logger.info("PlatformAnalyticsUtils", "processFacebook");
        JSONObject data = event.getJSONObject("facebook");
        for (Iterator iter = data.keys(); iter.hasNext(); ) {
            String eventKey = (String) iter.next();
            JSONObject json = data.getJSONObject(eventKey);
            Bundle bundle = jsonToBundle(eventKey, json, api);
            Logger.info("PlatformAnalyticsUtils", " eventKey : " + eventKey);
            printBundle(bundle);
            if (!TextUtils.isEmpty(eventKey)) {
                FacebookEvents.logEvent3(eventKey, bundle);
            }
        }
    }

    /**
     * Same per-event loop as the facebook handler, but sending requires a non-null context, whose
     * application context is passed on.
     */
    private static void processFirebase(Context context, JSONObject event, String api) throws JSONException {
        Logger.info("PlatformAnalyticsUtils", "processFireBase");
        JSONObject data = event.getJSONObject("firebase");
        for (Iterator iter = data.keys(); iter.hasNext(); ) {
            String eventKey = (String) iter.next();
            JSONObject json = data.getJSONObject(eventKey);
            Bundle bundle = jsonToBundle(eventKey, json, api);
            Logger.info("PlatformAnalyticsUtils", " eventKey : " + eventKey);
            printBundle(bundle);
            if (!TextUtils.isEmpty(eventKey) && context != null) {
                FirebaseEvents.logEventWithBundle(context.getApplicationContext(), eventKey, bundle);
            }
        }
    }

    /**
     * Each key maps to an object with Category, Action, Label and Value fields, and each entry
     * becomes one event hit; entries with a missing or empty Category are skipped.
     */
    private static void processGoogle(JSONObject event) throws JSONException {

        //具体google事件记录处
        for (Iterator iterator = event.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            JSONObject jsonObject = event.getJSONObject(key);
            String category = jsonObject.optString("Category");
            if (StringUtils.isEmpty(category)) continue;
            String action = jsonObject.optString("Action");
            // A missing or empty Action falls back to the entry's key, so
            // {"share":{"Category":"ui"}} sends category ui with action share.
            if (StringUtils.isEmpty(action)) action = key;
            String label = jsonObject.optString("Label");
            // When Value is absent the hit carries no value.
            Long value = jsonObject.has("Value") ? jsonObject.optLong("Value") : null;

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category).setAction(action);
            // A blank label is left unset on the builder rather than sent as an empty string.
            if (StringUtils.isNotBlank(label)) {
                builder.setLabel(label);
            }
            // optLong truncates a fractional Value, so 12.7 is sent as 12, and it gives 0 for a
            // non-numeric string.
            if (value != null) {
                builder.setValue(value);
            }
            GaEventTracker.sendEventBuilder(builder);
        }
    }

    /**
     * payParams must be non-null, since its fields are read straight away. The pay-success point
     * is recorded before the opt-out check, so that record is made even for opted-out users; only
     * the hits after the check are gated.
     */
    public static void trackPurchase(Context context, PayParams payParams, String response) {

        String order_id = payParams.orderIds;
        double price = payParams.usGrandtotal;
        double shipping = payParams.shippingFee;

        ArrayList<PlaceOrderBean.SelectItem> cartItemList = payParams.selectItems;

        String analyzeJsonStr = "";
        // An empty or unparseable response leaves analyzeJsonStr as an empty string, and the parse
        // error is only logged.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject tmpJson = new JSONObject(response);
                JSONObject tmpData = tmpJson.optJSONObject("analyze");

                if (tmpData != null) {
                    analyzeJsonStr = tmpData.toString();
                }
            } catch (JSONException e) {
                Logger.error("PlatformAnalyticsUtils", e.getMessage());
            }
        }
        EventTracker.logPaySuccessPoint(order_id, analyzeJsonStr, price);

        if (AppState.getInstance().gdprOptedOut) {
            return;
        }
        GaEventTracker.trackPaySuccess();

        // With no braces, this condition covers only the transaction call; the commerce event on
        // the following line runs whenever the user has not opted out.
        if (ServerConfig.apiBaseUrl.contains("android.shop.example"))//正式包才上传，测试包和预发布不传
            GaEventTracker.trackPurchaseTransaction(order_id, price, 0.0, shipping, cartItemList);
        BranchHelper.sendCommerceEvent(order_id, price, 0.0, shipping, cartItemList);
    }

    /**
     * Returns at once when the user has opted out; otherwise it reads the value entry only when
     * the key is present and its value non-null, converting it through its string form.
     */
    public static void trackCustomValue(Context context, Map<String, Object> params) {
        if (AppState.getInstance().gdprOptedOut) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }

        if (params.containsKey("value")) {
            Object o = params.get("value");
            if (o != null) {
                ParseUtils.toDouble(o.toString());
            }
        }
    }

    //jsonArray转换为List
    public static List<Object> jsonArrayToList(JSONArray array) {
        // Turns nested arrays into lists and nested objects into maps, recursing as deep as the
        // nesting goes; JSON nulls stay as JSONObject.NULL rather than Java null. A null array, or
        // an error part-way through, is caught and reported, and the elements collected so far are
        // returned.
        List<Object> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                }
                list.add(value);
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e);
        }
        return list;

    }

    //json转换为Map
    public static Map<String, Object> jsonToMap(String eventKey, JSONObject json, String api) {
        // Converts the same way as jsonObjectToMap, but a failure is also logged against eventKey;
        // entries converted before the failure stay in the returned map.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            for (Iterator iter = json.keys(); iter.hasNext(); ) {
                String key = (String) iter.next();
                Object value = json.get(key);
                //Integer，Float,Double,null,String都是支持的，非基本类型Jsonobject转Map，Jsonarray转list
                if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            EventTracker.logCatchExceptionLog(eventKey, e.toString());
            ErrorLogger.reportException(e);
        }

        return map;
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject json) {
        // Nested objects and arrays are converted recursively, and any error is only reported, so
        // callers always get a map, possibly a partial one.
        Map<String, Object> map = new HashMap<>();
        try {
            for (Iterator iter = json.keys(); iter.hasNext(); ) {
                String key = (String) iter.next();
                Object value = json.get(key);
                //Integer，Float,Double,null,String都是支持的，非基本类型Jsonobject转Map，Jsonarray转list
                if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            ErrorLogger.reportException(e);
        }
        return map;
    }

    /**
     * Parses the response independently of processAnalyticsEvents and requires the same
     * analyze.event nesting before doing anything.
     */
    public static void uploadCookies(String response, String api) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("analyze");
            if (data == null) {
                return;
            }
            JSONObject event = data.optJSONObject("event");
            if (event == null) {
                return;
            }
            //上传购买成功或标记了 log_api_event 的接口数据
            if (isPurchaseEvent(data)) {
                // For matching payloads, forwards the whole event object as text together with the
                // api and the current cookies serialized as JSON.
                String cookiesJson = CookieUtils.getCookiesJson();
                EventTracker.logApiEventsData(event.toString(), api, cookiesJson);
                Logger.info("PlatformAnalyticsUtils", " uploadCookies");
            }
        } catch (Exception e) {
            // Every exception, including one from the cookie lookup, is only logged here and never
            // reaches the caller.
            Logger.error("PlatformAnalyticsUtils", e.getMessage());
        }
    }

    /**
     * Follows the same steps as trackCustomValue; eventName and context are not read.
     */
    public static void trackValue(Context context, String eventName, Map<String, Object> params) {
        if (AppState.getInstance().gdprOptedOut) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.containsKey("value")) {
            Object o = params.get("value");
            if (o != null) {
                ParseUtils.toDouble(o.toString());
            }
        }
    }

    //判断购买成功事件的接口请求
    private static boolean isPurchaseEvent(JSONObject analyze) {
        // Searches the serialized analyze object as plain text, so "_purchase" anywhere in any key
        // or value matches, for example an event named af_purchase. Otherwise a top-level
        // log_api_event set to true selects it, and optBoolean also accepts the string "true".
        String content = analyze.toString();
        return content.contains("_purchase") || analyze.optBoolean("log_api_event");
    }

    /**
     * Performs the opt-out check and nothing else, so no event is sent from this method in either
     * case.
     */
    public static void logDebugStatus(Context context, String event_name) {
        if (AppState.getInstance().gdprOptedOut) {
            return;
        }
    }

    /**
     * Like logDebugStatus, this only checks the opt-out flag and sends nothing.
     */
    public static void logDebugMode(Context context, String event_name) {

        if (AppState.getInstance().gdprOptedOut) {
            return;
        }
    }
}
