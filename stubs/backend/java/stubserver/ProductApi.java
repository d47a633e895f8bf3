// Stand-in for the app's shop server: a product's page (its info, colours and sizes, stock).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class ProductApi {

    public static void register(Api api) {
        api.on("/api/product/appIndex", ProductApi::info)
                .on("/api/product/productsDetailInfo/", ProductApi::realInfo);
    }

    /** Which value ids go with which: every colour with every size, while the product is in stock. */
    static Map<String, List<String>> allOption(Store store, Store.Product p) {
        Map<String, List<String>> all = new LinkedHashMap<>();
        if (p.stock <= 0) return all;
        List<String> colors = new ArrayList<>(), sizes = new ArrayList<>();
        for (String s : p.colors) colors.add(store.colorId(s));
        for (String s : p.sizes) sizes.add(store.sizeId(s));
        for (String id : colors) all.put(id, sizes);
        for (String id : sizes) all.put(id, colors);
        return all;
    }

    static int wishCount(Store store, Store.Product p) {
        int n = 0;
        for (Store.User u : store.users.values()) if (u.wishlist.contains(p.id)) n++;
        return n;
    }

    static Object info(Call c) {
        Store store = c.store;
        Store.Product p = c.product(c.str("products_id"));
        Store.Brand b = store.brands.get(p.brand);
        Store.Category cat = store.categories.get(p.category);
        Store.User u = c.user();
        int status = p.stock > 0 ? 1 : 2;
        List<Map<String, Object>> colors = new ArrayList<>(), sizes = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (String s : p.colors) {
            String img = p.image(s);
            images.add(img);
            colors.add(obj("value_name", s, "ori_name", s, "options_values_id", store.colorId(s), "options_id", store.colorOption(),
                    "products_id", p.id, "viewImage", img, "largeImage", img, "listGridImage", img, "attrStatus", status));
        }
        for (String s : p.sizes)
            sizes.add(obj("value_name", s, "ori_name", s, "options_values_id", store.sizeId(s), "options_id", store.sizeOption(),
                    "products_id", p.id, "attrStatus", status));
        List<Map<String, Object>> attrs = new ArrayList<>();
        if (!colors.isEmpty()) attrs.add(obj("name", "Color", "option_id", store.colorOption(), "isImage", true, "values", colors));
        if (!sizes.isEmpty()) attrs.add(obj("name", "Size", "option_id", store.sizeOption(), "isAttrSize", true, "values", sizes));
        Map<String, Object> product = obj("products_id", p.id, "products_name", p.name, "seotitle", p.name, "products_model", p.sku, "sku", p.sku,
                "url", p.url(), "categories_name", cat == null ? "" : cat.name, "botCat", p.category,
                "image_url", p.image(null), "video_url", p.video == null ? "" : p.video, "image_width", "120", "image_height", "160", "image_list", images,
                "final_price", p.unitPrice(), "ori_final_price", p.price, "format_final_price", c.money(p.unitPrice()),
                "format_products_price", c.money(p.price), "format_specials_price", p.special > 0 ? c.money(p.special) : "",
                "discount", String.valueOf(p.discountPercent()), "status", p.stock > 0 ? 1 : 0, "statusMsg", p.stock > 0 ? "" : "Sold out",
                "stockMessage", p.stock > 0 && p.stock < 10 ? "Only " + p.stock + " left" : "",
                "buyMinNums", 1, "buyMaxNums", Math.max(1, p.stock), "showQuantity", 1, "points", (int) p.unitPrice(),
                "wishlist", u != null && u.wishlist.contains(p.id) ? "1" : "0", "wish_added_number", wishCount(store, p),
                "brandInfo", b == null ? null : obj("brand_id", b.id, "brand_name", b.name, "description", b.description, "logourl", "/img/brand-" + b.id + ".png", "url", b.url()),
                "attributes", obj("attr_list", attrs, "allOption", allOption(store, p), "warehouse", "CN"));
        return obj("productInfo", product, "reviews", ReviewApi.preview(c, p), "reviewCount", "0", "average", String.valueOf(p.rating), "is_review", false,
                "descriptionValue", p.description, "share_title", p.name, "statistics", new LinkedHashMap<>(), "discount", new ArrayList<>(),
                "descriptionList", List.of(obj("type", "text", "content", p.description, "productId", p.id,
                        "list", List.of(obj("name", "SKU", "value", p.sku), obj("name", "Category", "value", cat == null ? "" : cat.name)))));
    }

    /** The parts of a product that change: price, stock, wish state, options still on sale, flash sale, gift box. */
    static Object realInfo(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        Store.User u = c.user();
        return obj("productsInfo", obj("sku", p.sku, "url", p.url(), "imageUrl", p.image(null), "stocks", p.stock, "showStocks", p.stock > 0 && p.stock < 10,
                "discount", String.valueOf(p.discountPercent()), "format_products_price", c.money(p.price),
                "format_final_price", c.money(p.unitPrice()), "final_price", p.unitPrice(),
                "in_wish", u != null && u.wishlist.contains(p.id), "wish_added_number", wishCount(c.store, p),
                "allOption", allOption(c.store, p), "buyMinNums", 1, "showQuantity", 1, "list_type", 0,
                "pointInfo", "Earn " + (int) p.unitPrice() + " points", "bundle_data", ProductPageApi.bundle(c, p),
                "activityType", ProductPageApi.flashSale(c.store, p.id) == null ? "" : "seckill",
                "boxStatus", u != null && ReviewApi.book(c.store).openedBoxes.contains(u.id + ":" + p.id) ? 2 : 1, "boxLink", "/account/my_coupons.html"),
                "otherInfo", ProductPageApi.flashSaleInfo(c.store, p),
                // the page's discount rows: the shipping row (discountType 6), whose estimate stockMessage fills in
                "discountData", List.of(obj("discountType", 6, "discountTitle", "Shipping", "tagTypeName", "Shipping", "discountInfo", List.of(obj(
                        "name", c.store.shipping(null).get("name").getAsString(), "imageUrl", "/img/ship-standard.png", "url", "/free-shipping.html")))));
    }
}
