// Stand-in for the app's shop server: what the home, category and search screens ask besides the
// plain tabs and trees. The home's recommendation pages and "not interested", its prompts (added to
// StartApi's base settings), the ship-to pick, the sections of a category menu entry, the product
// lists of the category screen (by category, keyword, top sellers, new arrivals, specials, a
// coupon's products and dynamic lists, with sort, filters, price range and trends), hot words and
// keyword suggestions. It registers after StartApi and CategoryApi, so category/display,
// search/display/, category/getAppCategoryList/ and ajax/getBaseSettings/ are answered here.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.Api.obj;

public class BrowseApi {
    /** Per store: the products each shopper (user, else guest session) is not interested in. */
    private static final Map<Store, Map<String, Set<String>>> DISLIKES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Per store: the ship-to country (iso) each shopper picked. */
    private static final Map<Store, Map<String, String>> SHIP_TO = Collections.synchronizedMap(new WeakHashMap<>());
    /** Per store: the customer attributes each shopper synced for e-mail and push campaigns. */
    private static final Map<Store, Map<String, Map<String, String>>> CAMPAIGN = Collections.synchronizedMap(new WeakHashMap<>());

    /** New arrivals: products added at most this many days before the newest one. */
    static final int NEW_DAYS = 120;

    public static void register(Api api) {
        api.on("/api/index/showRecommendation/", BrowseApi::recommendation)
                .on("/api/account/dislikeProducts/", BrowseApi::dislike)
                .on("/api/ajax/getBaseSettings/", BrowseApi::baseSettings)
                .on("/api/ajax/selectCountry/", BrowseApi::selectCountry)
                .on("/api/category/getAppCategoryList/", BrowseApi::subCategories)
                .on("/api/category/display", c -> listing(c, "category"))
                .on("/api/search/display/", c -> listing(c, "search"))
                .on("/api/topseller/topsellList/", c -> listing(c, "top"))
                .on("/api/newarrival/solrDisplay/", c -> listing(c, "new"))
                .on("/api/clearance/getSpecialsProduct/", c -> listing(c, "special"))
                .on("/api/product/showCouponProducts/", c -> listing(c, "coupon"))
                .on("/api/collection/ajax_ranklist/", c -> listing(c, "rank"))
                .on("/api/category/trending/", BrowseApi::trends)
                .on("/api/newarrival/trending/", BrowseApi::trends)
                .on("/api/search/webKeyword/", BrowseApi::hotWords)
                .on("/api/search/searchView/", BrowseApi::suggestions)
                // "?com=ajax&t=setEmarsysCustomers" on the API base, whose path is /shop
                .on("/shop", BrowseApi::ajaxCommand)
                .on("/", BrowseApi::ajaxCommand);
    }

    static String shopper(Call c) {
        Store.User u = c.user();
        return u != null ? "u" + u.id : "s" + c.session.id;
    }

    static Set<String> dislikes(Call c) {
        return DISLIKES.computeIfAbsent(c.store, k -> new HashMap<>()).computeIfAbsent(shopper(c), k -> new LinkedHashSet<>());
    }

    static JsonObject prompts(Store store) {
        return store.data.getAsJsonObject("homePrompts");
    }

    // ---- home ----

    /** One page of "you may also like": the tab's own products first, best rated, then the rest; never a disliked one. */
    static Object recommendation(Call c) {
        JsonObject tab = c.str("tab_id").isEmpty() ? null : c.store.find("homeTabs", "id", c.str("tab_id"));
        List<Store.Product> first = tab == null ? new ArrayList<>() : HomeApi.tabProducts(c.store, tab);
        first.sort((a, b) -> Float.compare(b.rating, a.rating));
        List<Store.Product> rest = new ArrayList<>(c.store.products.values());
        rest.removeAll(first);
        Views.sort(rest, "sold");
        first.addAll(rest);
        first.removeIf(p -> dislikes(c).contains(p.id));
        return Api.page(c, Views.cards(c, first), "list", 16);
    }

    static Object dislike(Call c) {
        Store.Product p = c.product(c.need("products_id", "a product"));
        dislikes(c).add(p.id);
        return "We'll show you fewer products like " + p.name + ".";
    }

    /** The ship-to country of this shopper: the one picked, else the shop's own. */
    static JsonObject country(Call c) {
        String iso = SHIP_TO.computeIfAbsent(c.store, k -> new HashMap<>()).get(shopper(c));
        return c.store.find("countries", "iso", iso != null ? iso : c.store.setting("country"));
    }

