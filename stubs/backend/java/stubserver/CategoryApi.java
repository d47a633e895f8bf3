// Stand-in for the app's shop server: the category tree and the product listings (a category's
// products and the keyword search).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.obj;

public class CategoryApi {
    /** sortID values of the listing's sort menu and the orders they stand for. */
    static final String[][] SORTS = {{"0", "Recommended", "sold"}, {"1", "New Arrivals", "new"}, {"2", "Price: Low to High", "price"}, {"3", "Price: High to Low", "price_desc"}};

    public static void register(Api api) {
        api.on("/api/category/getTopCategory/", CategoryApi::top)
                .on("/api/category/getAppCategoryList/", CategoryApi::children)
                .on("/api/category/display", CategoryApi::listing)
                .on("/api/search/display/", CategoryApi::listing);
    }

    static Store.Category category(Call c, String id) {
        Store.Category cat = c.store.categories.get(id);
        if (cat == null) throw Api.fail(Api.NOT_FOUND, "This category does not exist.");
        return cat;
    }

    /** The top tabs (the root categories) and the left menu of one of them (cate_id, else the first). */
    static Object top(Call c) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Store.Category root : c.store.children("0")) tabs.add(Views.category(c, root, false));
        String id = c.str("cate_id");
        Store.Category tab = id.isEmpty() ? c.store.children("0").get(0) : c.store.root(category(c, id).id);
        List<Map<String, Object>> menu = new ArrayList<>();
        for (Store.Category cat : c.store.children(tab.id)) menu.add(Views.category(c, cat, false));
        return obj("tabList", tabs, "categoryList", menu, "topCache", c.store.setting("catalogVersion") + "-" + tabs.size());
    }

    /** What sits under one menu entry: its sub-categories (each with its own children) and banners. */
    static Object children(Call c) {
        Store.Category cat = category(c, c.str("cate_id"));
        List<Map<String, Object>> second = new ArrayList<>();
        for (Store.Category k : c.store.children(cat.id)) second.add(Views.category(c, k, true));
        if (second.isEmpty()) second.add(Views.category(c, cat, true));
        List<Map<String, Object>> banners = new ArrayList<>();
        for (JsonObject b : Views.banners(c.store, "cate:" + c.store.root(cat.id).id))
            banners.add(obj("banners_image", "/img/" + b.get("image").getAsString() + ".png", "banners_title", b.get("title").getAsString(),
                    "banners_url", b.get("url").getAsString(), "width", b.get("width").getAsInt(), "height", b.get("height").getAsInt()));
        return obj("banner", banners, "secondCategory", second);
    }

    /** True when every word of the keywords is found in the product's name, sku, brand or categories. */
    static boolean matches(Store store, Store.Product p, String keywords) {
        StringBuilder text = new StringBuilder(p.name).append(' ').append(p.sku);
        Store.Brand b = store.brands.get(p.brand);
        if (b != null) text.append(' ').append(b.name);
        for (Store.Category cat = store.categories.get(p.category); cat != null; cat = store.categories.get(cat.parent))
            text.append(' ').append(cat.name);
        String hay = text.toString().toLowerCase(Locale.ROOT);
        for (String word : keywords.toLowerCase(Locale.ROOT).split("\\s+"))
            if (!word.isEmpty() && !hay.contains(word)) return false;
        return true;
    }

    /** A page of products, filtered by cat_id, keywords and brand_id, in the asked sort order. */
    static Object listing(Call c) {
        String catId = c.str("cat_id");
        boolean anyCat = catId.isEmpty() || "0".equals(catId) || "null".equals(catId);
        Store.Category cat = anyCat ? null : category(c, catId);
        String keywords = c.str("keywords"), brand = c.str("brand_id");
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : c.store.products.values())
            if ((cat == null || c.store.inCategory(p, cat.id)) && (brand.isEmpty() || brand.equals(p.brand)) && matches(c.store, p, keywords))
                found.add(p);
        String sort = "sold";
        List<Map<String, Object>> sortList = new ArrayList<>();
        for (String[] s : SORTS) {
            boolean on = s[0].equals(c.str("sort")) || c.str("sort").isEmpty() && "0".equals(s[0]);
            if (on) sort = s[2];
            sortList.add(obj("sortID", Integer.parseInt(s[0]), "sortName", s[1], "selected", on));
        }
        Views.sort(found, sort);
        Map<String, Object> page = Api.page(c, Views.cards(c, found), "list", 16);
        page.put("totalSize", found.size());
        page.put("catId", cat == null ? "" : cat.id);
        page.put("cat_name", cat != null ? cat.name : keywords);
        page.put("link", cat != null ? cat.url() : "/search-" + keywords.replaceAll("\\s+", "-") + ".html");
        page.put("type", 1);
        page.put("sortList", sortList);
        if (found.isEmpty()) {
            List<Store.Product> best = new ArrayList<>(c.store.products.values());
            Views.sort(best, "sold");
            page.put("noResultRecommend", Views.cards(c, best.subList(0, Math.min(6, best.size()))));
        }
        return page;
    }
}
