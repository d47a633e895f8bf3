// Stand-in for the app's shop server: the brand street (brands, their best products, deals).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class BrandApi {

    public static void register(Api api) {
        api.on("/api/brand/index/", BrandApi::index);
    }

    static List<Store.Product> productsOf(Store store, Store.Brand b) {
        List<Store.Product> out = new ArrayList<>();
        for (Store.Product p : store.products.values()) if (p.brand.equals(b.id)) out.add(p);
        Views.sort(out, "sold");
        return out;
    }

    /** A brand (BrandInfoBean) with its three best sellers. */
    static Map<String, Object> brand(Call c, Store.Brand b) {
        List<Store.Product> top = productsOf(c.store, b);
        return obj("brand_id", b.id, "brand_name", b.name, "new_description", b.description, "url", b.url(),
                "logourl", "/img/brand-" + b.id + ".png", "poster", "/img/poster-brand-" + b.id + ".png", "poster_url", b.url(),
                "poster_width", 375, "poster_height", 160, "banner_url", "/img/banner-brand-" + b.id + ".png",
                "recommend_sku_info", Views.cards(c, top.subList(0, Math.min(3, top.size()))));
    }

    /**
     * Without is_ajax: the whole street (category tabs, brands, deals, banners). With is_ajax=1: a
     * page of the brands that sell in category cat_id (all for "0" or none), under "brand_info".
     */
    static Object index(Call c) {
        Store store = c.store;
        String cat = c.str("cat_id");
        List<Map<String, Object>> brands = new ArrayList<>();
        for (Store.Brand b : store.brands.values()) {
            boolean in = cat.isEmpty() || "0".equals(cat) || "0".equals(b.category) || b.category.equals(cat);
            if (in) brands.add(brand(c, b));
        }
        if ("1".equals(c.str("is_ajax"))) {
            if (!cat.isEmpty() && !"0".equals(cat) && !store.categories.containsKey(cat))
                throw Api.fail(Api.NOT_FOUND, "This category does not exist.");
            return Api.page(c, brands, "brand_info", 10);
        }
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(obj("categories_id", "0", "categories_name", "All"));
        for (Store.Category root : store.children("0")) tabs.add(obj("categories_id", root.id, "categories_name", root.name));
        List<Store.Product> deals = new ArrayList<>();
        for (Store.Product p : store.products.values()) if (p.special > 0 && p.stock > 0) deals.add(p);
        Views.sort(deals, "sold");
        List<Map<String, Object>> top = new ArrayList<>();
        for (JsonObject b : Views.banners(store, "brand"))
            top.add(obj("banner_type", "1", "url", b.get("url").getAsString(), "wap_image_url", "/img/" + b.get("image").getAsString() + ".png"));
        return obj("cate_info", tabs, "brand_info", brands, "deals_info", Views.cards(c, deals),
                "bannerInfo", obj("top_banner", top, "recommend", new ArrayList<>()));
    }
}
