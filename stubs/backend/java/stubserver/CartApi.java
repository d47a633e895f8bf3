// Stand-in for the app's shop server: the shopping cart (add, read, change quantity, select,
// remove, coupon).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.obj;

public class CartApi {

    public static void register(Api api) {
        api.on("/api/shopcart/addProduct/", CartApi::add)
                .on("/api/shopcart/actionCart/", Views::cart)
                .on("/api/shopcart/changeActionCartQty/", CartApi::quantity)
                .on("/api/shopcart/changeActionCartSelected/", CartApi::select)
                .on("/api/shopcart/removeActionCartItem/", CartApi::remove)
                .on("/api/shopcart/useCoupon/", CartApi::coupon);
    }

    /** With index=1 only the count (result.cartNumber); else adds qty of products_id in attrs[<option id>]. */
    static Object add(Call c) {
        Store store = c.store;
        Store.Cart cart = c.cart();
        if ("1".equals(c.str("index")) && c.str("products_id").isEmpty()) return obj("cartNumber", cart.count());
        Store.Product p = c.product(c.str("products_id"));
        int qty = c.num("qty", 1);
        if (qty < 1) throw Api.fail(Api.FAILED, "The quantity must be at least 1.");
        Map<String, String> attrs = new LinkedHashMap<>();
        pick(c, attrs, store.colorOption(), "colour", p.colors, true);
        pick(c, attrs, store.sizeOption(), "size", p.sizes, false);
        if (p.stock <= 0) throw Api.fail(Api.FAILED, p.name + " is sold out.");
        if (store.inCart(cart, p.id) + qty > p.stock) throw Api.fail(Api.FAILED, "Only " + p.stock + " of " + p.name + " left in stock.");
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
        return obj("cartNumber", cart.count(), "message", p.name + " was added to your bag.", "statistics", new LinkedHashMap<>());
    }

    /** Reads attrs[<option>] into attrs; a product with one value needs no choice. */
    static void pick(Call c, Map<String, String> attrs, String option, String label, List<String> names, boolean color) {
        if (names.isEmpty()) return;
        String v = c.str("attrs[" + option + "]");
        if (v.isEmpty() && names.size() == 1) v = color ? c.store.colorId(names.get(0)) : c.store.sizeId(names.get(0));
        if (v.isEmpty()) throw Api.fail(Api.FAILED, "Please choose a " + label + ".");
        for (String n : names) if (v.equals(color ? c.store.colorId(n) : c.store.sizeId(n))) { attrs.put(option, v); return; }
        throw Api.fail(Api.FAILED, "This " + label + " is not sold for this product.");
    }

    static Store.Line line(Call c, String id) {
        Store.Line l = c.cart().lines.get(id);
        if (l == null) throw Api.fail(Api.NOT_FOUND, "This item is no longer in your bag.");
        return l;
    }

    /** The lines named in cart_ids (a comma list); all lines when it is empty. */
    static List<Store.Line> lines(Call c) {
        List<Store.Line> out = new ArrayList<>();
        String ids = c.str("cart_ids");
        if (ids.isEmpty()) out.addAll(c.cart().lines.values());
        else for (String id : ids.split(",")) if (!id.trim().isEmpty()) out.add(line(c, id.trim()));
        return out;
    }

    static Object quantity(Call c) {
        Store.Line l = line(c, c.str("cart_id"));
        Store.Product p = c.store.products.get(l.productId);
        int qty = c.num("qty", 0);
        if (qty < 1) throw Api.fail(Api.FAILED, "The quantity must be at least 1.");
        if (c.store.inCart(c.cart(), p.id) - l.qty + qty > p.stock) throw Api.fail(Api.FAILED, "Only " + p.stock + " of " + p.name + " left in stock.");
        l.qty = qty;
        return Views.cart(c);
    }

    static Object select(Call c) {
        boolean on = !"0".equals(c.str("selected"));
        for (Store.Line l : lines(c)) l.selected = on;
        return Views.cart(c);
    }

    static Object remove(Call c) {
        if (c.str("cart_ids").isEmpty()) throw Api.fail(Api.FAILED, "Please choose the items to remove.");
        for (Store.Line l : lines(c)) c.cart().lines.remove(l.id);
        return Views.cart(c);
    }

    /** Applies coupon_code to the signed-in user's checkout, or takes it off with clearCode=1. */
    static Object coupon(Call c) {
        Store.User u = c.needUser();
        if ("1".equals(c.str("clearCode"))) {
            u.couponCode = null;
            return "The coupon was removed.";
        }
        String code = c.need("coupon_code", "a coupon code").toUpperCase(Locale.ROOT);
        Store.Coupon cp = c.store.coupons.get(code);
        String problem = c.store.couponProblem(u, cp, c.store.totals(u.cart, u, c.session).subtotal, c.session);
        if (problem != null) throw Api.fail(Api.FAILED, problem);
        u.couponCode = code;
        return "Coupon " + code + " applied.";
    }
}