    /** The region (e.g. "sea") that a country belongs to, or null. */
    static String region(Store store, String iso) {
        for (Map.Entry<String, JsonElement> e : prompts(store).getAsJsonObject("regions").entrySet())
            for (JsonElement i : e.getValue().getAsJsonArray()) if (i.getAsString().equalsIgnoreCase(iso)) return e.getKey();
        return null;
    }

    /** StartApi's base settings, for this shopper's country, with the home screen's prompts. */
    @SuppressWarnings("unchecked")
    static Object baseSettings(Call c) {
        Map<String, Object> m = (Map<String, Object>) StartApi.baseSettings(c);
        Store store = c.store;
        Store.User u = c.user();
        JsonObject country = country(c);
        String iso = country.get("iso").getAsString();
        String region = region(store, iso);
        m.put("defaultCountry", Views.country(country, true));
        m.put("area", region != null ? region : iso);
        List<Integer> areaCountries = new ArrayList<>();
        if (region != null)
            for (JsonElement i : prompts(store).getAsJsonObject("regions").getAsJsonArray(region))
                areaCountries.add(Integer.parseInt(store.find("countries", "iso", i.getAsString()).get("id").getAsString()));
        m.put("areaCountry", areaCountries);

        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Store.Coupon cp : store.coupons.values())
            if (cp.newUser && !cp.expired() && (u == null || u.coupons.contains(cp.code)))
                coupons.add(obj("coupon_name", "percent".equals(cp.type) ? (int) cp.value + "% OFF" : c.money(cp.value) + " OFF",
                        "coupon_name_small", cp.minTotal > 0 ? "Orders over " + c.money(cp.minTotal) : "No minimum", "is_freegift", 0));
        if (!coupons.isEmpty() && (u == null || u.orders.isEmpty()))
            m.put("newCustomerCoupon", obj("list", coupons, "url", "/coupon-center.html", "button_tip", u == null ? "Sign up to get them" : "Use now",
                    "big_tip", "Welcome gift", "small_tip", coupons.size() + " coupons for your first order", "is_received", u != null));
        if (u == null && prompts(store).has("newCustomerGift")) {
            JsonObject gift = prompts(store).getAsJsonObject("newCustomerGift");
            m.put("newCustomerGift", obj("banners_image", "/img/" + gift.get("image").getAsString() + ".png", "banners_url", gift.get("url").getAsString()));
        }
        JsonObject consent = prompts(store).has("cookieConsent") ? prompts(store).getAsJsonObject("cookieConsent") : new JsonObject();
        if (consent.has("countries")) for (JsonElement i : consent.getAsJsonArray("countries"))
            if (i.getAsString().equalsIgnoreCase(iso)) {
                Map<String, Object> model = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : consent.entrySet())
                    if (!"countries".equals(e.getKey())) model.put(e.getKey(), e.getValue());
                m.put("cookie_set", model);
            }
        if (u != null)
            for (Store.Order o : u.orders)
                if (OrdersApi.PENDING.equals(o.status)) {
                    m.put("bottomTips", obj("describe", "Order " + o.id + " is waiting for payment. Pay now to keep your items.",
                            "url", "/account/orderDetail.html?order_id=" + o.id, "image", "", "unique_key", "unpaid-" + o.id));
                    break;
                }
        return m;
    }

    static Object selectCountry(Call c) {
        JsonObject country = c.store.find("countries", "id", c.need("country_id", "a country"));
        if (country == null) throw Api.fail(Api.NOT_FOUND, "We don't ship to this country.");
        SHIP_TO.computeIfAbsent(c.store, k -> new HashMap<>()).put(shopper(c), country.get("iso").getAsString());
        Store.Currency cur = c.store.currency(c.session);
        return obj("defaultCountry", Views.country(country, true), "currency", obj("currencyName", cur.code, "currencyTag", cur.symbol));
    }

    // ---- category tree ----

    /**
     * CategoryApi's answer for one menu entry, with its sections as the category screen draws them:
     * each sub-category that has children of its own is a section of those children, and the
     * entry's leaf sub-categories (or the entry itself, when it has none) make one section under
     * the entry's name.
     */
    @SuppressWarnings("unchecked")
    static Object subCategories(Call c) {
        Map<String, Object> m = (Map<String, Object>) CategoryApi.children(c);
        Store.Category cat = CategoryApi.category(c, c.str("cate_id"));
        List<Map<String, Object>> sections = new ArrayList<>(), leaves = new ArrayList<>();
        for (Store.Category k : c.store.children(cat.id)) {
            if (c.store.children(k.id).isEmpty()) leaves.add(Views.category(c, k, false));
            else sections.add(Views.category(c, k, true));
        }
        if (!leaves.isEmpty() || sections.isEmpty()) {
            Map<String, Object> own = Views.category(c, cat, false);
            own.put("childs", leaves.isEmpty() ? List.of(Views.category(c, cat, false)) : leaves);
            sections.add(0, own);
        }
        m.put("secondCategory", sections);
        return m;
    }

    // ---- product lists ----

    static Set<String> valueIds(Store store, Store.Product p) {
        Set<String> ids = new LinkedHashSet<>();
        for (String color : p.colors) ids.add(store.colorId(color));
        for (String size : p.sizes) ids.add(store.sizeId(size));
        return ids;
    }

    static double localPrice(Call c, Store.Product p) {
        return p.unitPrice() * c.store.currency(c.session).rate;
    }

    static double num(String s, double def) {
        try {
            return s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A page of one product list. kind picks the base set; then cat_id (or the trend's category),
     * the filter values in searchtag, brand_id, the price range pfrom..pto (in the shopper's
     * currency) and the sort apply to every kind.
     */
    static Object listing(Call c, String kind) {
        Store store = c.store;
        String catId = c.str("trend_id").isEmpty() ? c.str("cat_id") : c.str("trend_id");
        boolean anyCat = catId.isEmpty() || "0".equals(catId) || "null".equals(catId);
        Store.Category cat = anyCat ? null : CategoryApi.category(c, catId);
        String keywords = c.str("keywords");
        if ("search".equals(kind) && keywords.isEmpty()) throw Api.fail(Api.FAILED, "Please enter a keyword.");
        List<Store.Product> base = new ArrayList<>(store.products.values());
        String sort = null, title = cat != null ? cat.name : keywords;
        switch (kind) {
            case "top":
                sort = "sold";
                title = "Top Sellers";
                break;
            case "new": {
                LocalDate newest = LocalDate.MIN;
                for (Store.Product p : base) if (LocalDate.parse(p.added).isAfter(newest)) newest = LocalDate.parse(p.added);
                LocalDate from = newest.minusDays(NEW_DAYS);
                base.removeIf(p -> LocalDate.parse(p.added).isBefore(from));
                if (c.str("sort").isEmpty()) sort = "new";
                title = "New Arrivals";
                break;
            }
            case "special":
                base.removeIf(p -> p.special <= 0);
                title = "Specials";
                break;
            case "coupon": {
                Store.Coupon cp = store.coupons.get(c.need("coupon_id", "a coupon").toUpperCase(Locale.ROOT));
                if (cp == null) throw Api.fail(Api.NOT_FOUND, "This coupon does not exist.");
                if (cp.expired()) throw Api.fail(Api.FAILED, "This coupon has expired.");
                base.removeIf(p -> p.stock <= 0);
                title = cp.name;
                break;
            }
            case "rank": {
                String id = c.need("id", "a list");
                Store.Category rankCat = store.categories.get(id);
                Store.Brand brand = store.brands.get(id);
                if (rankCat == null && brand == null) throw Api.fail(Api.NOT_FOUND, "This list does not exist.");
                base.removeIf(p -> rankCat != null ? !store.inCategory(p, rankCat.id) : !p.brand.equals(brand.id));
                sort = "sold";
                title = (rankCat != null ? rankCat.name : brand.name) + " Ranking";
                break;
            }
            default:
                break;
        }
        Set<String> tags = new LinkedHashSet<>(List.of(c.str("searchtag").split("-")));
        Set<String> brands = new LinkedHashSet<>(List.of(c.str("brand_id").split(",")));
        brands.remove("");
        double from = num(c.str("pfrom"), 0), to = num(c.str("pto"), Double.MAX_VALUE);
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : base) {
            if (cat != null && !store.inCategory(p, cat.id)) continue;
            if (!keywords.isEmpty() && !CategoryApi.matches(store, p, keywords) && !skuMatch(p, keywords)) continue;
            if (!brands.isEmpty() && !brands.contains(p.brand)) continue;
            if (localPrice(c, p) < from || localPrice(c, p) > to) continue;
            if (!filtersMatch(store, p, tags)) continue;
            found.add(p);
        }
        List<Map<String, Object>> sortList = new ArrayList<>();
        for (String[] s : CategoryApi.SORTS) {
            boolean on = s[0].equals(c.str("sort")) || c.str("sort").isEmpty() && "0".equals(s[0]);
            if (on && sort == null) sort = s[2];
            sortList.add(obj("sortID", Integer.parseInt(s[0]), "sortName", s[1], "selected", on));
        }
        Views.sort(found, sort == null ? "sold" : sort);
        Map<String, Object> page = Api.page(c, Views.cards(c, found), "list", 16);
        page.put("totalSize", found.size());
        page.put("catId", cat == null ? "" : cat.id);
        page.put("cat_name", title);
        page.put("link", cat != null ? cat.url() : "/search-" + keywords.replaceAll("\\s+", "-") + ".html");
        page.put("type", 1);
        page.put("showRank", "rank".equals(kind));
        page.put("sortList", sortList);
        page.put("cateFilters", filters(c, base, cat));
        page.put("baseData", obj("itemCorrectTips", ""));
        Store.Category treeRoot = cat != null ? store.root(cat.id) : null;
        List<Map<String, Object>> tree = new ArrayList<>();
        for (Store.Category root : store.children("0"))
            if (treeRoot == null || root.id.equals(treeRoot.id)) tree.add(treeNode(store, root));
        page.put("treeCategory", tree);
        if ("search".equals(kind)) {
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Store.Category k : store.categories.values()) {
                int n = 0;
                if (!store.children(k.id).isEmpty()) continue;
                for (Store.Product p : found) if (store.inCategory(p, k.id)) n++;
                if (n > 0) hot.add(obj("categories_id", k.id, "categories_name", k.name, "url", "/img/" + k.image + ".png", "pro_nums", n));
            }
            page.put("hotCategories", hot);
        }
        if (found.isEmpty()) {
            List<Store.Product> best = new ArrayList<>(store.products.values());
            Views.sort(best, "sold");
            page.put("noResultRecommend", Views.cards(c, best.subList(0, Math.min(6, best.size()))));
        }
        return page;
    }

    /** A shared product's code, as the share text writes it: "SKU" and the product's model. */
    static boolean skuMatch(Store.Product p, String keywords) {
        String k = keywords.trim();
        return k.length() > 3 && k.regionMatches(true, 0, "SKU", 0, 3) && k.substring(3).equalsIgnoreCase(p.sku);
    }

    /** Every selected colour or size value (option value ids in searchtag) is one the product comes in. */
    static boolean filtersMatch(Store store, Store.Product p, Set<String> tags) {
        Set<String> ids = valueIds(store, p);
        for (String t : tags) {
            if (store.valueName(t) == null) continue;
            if (!ids.contains(t)) return false;
        }
        return true;
    }

    /** The filters of a list: the colours and sizes and brands its products have, and their price range. */
    static List<Map<String, Object>> filters(Call c, List<Store.Product> base, Store.Category cat) {
        Store store = c.store;
        Map<String, Integer> colors = new LinkedHashMap<>(), sizes = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
        double min = Double.MAX_VALUE, max = 0;
        for (Store.Product p : base) {
            if (cat != null && !store.inCategory(p, cat.id)) continue;
            for (String v : p.colors) colors.merge(v, 1, Integer::sum);
            for (String v : p.sizes) sizes.merge(v, 1, Integer::sum);
            brands.merge(p.brand, 1, Integer::sum);
            min = Math.min(min, localPrice(c, p));
            max = Math.max(max, localPrice(c, p));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(filter("color", "Color", "", colors, store::colorId, v -> v, 1));
        out.add(filter("size", "Size", "", sizes, store::sizeId, v -> v, 1));
        out.add(filter("brand", "Brand", "brand_id", brands, id -> id, id -> store.brands.get(id).name, 1));
        if (max > 0)
            out.add(obj("filter_id", "price", "filter_name", "Price", "type", 2, "minPrice", Math.floor(min), "maxPrice", Math.ceil(max),
                    "filter_values", new ArrayList<>()));
        return out;
    }

    static Map<String, Object> filter(String id, String name, String extraParam, Map<String, Integer> counts,
                                      java.util.function.Function<String, String> valueId,
                                      java.util.function.Function<String, String> label, int type) {
        List<Map<String, Object>> values = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            values.add(obj("filter_id", id, "filter_value_id", valueId.apply(e.getKey()), "filter_value", label.apply(e.getKey()),
                    "amount", String.valueOf(e.getValue())));
        return obj("filter_id", id, "filter_name", name, "filter_extra_param", extraParam, "type", type, "filter_values", values);
    }

    static Map<String, Object> treeNode(Store store, Store.Category cat) {
        List<Map<String, Object>> kids = new ArrayList<>();
        for (Store.Category k : store.children(cat.id)) kids.add(treeNode(store, k));
        return obj("categories_id", cat.id, "categories_name", cat.name, "childs", kids);
    }

    /** The trends of a list: the sub-categories of cat_id (of every root when it is empty). */
    static Object trends(Call c) {
        String catId = c.str("cat_id");
        List<Store.Category> kids = new ArrayList<>();
        if (catId.isEmpty() || "0".equals(catId)) kids.addAll(c.store.children("0"));
        else kids.addAll(c.store.children(CategoryApi.category(c, catId).id));
        List<Map<String, Object>> trends = new ArrayList<>();
        for (Store.Category k : kids)
            trends.add(obj("trend_id", k.id, "trend_name", k.name, "image_url", "/img/" + k.image + ".png", "url", k.url(), "products_id", ""));
        return obj("trend", trends);
    }

    // ---- search ----

    /** Hot words: the names of the best-selling products' categories, most sold first. */
    static Object hotWords(Call c) {
        int size = Math.max(1, c.num("size", 10));
        List<Store.Product> best = new ArrayList<>(c.store.products.values());
        Views.sort(best, "sold");
        Set<String> words = new LinkedHashSet<>();
        for (Store.Product p : best) {
            if (words.size() >= size) break;
            Store.Category cat = c.store.categories.get(p.category);
            if (cat != null) words.add(cat.name);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String w : words) list.add(obj("keyword", w, "icon", "", "url", "keyword"));
        return obj("hotKeyWord", new ArrayList<>(words), "list", list, "hotKeyWordBid", "hot-" + c.store.setting("catalogVersion"));
    }

    /** Suggestions for what is typed: matching product names, categories and brands. */
    static Object suggestions(Call c) {
        String kw = c.str("keywords").toLowerCase(Locale.ROOT);
        Store store = c.store;
        List<Map<String, Object>> words = new ArrayList<>(), cats = new ArrayList<>(), top = new ArrayList<>();
        List<String> supplement = new ArrayList<>();
        if (!kw.isEmpty()) {
            Set<String> seen = new LinkedHashSet<>();
            for (Store.Product p : store.products.values()) {
                if (!p.name.toLowerCase(Locale.ROOT).contains(kw) || !seen.add(p.name.toLowerCase(Locale.ROOT))) continue;
                Store.Category cat = store.categories.get(p.category);
                words.add(obj("suggestWord", p.name, "categoriesId", cat.id, "categoriesName", cat.name,
                        "formatCategoriesName", p.name + " in " + cat.name));
            }
            for (Store.Category cat : store.categories.values()) {
                if (!cat.name.toLowerCase(Locale.ROOT).contains(kw)) continue;
                cats.add(obj("name", cat.name, "url", cat.url()));
                if ("0".equals(cat.parent) || top.size() < 4)
                    top.add(obj("categories_id", cat.id, "categories_name", cat.name, "parent_id", cat.parent, "productsImage", "/img/" + cat.image + ".png"));
            }
            for (Store.Brand b : store.brands.values()) if (b.name.toLowerCase(Locale.ROOT).contains(kw)) supplement.add(b.name);
        }
        return obj("title", "Categories", "popular", "Suggestions", "popular_bid", "suggest-" + kw, "category", "Categories",
                "category_bid", "cat-" + kw, "recommendCategory", top, "associateCat", cats, "mSuggestWordModels", words, "supplement", supplement);
    }

    /** The query-string commands on the API base: setEmarsysCustomers keeps the shopper's campaign attributes. */
    static Object ajaxCommand(Call c) {
        if (!"ajax".equals(c.str("com")) || !"setEmarsysCustomers".equals(c.str("t"))) throw Api.fail(Api.NOT_FOUND, "No such command.");
        Map<String, String> attrs = CAMPAIGN.computeIfAbsent(c.store, k -> new HashMap<>()).computeIfAbsent(shopper(c), k -> new LinkedHashMap<>());
        for (Map.Entry<String, String> e : c.params.entrySet())
            if (!"com".equals(e.getKey()) && !"t".equals(e.getKey())) attrs.put(e.getKey(), e.getValue());
        return "";
    }

    /** The campaign attributes each shopper synced, by shopper (for checks on this machine). */
    public static Map<String, Map<String, String>> campaignAttributes(Store store) {
        Map<String, Map<String, String>> all = CAMPAIGN.get(store);
        return all == null ? new HashMap<>() : all;
    }
}
