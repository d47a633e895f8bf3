// Stand-in for the app's shop server: checkout (order summary, shipping and payment choice, order
// submission) and the user's orders. An order is made from the selected cart lines and the
// checkout address. It is placed unpaid ("Pending Payment"), or "Processing" for cash on delivery;
// taking payments is no part of this server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.obj;

public class OrderApi {
    static final String[] STATUS = {"", "Pending Payment", "Processing", "Shipped", "Completed", "Refund Requested", "Cancelled"};

    public static void register(Api api) {
        api.on("/api/shopcart/appCheckOrder/", OrderApi::check)
                .on("/api/shopcart/selectShipment/", OrderApi::selectShipment)
                .on("/api/shopcart/selectPayment/", OrderApi::selectPayment)
                .on("/api/shopcart/appSubmitOrder/", OrderApi::submit)
                .on("api/account/orderlist", OrderApi::list)
                .on("/api/account/orderDetail/", OrderApi::detail);
    }

    static String statusName(String status) {
        return STATUS[Integer.parseInt(status)];
    }

    /** The selected lines that can be bought; refuses an empty bag or an empty selection. */
    static List<Store.Line> buying(Call c, Store.User u) {
        if (u.cart.lines.isEmpty()) throw Api.fail(Api.FAILED, "Your shopping bag is empty.");
        List<Store.Line> out = new ArrayList<>();
        for (Store.Line l : u.cart.lines.values()) if (l.selected && c.store.products.get(l.productId).stock > 0) out.add(l);
        if (out.isEmpty()) throw Api.fail(Api.FAILED, "Please select the items you want to buy.");
        return out;
    }

