/*
 * Sends app events to a remote log collector. Each public method fills a string map with its event
 * fields and passes it to logEvent. logEvent adds device and user fields and the table name.
 * sendEventMap then prefixes every non-whitelisted key with "NCA_" and hands the map to
 * RemoteLogger.upload. Errors are caught and written to the local Logger, so callers are shielded
 * from logging failures; logGoogleTokenStatus, which has no try block, is the exception. The push
 * methods return early when push logging is switched off in AppState.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.telmetix.client.App;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.address.bean.AddressBean;

import app.account.UserPrefs;
import app.config.AppState;
import app.context.LibKit;
import app.pushsettings.DevicePrefs;
import app.device.FeatureFlags;
import log.RemoteLogger;
import app.logging.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * used to track application events to data collector
 *
 */
public class EventTracker {
    /**
     * Keys in this set reach the collector under their own names. Any other key is sent with an
     * "NCA_" prefix, e.g. "url" becomes "NCA_url".
     */
    private static HashSet<String> keyWhitelist = new HashSet<>();
    private static OkHttpClient httpClient = null;

    static {
        keyWhitelist.add("gl_type");
        keyWhitelist.add("version");
        keyWhitelist.add("short_message");
        keyWhitelist.add("build_type");
        keyWhitelist.add("table_name");
        keyWhitelist.add("logInfo");
        keyWhitelist.add("cookies");
        keyWhitelist.add("app_id");
        keyWhitelist.add("appLang");
        keyWhitelist.add("apiVersion");
    }

    /**
     * Skipped entirely while pushLogDisabled is set, as are the other push events.
     */
    public static void logPushReachTarget(String notificationId,
                                          String shortMessage) {
        if (AppState.getInstance().pushLogDisabled) {
            return;
        }
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("notificationId", notificationId);
            params.put("short_message", shortMessage);
            logEvent("PushReachTarget", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }

    }

    public static void logPushReceive(String notificationId,
                                      String shortMessage) {
        if (AppState.getInstance().pushLogDisabled) {
            return;
        }
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("notificationId", notificationId);
            params.put("short_message", shortMessage);
            logEvent("PushReceive", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }

    }

