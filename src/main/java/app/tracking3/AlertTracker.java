/*
 * Sends user tag parameters to the tracking client and keeps the last accepted values in the
 * preference store, so a repeat call with unchanged values can be skipped. sendPromotionAlerts
 * packs five alert settings into a map and passes it to sendParams. sendParams adds the system
 * status and app id, can compare the map with the stored values, then adds domain, site and device
 * number and posts it. Values are stored only after a successful response, so a failed post leaves
 * the next call free to send again.
 */
package app.tracking3;

import android.text.TextUtils;

import net.talmetec.TrackingClient;

import api.AppConfig;

import app.context.LibKit;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import service.AlertService;

import app.device.FeatureFlags;
import url.UrlParams;

public class AlertTracker implements AlertService {
    /**
     * Returns true only when every entry equals its stored preference, where a missing preference
     * reads as an empty string, so a null value never matches. It runs before domain, site and
     * device_number are added, so those keys are never compared.
     */
    private boolean isSameAsStored(HashMap<String, String> params) {
        //未传customers_id时，清空已存储的customers_id
        if (!params.containsKey("customers_id")) {
            // When no app id was added, a stored customers_id is wiped and a change is reported,
            // so the next post goes out without it.
            if (!TextUtils.isEmpty(LibKit.getPrefsStore().getString("customers_id", ""))) {
                //存储customers_id为空
                LibKit.getPrefsStore().putString("customers_id", "");
                return false;
            }
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.equals(LibKit.getPrefsStore().getString(entry.getKey(), ""), entry.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Skips the three keys that are added after the comparison, so the stored set matches what
     * isSameAsStored checks.
     */
    private void storeParams(HashMap<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "domain")) {
                continue;
            }
            if (TextUtils.equals(entry.getKey(), "site")) {
                continue;
            }
            if (TextUtils.equals(entry.getKey(), "device_number")) {
                continue;
            }
            LibKit.getPrefsStore().putString(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A non-null map is changed in place, so the caller sees the added keys afterward.
     */
    @Override
    public void sendParams(HashMap<String, String> params, boolean skipSameAsStored) {
        AppConfig config = LibKit.getConfig();
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("system_status", FeatureFlags.isEnabled() ? "1" : "0");
        if (!TextUtils.isEmpty(config.getAppId())) {
            params.put("customers_id", config.getAppId());
        }

        if (skipSameAsStored) {
            if (isSameAsStored(params)) {
                return;
            }
        }

        //添加站点的参数
        params.put("domain", UrlParams.extractDomain(config.getBaseUrl()));
        params.put("site", config.getSite());
        params.put("device_number", LibKit.getDeviceInfo().deviceId);

        final HashMap<String, String> finalParams = params;
        TrackingClient.getInstance().postUserTags(params, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    //存储数据
                    storeParams(finalParams);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void sendPromotionAlerts(String promotion, String shoppingCartAlerts, String orderAlerts, String wishlistAlerts, String couponAlerts, boolean skipSameAsStored) {
        HashMap<String, String> params = new HashMap<>();
        params.put("promotion", promotion);
        params.put("shopping_cart_alerts", shoppingCartAlerts);
        params.put("order_alerts", orderAlerts);
        params.put("wishlist_alerts", wishlistAlerts);
        params.put("coupon_alerts", couponAlerts);

        sendParams(params, skipSameAsStored);
    }
}