    static List<JsonObject> payments(Store store, String iso) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("payments")) {
            boolean ok = p.getAsJsonArray("countries").isEmpty();
            for (JsonElement e : p.getAsJsonArray("countries")) ok |= e.getAsString().equals(iso);
            if (ok) out.add(p);
        }
        return out;
    }

    static List<Map<String, Object>> totalList(Call c, Store.Totals t) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(obj("title", "Subtotal", "value", c.money(t.subtotal), "positive", 1, "class", "ot_subtotal"));
        if (t.discount > 0) list.add(obj("title", "Coupon (" + t.coupon + ")", "value", "-" + c.money(t.discount), "positive", 0, "class", "ot_coupon"));
        list.add(obj("title", "Shipping", "value", t.shipping == 0 ? "Free" : c.money(t.shipping), "positive", 1, "class", "ot_shipping"));
        list.add(obj("title", "Total", "value", c.money(t.total), "positive", 1, "class", "ot_total"));
        return list;
    }

    /** The order summary (PlaceOrderBean) of what checkout would buy now. */
    static Object check(Call c) {
        Store store = c.store;
        Store.User u = c.needUser();
        List<Store.Line> lines = buying(c, u);
        Store.Totals t = store.totals(u.cart, u, c.session);
        Store.Address addr = AddressApi.checkoutAddress(u);
        JsonObject country = addr != null ? store.find("countries", "id", addr.entry_country_id) : store.find("countries", "iso", store.setting("country"));
        JsonObject ship = store.shipping(u.shipCode);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.Line l : lines) {
            Store.Product p = store.products.get(l.productId);
            List<Map<String, Object>> attrs = new ArrayList<>();
            for (Map.Entry<String, String> e : l.attrs.entrySet())
                attrs.add(obj("name", e.getKey().equals(store.colorOption()) ? "Color" : "Size", "value", store.valueName(e.getValue())));
            items.add(obj("cart_id", l.id, "products_id", Integer.parseInt(p.id), "products_name", p.name, "products_model", p.sku,
                    "image_url", p.image(store.valueName(l.attrs.getOrDefault(store.colorOption(), ""))), "url", p.url(), "quantity", l.qty,
                    "final_price", p.unitPrice(), "format_final_price", c.money(p.unitPrice()), "format_products_price", c.money(p.price),
                    "price", String.valueOf(p.unitPrice()), "discount", p.discountPercent(), "selected", true, "attributes", attrs, "attrs", l.attrs));
        }
        List<Map<String, Object>> shipments = new ArrayList<>();
        Map<String, Object> selectedShip = null;
        for (JsonObject s : store.list("shipping")) {
            double fee = store.shippingFee(s, t.subtotal - t.discount);
            Map<String, Object> m = obj("code", s.get("code").getAsString(), "name", s.get("name").getAsString(), "price", fee,
                    "shipping_price", fee == 0 ? "Free" : c.money(fee), "isFree", fee == 0, "free_code", "", "shipday", s.get("days").getAsString());
            shipments.add(m);
            if (s == ship || s.get("code").getAsString().equals(ship.get("code").getAsString())) selectedShip = m;
        }
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (String code : u.coupons) coupons.add(Views.coupon(c, store.coupons.get(code), t.subtotal));
        List<Map<String, Object>> pays = new ArrayList<>();
        for (JsonObject p : payments(store, country.get("iso").getAsString()))
            pays.add(obj("code", p.get("code").getAsString(), "name", p.get("name").getAsString(), "description", p.get("description").getAsString(),
                    "selected", p.get("code").getAsString().equals(u.payCode), "enable", true, "country_code", country.get("iso").getAsString(), "amount", t.total));
        double freeOver = ship.get("freeOver").getAsDouble();
        return obj("publicInfo", obj("currency", store.currency(c.session).code, "customers_id", u.id, "customerEmail", u.email, "is_free_pay", false),
                "orderItem", obj("blockList", List.of(obj("warehouseName", "CN", "warehouseShipday", ship.get("days").getAsString() + " business days",
                                "productList", items, "orderTotal", t.subtotal, "formatOrderTotal", c.money(t.subtotal), "itemTotal", t.selectedQuantity)),
                        "productTotal", t.selectedQuantity, "orderTotal", lines.size(), "productTypeTotal", lines.size(),
                        "limitProducts", new ArrayList<>(), "outStockProducts", new ArrayList<>()),
                "address", obj("defaultCountry", Views.country(country, false), "selectedAddress", addr, "emptyAddress", addr == null,
                        "errorMsg", addr == null ? "Please add a shipping address." : "", "errorCode", 0),
                "shipmentInfo", obj("shipmentList", shipments, "selectedShipment", selectedShip,
                        "freeShippingHint", freeOver > 0 ? "Free standard shipping on orders over " + c.money(freeOver) : ""),
                "shopcartTotal", obj("totalList", totalList(c, t), "grandTotal", c.money(t.total), "totalText", "Total",
                        "usGrandtotal", t.total, "usShiptotal", t.shipping),
                "discountInfo", List.of(obj("name", "Coupon", "code", "coupon_discount", "couponCode", t.coupon == null ? "" : t.coupon,
                        "format_discount", c.money(t.discount), "selected", t.coupon != null, "enable", !coupons.isEmpty(), "couponList", coupons)),
                "paymentMethods", pays, "statistics", new LinkedHashMap<>());
    }

    static Object selectShipment(Call c) {
        Store.User u = c.needUser();
        JsonObject s = c.store.find("shipping", "code", c.need("shipcode", "a shipping method"));
        if (s == null) throw Api.fail(Api.FAILED, "This shipping method does not exist.");
        u.shipCode = s.get("code").getAsString();
        return "";
    }

    static String countryIso(Call c, Store.User u) {
        Store.Address a = AddressApi.checkoutAddress(u);
        return a != null ? a.countries_iso_code_2 : c.store.setting("country");
    }

    static JsonObject payment(Call c, Store.User u, String code) {
        for (JsonObject p : payments(c.store, countryIso(c, u))) if (p.get("code").getAsString().equals(code)) return p;
        throw Api.fail(Api.FAILED, "This payment method is not available for your address.");
    }

    static Object selectPayment(Call c) {
        Store.User u = c.needUser();
        u.payCode = payment(c, u, c.need("payCode", "a payment method")).get("code").getAsString();
        return "";
    }

    /** Makes the order: takes the lines out of the cart and their units out of stock, uses up the coupon. */
    static Object submit(Call c) {
        Store store = c.store;
        Store.User u = c.needUser();
        List<Store.Line> lines = buying(c, u);
        Store.Address addr = AddressApi.checkoutAddress(u);
        if (addr == null) throw Api.fail(Api.FAILED, "Please add a shipping address.");
        String payCode = c.str("payCode").isEmpty() ? u.payCode : c.str("payCode");
        if (payCode == null || payCode.isEmpty()) throw Api.fail(Api.FAILED, "Please choose a payment method.");
        payCode = payment(c, u, payCode).get("code").getAsString();
        for (Store.Line l : lines) {
            Store.Product p = store.products.get(l.productId);
            int want = 0;
            for (Store.Line x : lines) if (x.productId.equals(p.id)) want += x.qty;
            if (want > p.stock) throw Api.fail(Api.FAILED, "Only " + p.stock + " of " + p.name + " left in stock.");
        }
        Store.Totals t = store.totals(u.cart, u, c.session);
        Store.Order o = new Store.Order();
        o.id = store.nextId();
        o.userId = u.id;
        o.status = "cod_payment".equals(payCode) ? OrdersApi.PROCESSING : OrdersApi.PENDING;
        o.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.payCode = payCode;
        o.shipCode = store.shipping(u.shipCode).get("code").getAsString();
        o.couponCode = t.coupon;
        o.address = addr;
        o.totals = t;
        o.grandTotal = c.money(t.total);
        o.totalList = totalList(c, t);
        for (Store.Line l : lines) {
            Store.Product p = store.products.get(l.productId);
            o.lines.add(obj("products_id", p.id, "products_model", p.sku, "products_name", p.name,
                    "products_image", p.image(store.valueName(l.attrs.getOrDefault(store.colorOption(), ""))),
                    "final_price", String.valueOf(p.unitPrice()), "format_final_price", c.money(p.unitPrice()),
                    "format_products_price", c.money(p.price), "products_quantity", l.qty, "attribute_text", store.attrsText(l)));
            p.stock -= l.qty;
            p.sold += l.qty;
            u.cart.lines.remove(l.id);
        }
        if (t.coupon != null) u.coupons.remove(t.coupon);
        u.couponCode = null;
        o.points = (int) t.total;
        u.points += o.points;
        u.orders.add(0, o);
        return obj("orderId", o.id, "orderStatus", o.status, "statusMsg", statusName(o.status), "get_points", String.valueOf(o.points),
                "business_days", store.shipping(o.shipCode).get("days").getAsString(), "url", "/account/orderDetail.html?order_id=" + o.id);
    }

    static List<Map<String, Object>> buttons(Store.Order o) {
        List<Map<String, Object>> b = new ArrayList<>();
        if (OrdersApi.PENDING.equals(o.status)) b.add(obj("name", "Pay Now", "eventType", "pay", "deeplink", ""));
        return b;
    }

    /** An order in the list (OrderBean). */
    static Map<String, Object> brief(Store.User u, Store.Order o) {
        return obj("orders_id", o.id, "orders_status", o.status, "orders_status_name", statusName(o.status), "date_purchased", o.date,
                "customers_name", o.address.entry_firstname + " " + o.address.entry_lastname, "grand_total", o.grandTotal,
                "payment_method", o.payCode, "productList", o.lines, "buttons", buttons(o), "is_show_delivery", 1, "showRepurchase", 0);
    }

    /** The user's orders of one orderType: 0 all, 1 unpaid, 2 processing, 3 shipped. */
    static Object list(Call c) {
        Store.User u = c.needUser();
        int type = c.num("orderType", 0);
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Store.Order o : u.orders) if (type == 0 || o.status.equals(String.valueOf(type))) orders.add(brief(u, o));
        Map<String, Object> page = Api.page(c, orders, "ordersList", 10);
        List<Store.Product> best = new ArrayList<>(c.store.products.values());
        Views.sort(best, "sold");
        page.put("recommandList", Views.cards(c, best.subList(0, Math.min(4, best.size()))));
        page.put("unpaidCount", AccountApi.count(u, OrdersApi.PENDING));
        return page;
    }

    /** One order (OrderDetailBean). */
    static Object detail(Call c) {
        Store.User u = c.needUser();
        String id = c.need("orders_id", "an order number");
        for (Store.Order o : u.orders) {
            if (!o.id.equals(id)) continue;
            Store.Address a = o.address;
            Map<String, Object> m = brief(u, o);
            List<Map<String, Object>> totals = new ArrayList<>();
            for (Map<String, Object> t : o.totalList) totals.add(obj("orders_id", o.id, "title", t.get("title"), "text", t.get("value"), "value", t.get("value"), "class", t.get("class")));
            m.putAll(obj("usGrandtotal", o.totals.total, "shipping_method", c.store.shipping(o.shipCode).get("name").getAsString(),
                    "orderTotal", totals, "totalText", "Total", "customers_id", u.id,
                    "status_historys", List.of(obj("orders_status_name", statusName(o.status), "date_added", o.date)),
                    "address", obj("customer_name", a.entry_firstname + " " + a.entry_lastname, "address", a.entry_street_address,
                            "area", a.entry_city + ", " + a.entry_state + ", " + a.countries_name, "postcode", a.entry_postcode,
                            "detail", obj("entry_firstname", a.entry_firstname, "entry_lastname", a.entry_lastname, "entry_street_address", a.entry_street_address,
                                    "entry_street_address2", a.entry_street_address2, "entry_city", a.entry_city, "entry_postcode", a.entry_postcode,
                                    "entry_phone", a.entry_phone, "countries_iso_code_2", a.countries_iso_code_2, "state_code", a.state_code))));
            return m;
        }
        throw Api.fail(Api.NOT_FOUND, "This order does not exist.");
    }
}
