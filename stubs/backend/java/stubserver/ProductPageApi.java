// Stand-in for the app's shop server: what the product page asks for beside the product itself
// (which sizes and colours go together, stock of one choice, "you may also like", similar
// products, bundles, the gift box, flash sales and editing a bag line).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.obj;

public class ProductPageApi {
    /** "id{option}value{option}value", the key the app sends for a bundle product and its choice. */
    private static final Pattern BUNDLE_KEY = Pattern.compile("\\{(\\d+)}(\\d+)");

    public static void register(Api api) {
        api.on("/api/product/newGetAllPoa/", ProductPageApi::allPoa)
                .on("/api/product/stockMessage/", ProductPageApi::stock)
                .on("/api/product/mayLike/", ProductPageApi::mayLike)
                .on("/api/index/showProductsImgSimilarPids/", ProductPageApi::similar)
                .on("/api/ajax/getCategoryProducts/", ProductPageApi::sameCategory)
                .on("/api/product/bundleSaveTip/", ProductPageApi::saveTip)
                .on("/api/product/addBundleToCart", ProductPageApi::addBundle)
                .on("/api/lottery/anniversaryGiftBox/", ProductPageApi::giftBox)
                .on("/api/account/affiliateCookies", c -> "")
                // The app sends this one under its API base with no "/api" (base + "/tool/snapup.php").
                .on("shop/tool/snapup.php", ProductPageApi::snapUp)
                .on("/api/seckill/seckill/", ProductPageApi::seckill)
                .on("/api/shopcart/editActionCartItemAttr/", ProductPageApi::editLine);
    }

    static JsonObject page(Store store) {
        return store.data.getAsJsonObject("productPage");
    }

    /** Every colour/size pair in stock, as "lowId.highId" (the order the app's option graph reads). */
    static Object allPoa(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        Map<String, String> poa = new LinkedHashMap<>();
        if (p.stock > 0) {
            for (String color : p.colors.isEmpty() ? List.of("") : p.colors)
                for (String size : p.sizes.isEmpty() ? List.of("") : p.sizes) {
                    TreeSet<String> ids = new TreeSet<>();
                    if (!color.isEmpty()) ids.add(c.store.colorId(color));
                    if (!size.isEmpty()) ids.add(c.store.sizeId(size));
                    poa.put(String.join(".", ids), String.valueOf(p.stock));
                }
        }
        return obj("options_poa", poa, "productInfo", obj("status", p.stock > 0 ? 1 : 2));
    }

