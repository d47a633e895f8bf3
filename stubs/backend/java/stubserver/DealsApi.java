// Stand-in for the app's shop server: the deal screens. Brand flash deals and the older flash
// deals list (the discounted products; the deals run until the end of the day, UTC), one brand's
// product page, new arrivals (the category tabs, banner and recommendations added to the new
// arrivals listing), clearance with its category tabs, the app-only list, the promotions list, the
// landing page of a push campaign and the dynamic page. It registers after BrowseApi, whose
// listings it extends.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class DealsApi {
    /** sortID of the app-only sorts: recommended, low price, big discount. */
    static final int SORT_RECOMMENDED = 16, SORT_LOW_PRICE = 6, SORT_DISCOUNT = 8;
    /** sortID of the flash deals sorts: biggest discount, low price, best sellers. */
    static final int DEALS_DISCOUNT = 0, DEALS_LOW_PRICE = 1, DEALS_SOLD = 2;

    public static void register(Api api) {
        api.on("/api/deals/brandsDeals/", DealsApi::brandDeals)
                .on("/api/deals/display/", DealsApi::flashDeals)
                .on("/api/brand/display/", c -> brandPage(api, c))
                .on("/api/newarrival/solrDisplay/", extend(api, "/api/newarrival/solrDisplay/", DealsApi::newArrivals))
                .on("/api/newarrival/newarrivalRecommend/", DealsApi::newArrivalRecommend)
                .on("/api/clearance/clearance/", DealsApi::clearance)
                .on("/api/activity/getAppOnly/", DealsApi::appOnly)
                .on("/api/activity/activityList/", DealsApi::promotions)
                .on("/api/ajax/getAppPushRecommend/", DealsApi::pushLanding)
                .on("dynamic/home", DealsApi::dynamicHome);
    }

    interface Extension {
        void extend(Call c, Map<String, Object> result);
    }

    /** The handler registered before for the path, with fields added to its answer. */
    @SuppressWarnings("unchecked")
    static Api.Handler extend(Api api, String path, Extension extension) {
        Api.Handler before = api.find(path);
        if (before == null) throw new IllegalStateException("DealsApi must register after the area that answers " + path);
        return c -> {
            Object result = before.handle(c);
            extension.extend(c, (Map<String, Object>) result);
            return result;
        };
    }

    // ---- shared ----

    /** Seconds until the end of the day (UTC), when the day's deals end. */
    static long dealSecondsLeft() {
        Instant now = Instant.now();
        Instant end = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC);
        return Duration.between(now, end).getSeconds();
    }

    /** The products on special, biggest discount first. */
    static List<Store.Product> deals(Store store) {
        List<Store.Product> out = new ArrayList<>();
        for (Store.Product p : store.products.values()) if (p.special > 0) out.add(p);
        out.sort(Comparator.comparingInt(Store.Product::discountPercent).reversed().thenComparing(p -> p.id));
        return out;
    }

    /** A deal's card: the product, its special price, and how much of the deal's stock is sold. */
    static Map<String, Object> dealCard(Call c, Store.Product p) {
        Map<String, Object> card = Views.card(c, p);
        card.put("format_specials_price", c.money(p.unitPrice()));
        card.put("products_sold_new", String.valueOf(p.sold));
        card.put("stock_limit", String.valueOf(p.sold + p.stock));
        card.put("is_recommend", p.sold >= 200 ? "1" : "0");
        card.put("logourl", "/img/brand-" + p.brand + ".png");
        return card;
    }

    /** One page of a list whose page size comes in the param "size". */
    static Map<String, Object> sizedPage(Call c, List<?> items) {
        int size = Math.max(1, c.num("size", 16));
        int total = items.size();
        int pages = Math.max(1, (total + size - 1) / size);
        int page = Math.max(1, c.num("page", 1));
        int from = Math.min(total, (page - 1) * size);
        return obj("list", new ArrayList<>(items.subList(from, Math.min(total, from + size))),
                "page", page, "pageSize", size, "total", total, "totalPage", pages);
    }

    static Map<String, Object> banner(String image, String url, String title) {
        return obj("banners_image", "/img/" + image + ".png", "banners_url", url, "banners_title", title);
    }

    /** The root categories that hold at least one of the products. */
    static List<Store.Category> rootsOf(Store store, List<Store.Product> products) {
        List<Store.Category> roots = new ArrayList<>();
        for (Store.Category root : store.children("0"))
            for (Store.Product p : products)
                if (store.inCategory(p, root.id)) {
                    roots.add(root);
                    break;
                }
        return roots;
    }

    // ---- flash deals ----

    /** Brand flash deals: the deals of one brand (brand_id, 0 for all), with the brands that have deals. */
    static Object brandDeals(Call c) {
        Store store = c.store;
        String brand = c.str("brand_id");
        boolean all = brand.isEmpty() || "0".equals(brand);
        if (!all && !store.brands.containsKey(brand)) throw Api.fail(Api.NOT_FOUND, "This brand does not exist.");
        List<Store.Product> deals = deals(store);
        List<Map<String, Object>> brands = new ArrayList<>();
        brands.add(obj("brand_id", 0, "brand_name", "All brands"));
        for (Store.Brand b : store.brands.values())
            for (Store.Product p : deals)
                if (p.brand.equals(b.id)) {
                    brands.add(obj("brand_id", Integer.parseInt(b.id), "brand_name", b.name));
                    break;
                }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Store.Product p : deals) if (all || p.brand.equals(brand)) cards.add(dealCard(c, p));
        Map<String, Object> page = sizedPage(c, cards);
        if (deals.isEmpty()) {
            page.put("tmp_msg", "There are no brand deals today. Come back tomorrow!");
            return page;
        }
        page.put("brandList", brands);
        page.put("deals_time", dealSecondsLeft());
        page.put("bannerInfo", banner("banner-deals-red", "/brand.html", "Brand Flash Deals"));
        return page;
    }

    /** The older flash deals list: the deals of one root category (cid; all for another id), in a sort. */
    static Object flashDeals(Call c) {
        Store store = c.store;
        List<Store.Product> deals = deals(store);
        List<Store.Category> roots = rootsOf(store, deals);
        String cid = c.str("cid");
        Store.Category cat = null;
        for (Store.Category root : roots) if (root.id.equals(cid)) cat = root;
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : deals) if (cat == null || store.inCategory(p, cat.id)) found.add(p);
        int sort = c.num("sort", DEALS_DISCOUNT);
        if (sort == DEALS_LOW_PRICE) found.sort(Comparator.comparingDouble(Store.Product::unitPrice));
        else if (sort == DEALS_SOLD) Views.sort(found, "sold");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Store.Product p : found) cards.add(dealCard(c, p));
        Map<String, Object> page = sizedPage(c, cards);
        if (deals.isEmpty()) {
            page.put("tmp_msg", "There are no flash deals today. Come back tomorrow!");
            return page;
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        categories.add(obj("categories_id", 0, "categories_name", "All"));
        for (Store.Category root : roots) categories.add(obj("categories_id", Integer.parseInt(root.id), "categories_name", root.name));
        page.put("allCategoryNew", categories);
        page.put("sortList", List.of(obj("sortID", DEALS_DISCOUNT, "sortName", "Biggest discount"),
                obj("sortID", DEALS_LOW_PRICE, "sortName", "Price: Low to High"), obj("sortID", DEALS_SOLD, "sortName", "Best sellers")));
        long left = dealSecondsLeft();
        page.put("timeplace", left);
        page.put("start_time", LocalDate.now(ZoneOffset.UTC).toString());
        page.put("end_time", LocalDate.now(ZoneOffset.UTC).plusDays(1).toString());
        page.put("banners_image", "/img/banner-deals-red.png");
        return page;
    }

    // ---- one brand ----

    /** A brand's products, as the category listing gives them for brand_id, with the brand's head. */
    @SuppressWarnings("unchecked")
    static Object brandPage(Api api, Call c) {
        Store.Brand brand = c.store.brands.get(c.str("brand_id"));
        if (brand == null) throw Api.fail(Api.NOT_FOUND, "This brand does not exist.");
        Map<String, Object> page = (Map<String, Object>) api.find("/api/category/display").handle(c);
        page.put("single_brand_info", BrandApi.brand(c, brand));
        page.put("link", brand.url());
        List<Store.Product> own = BrandApi.productsOf(c.store, brand);
        List<Map<String, Object>> tree = new ArrayList<>();
        for (Store.Category root : rootsOf(c.store, own)) {
            List<Map<String, Object>> kids = new ArrayList<>();
            for (Store.Category kid : c.store.children(root.id))
                for (Store.Product p : own)
                    if (c.store.inCategory(p, kid.id)) {
                        kids.add(obj("categories_id", kid.id, "categories_name", kid.name));
                        break;
                    }
            tree.add(obj("categories_id", root.id, "categories_name", root.name, "childs", kids));
        }
        page.put("treeCategory", tree);
        return page;
    }

    // ---- new arrivals ----

    /** Adds what the new arrivals screen reads: its category tabs, the chosen tab, counts and the top banner. */
    @SuppressWarnings("unchecked")
    static void newArrivals(Call c, Map<String, Object> result) {
        Store store = c.store;
        int total = ((Number) result.get("total")).intValue();
        result.put("totalNums", total);
        result.put("hasNextPage", ((Number) result.get("page")).intValue() < ((Number) result.get("totalPage")).intValue());
        result.put("catId", c.num("cat_id", 0));
        if ("1".equals(c.str("catNav"))) {
            List<Map<String, Object>> tabs = new ArrayList<>();
            tabs.add(obj("cat_id", 0, "name", "All"));
            for (Store.Category root : store.children("0")) tabs.add(obj("cat_id", Integer.parseInt(root.id), "name", root.name));
            result.put("categories", tabs);
        }
        if ("1".equals(c.str("banner"))) {
            List<JsonObject> banners = Views.banners(store, "home:new");
            if (!banners.isEmpty()) {
                JsonObject b = banners.get(0);
                result.put("topBanner", obj("banners_image", "/img/" + b.get("image").getAsString() + ".png", "banners_url", b.get("url").getAsString()));
            }
        }
    }

    /** "Just for you" above the new arrivals: the newest products in stock, best rated first. */
    static Object newArrivalRecommend(Call c) {
        List<Store.Product> newest = new ArrayList<>();
        for (Store.Product p : c.store.products.values()) if (p.stock > 0) newest.add(p);
        Views.sort(newest, "new");
        newest = new ArrayList<>(newest.subList(0, Math.min(8, newest.size())));
        newest.sort((a, b) -> Float.compare(b.rating, a.rating));
        return obj("list", Views.cards(c, newest));
    }

    // ---- clearance ----

    /** Clearance: the products on special, by root category (cat_id, 0 for all), with the category tabs. */
    static Object clearance(Call c) {
        Store store = c.store;
        List<Store.Product> deals = deals(store);
        List<Store.Category> roots = rootsOf(store, deals);
        int catId = c.num("cat_id", 0);
        if (catId != 0 && !store.categories.containsKey(String.valueOf(catId)))
            throw Api.fail(Api.NOT_FOUND, "This category does not exist.");
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : deals) if (catId == 0 || store.inCategory(p, String.valueOf(catId))) found.add(p);
        Map<String, Object> page = Api.page(c, Views.cards(c, found), "list", 16);
        int total = ((Number) page.get("total")).intValue();
        page.put("totalNums", total);
        page.put("catId", catId);
        page.put("hasNextPage", ((Number) page.get("page")).intValue() < ((Number) page.get("totalPage")).intValue());
        if ("1".equals(c.str("catNav"))) {
            List<Map<String, Object>> tabs = new ArrayList<>();
            tabs.add(obj("cat_id", 0, "name", "All"));
            for (Store.Category root : roots) tabs.add(obj("cat_id", Integer.parseInt(root.id), "name", root.name));
            page.put("categories", tabs);
        }
        if ("1".equals(c.str("loadBanner")))
            page.put("topBanner", List.of(obj("banners_image", "/img/banner-clearance-red.png", "banners_url", "/clearance.html?bid=clearance")));
        return page;
    }

    // ---- app only ----

    /** The app-only products of a root category (categories_id, 0 for all) in a sort, until the offer ends. */
    static Object appOnly(Call c) {
        Store store = c.store;
        JsonObject offer = store.data.getAsJsonObject("appOnly");
        long left = Math.max(0, Duration.between(Instant.now(), Instant.parse(offer.get("endsAt").getAsString())).getSeconds());
        List<Store.Product> products = new ArrayList<>();
        if (left > 0) for (JsonElement id : offer.getAsJsonArray("products")) products.add(store.products.get(id.getAsString()));
        List<Store.Category> roots = rootsOf(store, products);
        String cat = c.str("categories_id");
        boolean all = cat.isEmpty() || "0".equals(cat);
        if (!all && !store.categories.containsKey(cat)) throw Api.fail(Api.NOT_FOUND, "This category does not exist.");
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : products) if (all || store.inCategory(p, cat)) found.add(p);
        int sort = c.num("sort", SORT_RECOMMENDED);
        if (sort == SORT_LOW_PRICE) found.sort(Comparator.comparingDouble(Store.Product::unitPrice));
        else if (sort == SORT_DISCOUNT) found.sort(Comparator.comparingInt(Store.Product::discountPercent).reversed());
        else {
            sort = SORT_RECOMMENDED;
            Views.sort(found, "sold");
        }
        Map<String, Object> page = Api.page(c, Views.cards(c, found), "list", 16);
        List<Map<String, Object>> categories = new ArrayList<>();
        categories.add(obj("categories_id", 0, "categories_name", "All", "childsSecond", new ArrayList<>()));
        for (Store.Category root : roots)
            categories.add(obj("categories_id", Integer.parseInt(root.id), "categories_name", root.name, "childsSecond", new ArrayList<>()));
        page.put("allCategoryNew", categories);
        page.put("sortList", List.of(obj("sortID", SORT_RECOMMENDED, "sortName", "Recommended"),
                obj("sortID", SORT_LOW_PRICE, "sortName", "Price: Low to High"), obj("sortID", SORT_DISCOUNT, "sortName", "Biggest discount")));
        page.put("sort", sort);
        page.put("end_timeplace", left);
        page.put("banners_image", "/img/" + offer.get("banner").getAsString() + ".png");
        page.put("banners_bid", "apponly");
        page.put("image_width", "750");
        page.put("image_height", "240");
        return page;
    }

    // ---- promotions ----

    /** The promotions, running ones first; an ended one is flagged isExpire. */
    static Object promotions(Call c) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<Map<String, Object>> running = new ArrayList<>(), ended = new ArrayList<>();
        for (JsonObject p : c.store.list("promotions")) {
            LocalDate start = LocalDate.parse(p.get("start").getAsString()), end = LocalDate.parse(p.get("end").getAsString());
            if (start.isAfter(today)) continue;
            boolean over = end.isBefore(today);
            (over ? ended : running).add(obj("title", p.get("title").getAsString(), "image", "/img/" + p.get("image").getAsString() + ".png",
                    "link", p.get("link").getAsString(), "start_time", start.toString(), "expire_time", end.toString(), "isExpire", over ? 1 : 0));
        }
        running.addAll(ended);
        return Api.page(c, running, "list", 16);
    }

    // ---- push campaign ----

    /** A push campaign's page: one tab per category, each with that category's best sellers. */
    static Object pushLanding(Call c) {
        JsonObject campaign = c.store.find("pushCampaigns", "id", c.need("id", "a campaign"));
        if (campaign == null) throw Api.fail(Api.NOT_FOUND, "This campaign has ended.");
        List<Map<String, Object>> tabs = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        for (JsonElement e : campaign.getAsJsonArray("categories")) {
            Store.Category cat = c.store.categories.get(e.getAsString());
            if (cat == null) continue;
            List<Store.Product> products = new ArrayList<>();
            for (Store.Product p : c.store.products.values()) if (p.stock > 0 && c.store.inCategory(p, cat.id)) products.add(p);
            Views.sort(products, "sold");
            String code = "cat" + cat.id;
            tabs.add(obj("code", code, "name", cat.name));
            data.put(code, Views.cards(c, products));
        }
        return obj("title", campaign.get("title").getAsString(), "modelList", tabs, "modelData", data);
    }

    // ---- dynamic page ----

    /** The dynamic page: its cards (the app reads "result" as the text of this list). */
    static Object dynamicHome(Call c) {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(obj("type", "Title", "title", "Today's picks"));
        for (Store.Product p : deals(c.store))
            items.add(obj("type", "CornerImage", "imgUrl", p.image(null), "action", p.url()));
        List<Map<String, Object>> cards = List.of(
                obj("id", "countdown", "type", "container-oneColumn", "items",
                        List.of(obj("type", "CountDown", "title", "Deals end in", "timePlace", dealSecondsLeft()))),
                obj("id", "picks", "type", "container-twoColumn", "items", items));
        return cards;
    }
}
