// Stand-in for the app's shop server: what the app asks at start-up (push token, base settings,
// push switches).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class StartApi {
    static final String[] PUSH_KEYS = {"coupon_expired", "cart_depreciate", "wish_depreciate", "order_change", "latest_news", "checkin_push"};

    public static void register(Api api) {
        api.on("/api/ajax/insertToken/", StartApi::insertToken)
                .on("/api/ajax/getBaseSettings/", StartApi::baseSettings)
                .on("/api/ajax/getPushSet/", StartApi::pushSettings)
                .on("/api/ajax/settingPush/", StartApi::savePushSettings);
    }

    /** The record of one device: its push tokens and its push switches. */
    static Map<String, Object> device(Call c) {
        String id = c.str("device_id");
        return c.store.devices.computeIfAbsent(id, k -> {
            Map<String, Object> d = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : c.store.data.getAsJsonObject("pushDefaults").entrySet())
                d.put(e.getKey(), e.getValue().getAsInt());
            return d;
        });
    }

    static Object insertToken(Call c) {
        Map<String, Object> d = device(c);
        for (String k : new String[]{"one_signal_id", "huawei_token", "email", "customers_id", "hardwareID", "versions", "adwords"})
            if (c.params.containsKey(k)) d.put(k, c.str(k));
        return "";
    }

    static Object baseSettings(Call c) {
        Store store = c.store;
        JsonObject country = store.find("countries", "iso", store.setting("country"));
        Store.Currency cur = store.currency(c.session);
        List<String> cod = new ArrayList<>();
        for (JsonObject o : store.list("countries")) if (o.get("cod").getAsBoolean()) cod.add(o.get("iso").getAsString());
        Map<String, Object> head = new LinkedHashMap<>();
        for (String g : new String[]{"women", "men"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject b : Views.banners(store, "head:" + g)) list.add(Views.banner(b));
            head.put(g, list);
        }
        int welcome = 0;
        for (Store.Coupon cp : store.coupons.values()) if (cp.newUser) welcome++;
        Map<String, Object> vip = RewardsApi.vipNotice(c);
        Map<String, Object> m = obj("area", country.get("iso").getAsString(), "latest_news", String.valueOf(device(c).get("latest_news")),
                "hint_info", "1", "cacheCode", store.setting("catalogVersion"), "countriesCacheCode", store.setting("countriesVersion"),
                "defaultCountry", Views.country(country, true), "currency", obj("currencyName", cur.code, "currencyTag", cur.symbol),
                "codCountry", cod, "areaCountry", new ArrayList<>(), "disableCountry", new ArrayList<>(),
                "headBanner", head, "config", obj("config_auto_place", true), "icon", new LinkedHashMap<>(),
                "is_show_vip_upgrade", vip.get("is_show_vip_upgrade"), "vip_upgrade_content", vip.get("vip_upgrade_content"), "newMembersTip", c.user() == null && welcome > 0 ? "Sign up to get " + welcome + " welcome coupons" : "");
        // A planned server lock (settings.serverLock: the page of its notice and the seconds until
        // it starts) is announced with the server's time, both in seconds as the app counts them.
        JsonObject lock = store.data.getAsJsonObject("settings").getAsJsonObject("serverLock");
        if (lock != null) {
            long now = System.currentTimeMillis() / 1000;
            m.put("server_lock_data", obj("page", lock.get("page").getAsString(), "start_time", now + lock.get("startsIn").getAsLong(), "now_time", now));
        }
        return m;
    }

    static Object pushSettings(Call c) {
        Map<String, Object> d = device(c);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : PUSH_KEYS) m.put(k, d.get(k));
        m.put("token_id", d.getOrDefault("one_signal_id", c.str("device_id")));
        return m;
    }

    static Object savePushSettings(Call c) {
        Map<String, Object> d = device(c);
        for (String k : PUSH_KEYS)
            if (!c.str(k).isEmpty()) {
                if (!c.str(k).matches("[01]")) throw Api.fail(Api.FAILED, "A push switch is 0 or 1.");
                d.put(k, Integer.parseInt(c.str(k)));
            }
        if (!c.str("token_id").isEmpty()) d.put("one_signal_id", c.str("token_id"));
        return "";
    }
}
