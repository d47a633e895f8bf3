// Stand-in for the app's shop server: the home feed (tabs, each tab's modules, the index data).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class HomeApi {

    public static void register(Api api) {
        api.on("/api/index/indexTab/", HomeApi::tabs)
                .on("/api/index/indexNew/", HomeApi::tabModules)
                .on("/api/index/realIndex/", HomeApi::index);
    }

    /** The tabs; those of the asked gender (sortType) come first. */
    static Object tabs(Call c) {
        String gender = c.str("sortType");
        List<Map<String, Object>> first = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject t : c.store.list("homeTabs")) {
            Map<String, Object> tab = obj("tab_id", t.get("id").getAsString(), "tab_name", t.get("name").getAsString(), "gender", t.get("gender").getAsString());
            (!gender.isEmpty() && gender.equalsIgnoreCase(t.get("gender").getAsString()) ? first : rest).add(tab);
        }
        first.addAll(rest);
        return obj("tabList", first);
    }

    /** Products of a home tab: those in its categories (all when it names none), in its order. */
    static List<Store.Product> tabProducts(Store store, JsonObject tab) {
        List<Store.Product> out = new ArrayList<>();
        for (Store.Product p : store.products.values()) {
            boolean in = tab.getAsJsonArray("categories").isEmpty();
            for (JsonElement cat : tab.getAsJsonArray("categories")) in |= store.inCategory(p, cat.getAsString());
            if (in) out.add(p);
        }
        Views.sort(out, tab.get("sort").getAsString());
        return out;
    }

    static Object tabModules(Call c) {
        String id = c.str("tab_id");
        JsonObject tab = id.isEmpty() ? c.store.list("homeTabs").get(0) : c.store.find("homeTabs", "id", id);
        if (tab == null) throw Api.fail(Api.NOT_FOUND, "This home tab does not exist.");
        id = tab.get("id").getAsString();
        List<Object> modules = new ArrayList<>();
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonObject b : Views.banners(c.store, "home:" + id))
            banners.add(obj("id", b.get("id").getAsString(), "title", b.get("title").getAsString(), "url", b.get("url").getAsString(),
                    "img_url", "/img/" + b.get("image").getAsString() + ".png", "width", b.get("width").getAsString(), "height", b.get("height").getAsString()));
        if (!banners.isEmpty()) modules.add(obj("id", id + "-banners", "title", "", "type", 1001, "showRows", 1, "data", banners));
        List<Store.Product> products = tabProducts(c.store, tab);
        String more = tab.getAsJsonArray("categories").isEmpty() ? "/new-arrivals.html" : c.store.categories.get(tab.getAsJsonArray("categories").get(0).getAsString()).url();
        if (!products.isEmpty())
            modules.add(obj("id", id + "-products", "title", "new".equals(tab.get("sort").getAsString()) ? "New In" : "Best Sellers",
                    "type", 1003, "moreUrl", more, "showRows", 2, "data", Views.cards(c, products)));
        return obj("tab_id", id, "moduleinfo", modules, "show_recommend", 1);
    }

    /** Data of the index that every tab shares: currency, time, whether the shopper is new, the text bar. */
    static Object index(Call c) {
        Store.Currency cur = c.store.currency(c.session);
        Store.User u = c.user();
        long now = System.currentTimeMillis() / 1000;
        JsonObject info = c.store.data.getAsJsonObject("settings").getAsJsonObject("textInfo");
        double freeOver = c.store.shipping(null).get("freeOver").getAsDouble();
        // timeplace: the seconds left of today's deals (until midnight UTC); nowTimeplace: the server's time
        return obj("currency", obj("symbol_left", cur.symbol, "code", cur.code), "timeplace", 86400 - now % 86400, "nowTimeplace", now,
                "isNewCustomer", u == null || u.orders.isEmpty() ? 1 : 0, "show_recommend", 0,
                "textInfo", obj("bg_color", info.get("bg_color").getAsString(), "icon", info.get("icon").getAsString(),
                        "text", "Free shipping on orders over " + c.money(freeOver), "time", 0, "url", info.get("url").getAsString()));
    }
}