    public static void logDeeplinkScheme(String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", shortMessage);
            logEvent("DeeplinkScheme", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logCatchExceptionLog(String method, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("method", method);
            params.put("short_message", shortMessage);
            logEvent("CatchExceptionLog", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }

    }

    /**
     * The url is sent twice, once under "url" and once as the short message.
     */
    public static void logFacebookLinkData(String url, String detail) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("short_message", url);
            params.put("detail", detail);
            logEvent("FacebookLinkData", params);
        } catch (java.lang.Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    /**
     * Copies into a new map rather than renaming in place, so the caller's map keeps its
     * unprefixed keys. Example: {"deviceId": "a1", "version": "3.2"} becomes {"NCA_deviceId":
     * "a1", "version": "3.2"}.
     */
    private static void sendEventMap(Map<String, String> paramsMap) {
        //转换日志，加上前缀NCA_
        Map<String, String> nparamsMap = new HashMap<String, String>();
        for (String key : paramsMap.keySet()) {
            String val = paramsMap.get(key);
            if (!keyWhitelist.contains(key)) {
                nparamsMap.put("NCA_" + key, val);
            } else {
                nparamsMap.put(key, val);
            }
        }
        RemoteLogger.upload(nparamsMap);
    }

    public static void logStripePaymentCanceled(String extOrdersId) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("orderId", extOrdersId);
            params.put("status", "onCancel");
            params.put("short_message", "StripePaymentCanceled");
            logEvent("StripePaymentCanceled", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }

    }

    public static void logStripePaymentParams(String paymentIntentId, String paymentMethodId,
                                              String customerId, String extOrdersId, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("paymentIntentId", paymentIntentId);
            params.put("paymentMethodId", paymentMethodId);
            params.put("customerId", customerId);
            params.put("orderId", extOrdersId);
            // An empty or null message falls back to the event name.
            params.put("short_message", TextUtils.isEmpty(shortMessage) ? "stripePaymentParams" : shortMessage);
            logEvent("stripePaymentParams", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }

    }

    public static void logPayErrorUrl(String url, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("short_message", shortMessage);
            logEvent("PayErrorLog", params);
        } catch (java.lang.Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logAddressError(String url, String json, String type) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("json", json);
            params.put("short_message", type);
            logEvent("AddressError", params);
        } catch (java.lang.Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    /**
     * Writes after the caller's fields, so any caller key with the same name, such as "version" or
     * "type"-free "model", is replaced. Model and device are added only when non-empty, while
     * release is always put. The last three entries carry fixed values.
     */
    public static void addDeviceParams(ArrayMap<String, String> params) {
        params.put("deviceUUID", new DevicePrefs(App.getInstance().getApplicationContext()).getDeviceUuid());
        params.put("deviceId", AppState.getInstance().deviceId);
        params.put("realDeviceId", FeatureFlags.getRealDeviceId(LibKit.getContext()));// 获取真实的deviceId
        params.put("versionCode", AppState.getInstance().appVersionCode);
        params.put("version", AppState.getInstance().appVersion);
        params.put("apiVersion", AppState.getInstance().apiVersion);
        params.put("currency", AppState.getInstance().getCurrency());
        params.put("appLang", AppState.getInstance().locale);

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            params.put("model", model);
        }
        String device = Build.DEVICE;
        if (!TextUtils.isEmpty(device)) {
            params.put("device", device);
        }
        String release = Build.VERSION.RELEASE;
        params.put("release", release);

        // 默认的参数
        params.put("gl_type", "NCA");
        params.put("app_id", "NCA");
        params.put("build_type", "release");
    }

    /**
     * Adds the saved login type under "type" only when a user is stored. Otherwise the key is
     * absent.
     */
    public static void addUserParams(ArrayMap<String, String> params) {

        UserPrefs userPrefs = new UserPrefs(App.getInstance().getApplicationContext());
        UserBean userBean = userPrefs.loadUser();
        if (userBean != null) {
            params.put("type", userBean.loginType);
        }

    }

    /**
     * Later checks overwrite earlier ones, so the last null field in the order blocks, city, zone,
     * country is the one reported. Example: if both blocks and country ids are null,
     * "entry_country_id is null" is sent. Nothing is sent when all four are set. A null bean
     * throws inside the try and is only logged locally.
     */
    public static void logAddressListError(AddressBean addressBean) {
        try {
            String error_location = "";
            if (addressBean.entry_blocks_id == null) {
                error_location = "entry_blocks_id is null";
            }
            if (addressBean.entry_city_id == null) {
                error_location = "entry_city_identry_city_id is null";
            }
            if (addressBean.entry_zone_id == null) {
                error_location = "entry_zone_id is null";
            }
            if (addressBean.entry_country_id == null) {
                error_location = "entry_country_id is null";
            }
            if (!TextUtils.isEmpty(error_location)) {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("error_location", error_location);
                params.put("address_book_id", addressBean.address_book_id);
                params.put("customers_id", addressBean.customers_id);
                logEvent("AddrListErrorResp", params);
            }
        } catch (java.lang.Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Accepts null and starts an empty map. table_name is put after the device and user fields, so
     * it always names the event even if the caller set that key.
     */
    private static void logEvent(String tableName, ArrayMap<String, String> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }

        // Mutates the caller's map, which then also holds the device, user and table fields.
        addDeviceParams(params);
        addUserParams(params);
        params.put("table_name", tableName);
        sendEventMap(params);
    }

    public static void logThirdPartyLoginError(String loginType, String error_message) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("loginType", loginType);
            params.put("short_message", error_message);
            logEvent("ThirdPartyLoginErrorLog", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    /**
     * Sends the referrer data as given, plus table_name, without going through logEvent. This
     * event therefore carries no device or user fields. Nothing is sent for a null map.
     */
    public static void logFirstOpen(HashMap<String, String> installReferrerData) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            if (installReferrerData != null) {
                params.putAll(installReferrerData);
                params.put("table_name", "FirstOpen");
                sendEventMap(params);
            }
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logGdprEvent(String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", shortMessage);
            EventTracker.logEvent("GdprEvent", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }

    }

    public static void logCrashLog(String shortMessage, String activityLog) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", shortMessage);
            params.put("activityLog", activityLog);
            EventTracker.logEvent("CrashLogSR2", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logSmartLockEvent(String tag, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("tag", tag);
            params.put("short_message", shortMessage);
            EventTracker.logEvent("SmartLockEvent", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logAppToJsError(String url) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", url);
            EventTracker.logEvent("AppToJsError", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logHttpError(String url, String message, String error_message) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("json", message);
            params.put("short_message", error_message);
            EventTracker.logEvent("HttpErrorLog", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logHttpApiError(String url, String json, String errorType, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("json", json);
            params.put("errorType", errorType);
            params.put("short_message", shortMessage);
            EventTracker.logEvent("HttpApiError", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logDbError(String action, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("action", action);
            params.put("short_message", shortMessage);
            EventTracker.logEvent("DBError", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void logFreeGiftOrderPay(String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", shortMessage);
            EventTracker.logEvent("FreeGiftOrderPay", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void logGooglePlayInstall(String data, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", shortMessage);
            params.put("data", data);
            EventTracker.logEvent("GooglePlayInstall", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Has no try block, so an exception from building or sending reaches the caller. A null
     * Boolean is sent as the string "null".
     */
    public static void logGoogleTokenStatus(boolean isToken1Null, Boolean isToken2Null) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token1IsNull", "" + isToken1Null);
        params.put("token2IsNull", "" + isToken2Null);
        params.put("short_message", "GoogleTokenStatus");
        EventTracker.logEvent("GoogleTokenStatus", params);
    }

    public static void logPaySuccessPoint(String orderNo, String checkoutType, Double usGrandTotal) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("ordersId", orderNo);
            params.put("analyze", checkoutType);
            // Unboxing a null total throws inside the try, so the event is dropped and only logged
            // locally.
            params.put("usGrandTotal", Double.toString(usGrandTotal));
            params.put("short_message", checkoutType);
            EventTracker.logEvent("PaySuccessPoint", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void logApiEventsData(String logInfo, String url, String cookies) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("logInfo", logInfo);
            params.put("cookies", cookies);
            params.put("url", url);
            // The short message is the constant "NCA" instead of caller text.
            params.put("short_message", "NCA");
            EventTracker.logEvent("ApiEventsData", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * The table_name argument is sent under "eventName", and the event itself always goes to the
     * "LoginEvent" table.
     */
    public static void logLoginEvent(String table_name, String short_message, String socialType) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("eventName", table_name);
            params.put("socialType", socialType);
            params.put("short_message", short_message);
            EventTracker.logEvent("LoginEvent", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logPayErrorMessage(String url, String error_message) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("short_message", error_message);
            // Shares the "PayErrorLog" table with logPayErrorUrl and logPayHistoryError; only
            // their extra fields tell them apart.
            EventTracker.logEvent("PayErrorLog", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logPayHistoryError(String url, String error_message, String json) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("url", url);
            params.put("history", json);
            params.put("short_message", error_message);
            EventTracker.logEvent("PayErrorLog", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logPayFailure(String checkoutUrl, String payWay, String token, String payerID, String oid, String orderType, String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();

            params.put("checkoutUrl", checkoutUrl);
            params.put("token", token);
            params.put("payerID", payerID);
            params.put("oid", oid);
            params.put("payWay", payWay);
            params.put("short_message", shortMessage);
            EventTracker.logEvent("PayFailure", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logPaymentApiInvokeStatus(String paymentApi, String payWay, String oid, String response, int result) {

        try {
            ArrayMap<String, String> params = new ArrayMap<>();

            params.put("paymentApi", paymentApi);
            // A null order id is sent as an empty string.
            params.put("oid", oid == null ? "" : oid);
            params.put("payWay", payWay);
            // Only a result of 1 counts as success, and any other value is reported as an error.
            // The response is attached only on error.
            if (result == 1) {
                params.put("status", "Success");
            } else {
                params.put("status", "Error");
                params.put("response", response);
            }
            params.put("short_message", "PaymentApiInvokeStatus");

            EventTracker.logEvent("PaymentApiInvokeStatus", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }

    public static void logProviderInstall(String shortMessage) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("short_message", shortMessage);
            EventTracker.logEvent("ProviderInstall", params);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    public static void logPushClick(String notificationId, String shortMessage) {
        if (AppState.getInstance().pushLogDisabled) {
            return;
        }
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("notificationId", notificationId);
            params.put("short_message", shortMessage);
            logEvent("PushClick", params);
        } catch (Exception e) {
            Logger.logWithTag("Exception", e.toString());
        }
    }
}