    /** The chosen value ids arrive as value_ids['<option>']; each has to be one the product sells. */
    static Object stock(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            if (!e.getKey().startsWith("value_ids[")) continue;
            String name = c.store.valueName(e.getValue());
            if (name == null || !(p.colors.contains(name) || p.sizes.contains(name)))
                throw Api.fail(Api.FAILED, "This option is not sold for this product.");
        }
        boolean inStock = p.stock > 0;
        JsonObject ship = c.store.shipping(null);
        return obj("products_id", p.id, "warehouse", "CN", "stocks", p.stock, "showStocks", inStock && p.stock < 10 ? 1 : 0,
                "status", inStock ? 1 : 0, "buttonStatus", inStock ? "in_stock" : "sold_out",
                "buyMinNums", 1, "buyMaxNums", Math.max(1, Math.min(p.stock, 99)), "buyMinNumsMsg", "",
                "final_price", String.valueOf(p.unitPrice()), "format_final_price", c.money(p.unitPrice()),
                "format_price", c.money(p.price), "points", "Earn " + (int) p.unitPrice() + " points",
                "message", inStock ? "Ships in " + ship.get("days").getAsString() + " days" : "Sold out");
    }

    /** Products of the same top category first, best sellers first; never the product itself. */
    static Object mayLike(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        Store.Category root = c.store.root(p.category);
        List<Store.Product> same = new ArrayList<>(), other = new ArrayList<>();
        for (Store.Product q : c.store.products.values()) {
            if (q.id.equals(p.id)) continue;
            (root != null && c.store.inCategory(q, root.id) ? same : other).add(q);
        }
        Views.sort(same, "sold");
        Views.sort(other, "sold");
        same.addAll(other);
        return pageOf(c, Views.cards(c, same), "size", 16);
    }

    /** Looks alike: the same category, then the same top category; with the product itself as head. */
    static Object similar(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        List<Store.Product> near = new ArrayList<>(), far = new ArrayList<>();
        Store.Category root = c.store.root(p.category);
        for (Store.Product q : c.store.products.values()) {
            if (q.id.equals(p.id)) continue;
            if (q.category.equals(p.category)) near.add(q);
            else if (root != null && c.store.inCategory(q, root.id)) far.add(q);
        }
        near.addAll(far);
        Map<String, Object> result = pageOf(c, Views.cards(c, near), "pageSize", 16);
        result.put("p_info", Views.card(c, p));
        return result;
    }

    /** Products of one category (and below it), for "more like this" from the bag or wish list. */
    static Object sameCategory(Call c) {
        String cat = c.str("cat_id").isEmpty() ? c.str("categories_id") : c.str("cat_id");
        if (cat.isEmpty() && !c.str("products_id").isEmpty()) cat = c.product(c.str("products_id")).category;
        if (c.store.categories.get(cat) == null) throw Api.fail(Api.NOT_FOUND, "This category does not exist.");
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product q : c.store.products.values())
            if (c.store.inCategory(q, cat) && !q.id.equals(c.str("products_id"))) list.add(q);
        Views.sort(list, "sold");
        return pageOf(c, Views.cards(c, list), "pageSize", 16);
    }

    static Map<String, Object> pageOf(Call c, List<?> items, String sizeKey, int defaultSize) {
        int size = Math.max(1, c.num(sizeKey, defaultSize));
        int total = items.size();
        int page = Math.max(1, c.num("page", 1));
        int from = Math.min(total, (page - 1) * size);
        return obj("list", new ArrayList<>(items.subList(from, Math.min(total, from + size))),
                "page", page, "pageSize", size, "total", total, "totalPage", Math.max(1, (total + size - 1) / size));
    }

    // ---- bundles ----

    static JsonObject bundleOf(Store store, String productId) {
        for (JsonElement e : page(store).getAsJsonArray("bundles")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("main").getAsString().equals(productId) || b.get("id").getAsString().equals(productId)) return b;
        }
        return null;
    }

    /** The bundle offered with a product (BundleData), or null when there is none. */
    static Object bundle(Call c, Store.Product main) {
        JsonObject b = bundleOf(c.store, main.id);
        if (b == null) return null;
        double off = b.get("savePercent").getAsDouble() / 100;
        List<Object> subs = new ArrayList<>();
        double total = main.unitPrice();
        for (JsonElement e : b.getAsJsonArray("subs")) {
            Store.Product s = c.store.products.get(e.getAsString());
            subs.add(bundleProduct(c, s, s.unitPrice() * (1 - off), true));
            total += s.unitPrice() * (1 - off);
        }
        double full = main.unitPrice();
        for (JsonElement e : b.getAsJsonArray("subs")) full += c.store.products.get(e.getAsString()).unitPrice();
        return obj("bundle_id", b.get("id").getAsString(),
                "productList", obj("main", bundleProduct(c, main, main.unitPrice(), true), "sub", subs),
                "saveTip", obj("total", c.money(Store.round(total)), "save", c.money(Store.round(full - total))));
    }

    static Map<String, Object> bundleProduct(Call c, Store.Product p, double price, boolean check) {
        List<Object> sel = new ArrayList<>();
        if (!p.colors.isEmpty()) sel.add(obj("name", p.colors.get(0), "optionId", c.store.colorOption(), "valueId", c.store.colorId(p.colors.get(0))));
        if (!p.sizes.isEmpty()) sel.add(obj("name", p.sizes.get(0), "optionId", c.store.sizeOption(), "valueId", c.store.sizeId(p.sizes.get(0))));
        return obj("products_id", p.id, "products_name", p.name, "sku", p.sku, "img_url", p.image(null), "url", p.url(),
                "price_usd", String.valueOf(p.price), "price", String.valueOf(p.price), "format_price", c.money(p.price),
                "final_price", String.valueOf(Store.round(price)), "final_price_usd", String.valueOf(Store.round(price)),
                "format_final_price", c.money(price), "left_stock", p.stock, "canSale", p.stock > 0 ? "1" : "0",
                "canSaleMsg", p.stock > 0 ? "" : "Sold out", "selAttr", sel, "check", check && p.stock > 0);
    }

    /** The price of the chosen bundle items: main_final_price plus sub_final_price[i], against their full prices. */
    static Object saveTip(Call c) {
        double total = 0, full = 0;
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            if (e.getKey().equals("main_final_price") || e.getKey().startsWith("sub_final_price[")) total += Double.parseDouble(e.getValue());
            if (e.getKey().equals("main_final_price") || e.getKey().startsWith("sub_ori_price[")) full += Double.parseDouble(e.getValue());
        }
        return obj("total", c.money(Store.round(total)), "save", full > total ? c.money(Store.round(full - total)) : "");
    }

    /** Adds the bundle's main product and every chosen sub product (keys with their options) to the bag. */
    static Object addBundle(Call c) {
        JsonObject b = bundleOf(c.store, c.str("bundle_id"));
        if (b == null) throw Api.fail(Api.NOT_FOUND, "This bundle is no longer offered.");
        List<String> keys = new ArrayList<>();
        keys.add(c.need("main_pid", "the main product"));
        for (Map.Entry<String, String> e : c.params.entrySet()) if (e.getKey().startsWith("sub_pids[")) keys.add(e.getValue());
        if (keys.size() < 2) throw Api.fail(Api.FAILED, "Please select your items.");
        int qty = Math.max(1, c.num("qty", 1));
        List<Object[]> adds = new ArrayList<>();
        for (String key : keys) {
            int brace = key.indexOf('{');
            Store.Product p = c.product(brace < 0 ? key : key.substring(0, brace));
            if (p.stock < qty + c.store.inCart(c.cart(), p.id)) throw Api.fail(Api.FAILED, p.name + " is sold out.");
            Map<String, String> attrs = new LinkedHashMap<>();
            Matcher m = BUNDLE_KEY.matcher(key);
            while (m.find()) attrs.put(m.group(1), m.group(2));
            adds.add(new Object[]{p, attrs});
        }
        for (Object[] a : adds) addLine(c.store, c.cart(), (Store.Product) a[0], (Map<String, String>) a[1], qty);
        return obj("status", true, "message", "The bundle was added to your bag.", "cartNum", c.cart().count(), "statistics", new LinkedHashMap<>());
    }

    static void addLine(Store store, Store.Cart cart, Store.Product p, Map<String, String> attrs, int qty) {
        Store.Line line = store.sameLine(cart, p.id, attrs);
        if (line == null) {
            line = new Store.Line();
            line.id = store.nextId();
            line.productId = p.id;
            line.attrs = attrs;
            cart.lines.put(line.id, line);
        }
        line.qty += qty;
        line.selected = true;
    }

    /** Changes a bag line to other options (attrs[<option>]) and quantity; the same choice elsewhere in the bag merges. */
    static Object editLine(Call c) {
        Store.Line l = CartApi.line(c, c.str("cart_id"));
        Store.Product p = c.product(c.str("products_id").isEmpty() ? l.productId : c.str("products_id"));
        if (!p.id.equals(l.productId)) throw Api.fail(Api.FAILED, "This item is no longer in your bag.");
        Map<String, String> attrs = new LinkedHashMap<>();
        CartApi.pick(c, attrs, c.store.colorOption(), "colour", p.colors, true);
        CartApi.pick(c, attrs, c.store.sizeOption(), "size", p.sizes, false);
        int qty = c.num("quantity", l.qty);
        if (qty < 1) throw Api.fail(Api.FAILED, "The quantity must be at least 1.");
        if (c.store.inCart(c.cart(), p.id) - l.qty + qty > p.stock) throw Api.fail(Api.FAILED, "Only " + p.stock + " of " + p.name + " left in stock.");
        Store.Line same = c.store.sameLine(c.cart(), p.id, attrs);
        if (same != null && same != l) {
            same.qty += qty;
            c.cart().lines.remove(l.id);
        } else {
            l.attrs = attrs;
            l.qty = qty;
        }
        return Views.cart(c);
    }

    // ---- gift box ----

    /** One box per user and product: the first opening gives the share coupon, a second one is empty. */
    static Object giftBox(Call c) {
        Store.User u = c.needUser();
        Store.Product p = c.product(c.str("products_id"));
        if (!ReviewApi.book(c.store).openedBoxes.add(u.id + ":" + p.id))
            return obj("prize_type", 4, "title", "The box is empty", "tip", "You have opened this gift box already.", "note", "");
        JsonObject coupon = page(c.store).getAsJsonObject("shareCoupon");
        String code = coupon.get("code").getAsString();
        u.coupons.add(code);
        return obj("prize_type", 1, "prize_name", coupon.get("name").getAsString(), "title", "You won a coupon!",
                "tip", "It is in your account now.", "clickUrl", "/account/my_coupons.html",
                "coupon", obj("coupon_code", code, "coupon_name_big", coupon.get("name").getAsString(),
                        "coupon_name_small", coupon.get("description").getAsString(), "date_expire", "2030-12-31", "url", "/account/my_coupons.html"));
    }

    // ---- flash sales ----

    static JsonObject flashSale(Store store, String productId) {
        JsonObject page = page(store);
        if (!page.has("flashSales")) return null;
        for (JsonElement e : page.getAsJsonArray("flashSales"))
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) return e.getAsJsonObject();
        return null;
    }

    /** The flash sale part of productsDetailInfo (otherInfo), or null. */
    static Object flashSaleInfo(Store store, Store.Product p) {
        JsonObject fs = flashSale(store, p.id);
        return fs == null ? null : obj("activityId", fs.get("id").getAsString(), "activityStatus", fs.get("status").getAsInt(), "oriProductsUrl", p.url());
    }

    /** Snap-up step one: a signed-in user gets a token for the sale (sid); the sale has to be running. */
    static Object snapUp(Call c) {
        Store.User u = c.needUser();
        String sid = c.need("sid", "the sale");
        JsonObject fs = null;
        for (Store.Product p : c.store.products.values()) {
            JsonObject f = flashSale(c.store, p.id);
            if (f != null && f.get("id").getAsString().equals(sid)) fs = f;
        }
        if (fs == null) throw Api.fail(Api.NOT_FOUND, "This flash sale does not exist.");
        if (fs.get("status").getAsInt() != 1) throw Api.fail("101", "This flash sale has ended.");
        String token = "snap-" + c.store.nextId();
        ReviewApi.book(c.store).snapTokens.put(token, u.id + ":" + sid);
        return token;
    }

    /** Snap-up step two: the token buys one item at the sale price, as an unpaid order of its own. */
    static Object seckill(Call c) {
        Store.User u = c.needUser();
        String owner = ReviewApi.book(c.store).snapTokens.remove(c.str("token"));
        if (owner == null || !owner.equals(u.id + ":" + c.str("seckill"))) throw Api.fail(Api.FAILED, "Please try the flash sale again.");
        Store.Product p = c.product(c.str("products_id"));
        JsonObject fs = flashSale(c.store, p.id);
        if (fs == null || !fs.get("id").getAsString().equals(c.str("seckill"))) throw Api.fail(Api.FAILED, "This product is not in the flash sale.");
        if (p.stock <= 0) throw Api.fail(Api.FAILED, p.name + " is sold out.");
        Map<String, String> attrs = new LinkedHashMap<>();
        CartApi.pick(c, attrs, c.store.colorOption(), "colour", p.colors, true);
        CartApi.pick(c, attrs, c.store.sizeOption(), "size", p.sizes, false);
        double price = fs.get("price").getAsDouble();
        Store.Order o = new Store.Order();
        o.id = c.store.nextId();
        o.userId = u.id;
        o.status = OrdersApi.PENDING;
        o.date = java.time.LocalDate.now().toString();
        o.grandTotal = c.money(price);
        o.address = AddressApi.checkoutAddress(u);
        o.totals = new Store.Totals();
        o.totals.subtotal = o.totals.total = price;
        o.totals.quantity = o.totals.selectedQuantity = 1;
        o.totalList = OrderApi.totalList(c, o.totals);
        Store.Line line = new Store.Line();
        line.productId = p.id;
        line.attrs = attrs;
        o.lines.add(obj("products_id", p.id, "products_model", p.sku, "products_name", p.name, "products_quantity", 1,
                "final_price", price, "format_final_price", c.money(price), "attribute_text", c.store.attrsText(line)));
        p.stock--;
        u.orders.add(0, o);
        return obj("orderId", o.id, "cartNumber", c.cart().count(), "statistics", new LinkedHashMap<>());
    }
}
