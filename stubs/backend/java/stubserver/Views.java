// Stand-in for the app's shop server: the answer shapes that several areas share, with the field
// names of the app's beans (HomeListBean, CategoryBean, CountryBean, CouponBean, ShopcartBean).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class Views {

    /** A product in a list (HomeListBean). */
    public static Map<String, Object> card(Call c, Store.Product p) {
        Store.User u = c.user();
        Store.Category cat = c.store.categories.get(p.category);
        int d = p.discountPercent();
        return obj("products_id", p.id, "products_name", p.name, "products_model", p.sku,
                "products_price", String.valueOf(p.price), "format_products_price", c.money(p.price),
                "final_price", String.valueOf(p.unitPrice()), "format_final_price", c.money(p.unitPrice()),
                "discount", String.valueOf(d), "format_discount", d > 0 ? "-" + d + "%" : "",
                "image_url", p.image(null), "image_width", "120", "image_height", "160",
                "url", p.url(), "products_url", p.url(), "amount", p.stock, "is_sold", p.stock > 0 ? 0 : 1,
                "average", p.rating, "products_sold_new", p.sold + " sold", "list_type", 0,
                "wishlist", u != null && u.wishlist.contains(p.id) ? "1" : "0",
                "categories_name", cat == null ? "" : cat.name, "botCat", p.category,
                "brand_id", Integer.parseInt(p.brand));
    }

    public static List<Map<String, Object>> cards(Call c, List<Store.Product> products) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Product p : products) out.add(card(c, p));
        return out;
    }

    /** Orders products by "new" (added), "price" (low first), "price_desc" or else best sellers. */
    public static void sort(List<Store.Product> list, String by) {
        Comparator<Store.Product> cmp = "new".equals(by) ? Comparator.comparing((Store.Product p) -> p.added).reversed()
                : "price".equals(by) ? Comparator.comparingDouble(Store.Product::unitPrice)
                : "price_desc".equals(by) ? Comparator.comparingDouble(Store.Product::unitPrice).reversed()
                : Comparator.comparingInt((Store.Product p) -> p.sold).reversed();
        list.sort(cmp);
    }

    /** A category (CategoryBean), with its children when deep is set. */
    public static Map<String, Object> category(Call c, Store.Category cat, boolean deep) {
        Store.Category root = c.store.root(cat.id);
        Map<String, Object> m = obj("cate_id", cat.id, "cate_name", cat.name, "position_id", root == null ? cat.id : root.id,
                "image_url", "/img/" + cat.image + ".png", "url", cat.url(),
                "gender", root == null || root.gender == null ? "" : root.gender,
                "cache_code", c.store.setting("catalogVersion"), "type", 1, "show_all", 1);
        if (deep) {
            List<Map<String, Object>> kids = new ArrayList<>();
            for (Store.Category k : c.store.children(cat.id)) kids.add(category(c, k, false));
            m.put("childs", kids);
        }
        return m;
    }

    /** A banner in the field names that most banner beans share. */
    public static Map<String, Object> banner(JsonObject b) {
        String img = "/img/" + b.get("image").getAsString() + ".png";
        return obj("banner_id", b.get("id").getAsString(), "bid", b.get("id").getAsString(),
                "banners_title", b.get("title").getAsString(), "banners_url", b.get("url").getAsString(), "banners_image", img,
                "image_width", b.get("width").getAsString(), "image_height", b.get("height").getAsString());
    }

    public static List<JsonObject> banners(Store store, String place) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.list("banners")) if (b.get("place").getAsString().equals(place)) out.add(b);
        return out;
    }

    /** A country (CountryBean), with zones and cities when deep is set. */
    public static Map<String, Object> country(JsonObject o, boolean deep) {
        Map<String, Object> m = obj("countries_id", o.get("id").getAsString(), "countries_name", o.get("name").getAsString(),
                "countries_iso_code_2", o.get("iso").getAsString(), "countries_phone_code", o.get("phoneCode").getAsString(),
                "last_modified", "");
        if (deep) {
            List<Map<String, Object>> zones = new ArrayList<>();
            for (JsonElement z : o.getAsJsonArray("zones")) zones.add(zone(o, z.getAsJsonObject()));
            m.put("zone", zones);
        }
        return m;
    }

    public static Map<String, Object> zone(JsonObject country, JsonObject z) {
        List<Map<String, Object>> cities = new ArrayList<>();
        for (JsonElement ce : z.getAsJsonArray("cities")) {
            JsonObject city = ce.getAsJsonObject();
            cities.add(obj("citys_id", city.get("id").getAsString(), "countries_id", country.get("id").getAsString(),
                    "zones_id", z.get("id").getAsString(), "name", city.get("name").getAsString(),
                    "block_num", city.getAsJsonArray("blocks").size(), "postcode_type", 1));
        }
        return obj("zone_id", z.get("id").getAsString(), "zone_code", z.get("code").getAsString(), "zone_name", z.get("name").getAsString(),
                "city_num", String.valueOf(cities.size()), "city", cities, "last_modified", "");
    }

    /** A coupon (CouponBean); available tells whether it applies to the given subtotal now. */
    public static Map<String, Object> coupon(Call c, Store.Coupon cp, double subtotal) {
        String problem = c.store.couponProblem(c.user(), cp, subtotal, c.session);
        String text = "percent".equals(cp.type) ? (int) cp.value + "% OFF" : c.money(cp.value) + " OFF";
        return obj("coupon_code", cp.code, "coupon_name", text, "coupon_name_small", cp.minTotal > 0 ? "Orders over " + c.money(cp.minTotal) : "No minimum",
                "coupon_description", cp.description, "coupon_text", text, "coupon_expire_date", cp.expires, "expired_date", cp.expires,
                "show_expired_date", "Expires " + cp.expires, "available", problem == null ? 1 : 0, "is_available", problem == null ? 1 : 0,
                "coupon_name_small_tips", problem == null ? "" : problem, "received", 1, "user_has_received", 1);
    }

    /** The whole cart (ShopcartBean): lines in stock in block 1, sold-out ones in block 999. */
    public static Map<String, Object> cart(Call c) {
        Store store = c.store;
        Store.Cart cart = c.cart();
        Store.User u = c.user();
        Store.Totals t = store.totals(cart, u, c.session);
        List<Map<String, Object>> live = new ArrayList<>(), soldOut = new ArrayList<>();
        double liveSub = 0, liveOri = 0;
        int liveQty = 0, liveSel = 0;
        boolean allSelected = true;
        for (Store.Line l : cart.lines.values()) {
            Store.Product p = store.products.get(l.productId);
            boolean out = p.stock <= 0;
            String color = store.valueName(l.attrs.getOrDefault(store.colorOption(), ""));
            Map<String, Object> item = obj("cart_id", l.id, "products_id", p.id, "products_name", p.name, "products_model", p.sku,
                    "image_url", p.image(color), "url", p.url(), "quantity", l.qty, "final_price", p.unitPrice(),
                    "format_final_price", c.money(p.unitPrice()), "format_products_price", c.money(p.price),
                    "discount", p.discountPercent(), "selected", l.selected && !out, "select_disable", out, "soldout", out,
                    "status", out ? 0 : 1, "status_msg", out ? "Sold out" : "", "attributes_text", store.attrsText(l),
                    "attrs", l.attrs, "buyMinNums", 1, "buyMaxNums", Math.max(1, p.stock), "editable", !out, "list_type", 1,
                    "wishlist", u != null && u.wishlist.contains(p.id) ? "1" : "0", "botCat", p.category,
                    "stockMsg", !out && p.stock < 10 ? "Only " + p.stock + " left" : "", "showStocks", !out && p.stock < 10 ? 1 : 0);
            if (out) {
                soldOut.add(item);
            } else {
                live.add(item);
                liveQty += l.qty;
                if (l.selected) {
                    liveSel += l.qty;
                    liveSub += p.unitPrice() * l.qty;
                    liveOri += p.price * l.qty;
                } else {
                    allSelected = false;
                }
            }
        }
        Map<String, Object> blocks = new LinkedHashMap<>();
        if (!live.isEmpty())
            blocks.put("1", block(1, "Shipping from our warehouse", live, liveQty, liveSel, liveSub, liveOri, allSelected));
        if (!soldOut.isEmpty())
            blocks.put("999", block(999, "Sold out", soldOut, 0, 0, 0, 0, false));

        List<Map<String, Object>> coupons = new ArrayList<>();
        if (u != null) for (String code : u.coupons) coupons.add(coupon(c, store.coupons.get(code), t.subtotal));
        List<Map<String, Object>> totalList = new ArrayList<>();
        totalList.add(obj("title", "Subtotal", "value", c.money(t.subtotal), "positive", "1"));
        if (t.discount > 0) totalList.add(obj("title", "Coupon (" + t.coupon + ")", "value", "-" + c.money(t.discount), "positive", "0"));
        totalList.add(obj("title", "Shipping", "value", t.shipping == 0 ? "Free" : c.money(t.shipping), "positive", "1"));

        List<Map<String, Object>> headTips = new ArrayList<>();
        double freeOver = store.shipping(u == null ? null : u.shipCode).get("freeOver").getAsDouble();
        double left = freeOver - (t.subtotal - t.discount);
        if (freeOver > 0 && t.subtotal > 0)
            headTips.add(obj("tagTypeName", "Free Shipping", "describe", left > 0 ? "Add " + c.money(left) + " more to get free shipping." : "You get free shipping!", "url", "", "image", ""));

        return obj("userData", obj("hasLogin", u != null, "cartEmpty", cart.lines.isEmpty(),
                        "cartCoupons", obj("availableCoupon", coupons, "hotCoupon", new ArrayList<>())),
                "cartSumary", obj("allSelected", allSelected && !live.isEmpty(), "totalQuantity", t.quantity, "totalSelectedQuantity", t.selectedQuantity,
                        "couponPanelText", t.coupon != null ? t.coupon + " applied" : coupons.isEmpty() ? "" : coupons.size() + " coupons",
                        "finalTotal", (float) t.total, "formatFinalTotal", c.money(t.total), "formatDiscountTotal", c.money(t.discount), "totalList", totalList),
                "headTips", headTips, "blockList", blocks, "statistics", new LinkedHashMap<>(),
                "paymentButtons", live.isEmpty() ? new ArrayList<>() : List.of("checkoutButton"));
    }

    private static Map<String, Object> block(int type, String name, List<Map<String, Object>> items, int qty, int sel, double sub, double ori, boolean all) {
        String id = String.valueOf(type);
        return obj("blockId", id, "blockName", name, "blockType", type, "totalQuantity", qty, "totalSelectedQuantity", sel,
                "subTotal", (float) Store.round(sub), "oriSubTotal", (float) Store.round(ori), "usdSubTotal", (float) Store.round(sub),
                "allSelected", all, "select_disable", type == 999, "emptyBlock", items.isEmpty(),
                "allBlockList", List.of(obj("blockId", id, "activityType", 0, "tagId", id, "product_list", items)));
    }
}
