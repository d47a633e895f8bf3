// Stand-in for the app's shop server: the rest of the bag and of checkout. It adds to the bag the
// claimable coupons and the add-on offer, moves lines to the wishlist, checks stock, recommends
// products, tells how far free shipping is, lists the add-on and free-shipping items and the cities
// with cash on delivery; at checkout it adds the phone check of cash on delivery (a code sent to
// the phone, which the stand-in keeps instead of sending an SMS), shipping insurance and the
// one-cent snatch paid with points.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stubserver.Api.obj;

public class CheckoutApi {

    /** Points that buy one product of a one-cent snatch, on top of its one cent. */
    static final int SNATCH_POINTS = 100;
    /** The add-on price of a product bought together with the bag: this share of its price. */
    static final double ADD_ON_SHARE = 0.7;
    /** The code of an order answer that needs no payment step: the app shows its result at once. */
    static final String PAID_AT_ONCE = "380010";
    /** Shipping insurance, in USD. */
    static final double INSURANCE = 1.99;

    /** What checkout remembers per user beyond the shared Store. */
    static class State {
        final Map<String, String> codeSentTo = new HashMap<>();
        final Map<String, String> sentCode = new HashMap<>();
        final Map<String, String> verifiedPhone = new HashMap<>();
        final Map<String, Boolean> insurance = new HashMap<>();
        final Random random = new Random();
    }

    /** The code last sent to this phone, as the phone's owner would read it from the SMS. */
    public static String codeSentTo(ShopServer server, String phone) {
        return STATES.get(server.store).sentCode.get(phone);
    }

    static final Map<Store, State> STATES = new java.util.WeakHashMap<>();

    public static void register(Api api) {
        State st = new State();
        STATES.put(api.store, st);
        for (String path : new String[]{"/api/shopcart/actionCart/", "/api/shopcart/changeActionCartQty/",
                "/api/shopcart/changeActionCartSelected/", "/api/shopcart/removeActionCartItem/"}) {
            Api.Handler plain = api.find(path);
            api.on(path, c -> withOffers(c, plain.handle(c)));
        }
        Api.Handler check = api.find("/api/shopcart/appCheckOrder/");
        Api.Handler submit = api.find("/api/shopcart/appSubmitOrder/");
        api.on("/api/shopcart/moveActionCartToWishlist/", c -> withOffers(c, toWishlist(c)))
                .on("/api/shopcart/checkFlashDealsStock/", CheckoutApi::checkStock)
                .on("/api/shopcart/shopcartRecommandProducts/", CheckoutApi::recommend)
                .on("/api/account/receiveHotCoupon/", CheckoutApi::claimCoupon)
                .on("/api/shopcart/freeShip/", CheckoutApi::freeShip)
                .on("/api/shopcart/pinkageRecommendProducts/", CheckoutApi::freeShipItems)
                .on("/api/shopcart/getAddbuyList/", CheckoutApi::addOnItems)
                .on("/api/shopcart/codSupportCities/", CheckoutApi::codCities)
                .on("/api/shopcart/checkShopcart/", c -> "")
                .on("/api/shopcart/appCheckOrder/", c -> withCheckout(c, st, check.handle(c)))
                .on("/api/shopcart/appSubmitOrder/", c -> submit(c, st, submit))
                .on("/api/shopcart/setInsurance/", c -> insurance(c, st))
                .on("/api/shopcart/phoneVerifyCodeSend/", c -> sendCode(c, st))
                .on("/api/shopcart/phoneVerifyCodeSubmit/", c -> verifyCode(c, st))
                .on("/api/shopcart/checkoutOnecentSnatchSubmit/", CheckoutApi::snatchCheck)
                .on("/api/shopcart/checkoutPointsPaySubmit/", CheckoutApi::snatchPay);
    }

    // ---- the bag ----

    /** Adds the claimable coupons and the add-on offer to a bag answer. */
    @SuppressWarnings("unchecked")
    static Object withOffers(Call c, Object cart) {
        if (!(cart instanceof Map) || !((Map<String, Object>) cart).containsKey("blockList")) return cart;
        Map<String, Object> m = (Map<String, Object>) cart;
        for (Map<String, Object> tip : (List<Map<String, Object>>) m.get("headTips"))
            if (String.valueOf(tip.get("describe")).startsWith("Add ")) tip.put("url", "/freeshipping-additem.html");
        Store.User u = c.user();

        if (u != null) {
            Map<String, Object> coupons = (Map<String, Object>) ((Map<String, Object>) m.get("userData")).get("cartCoupons");
            Store.Totals t = c.store.totals(u.cart, u, c.session);
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Store.Coupon cp : c.store.coupons.values())
                if (cp.exchange && !cp.expired() && !u.coupons.contains(cp.code)) {
                    Map<String, Object> bean = Views.coupon(c, cp, t.subtotal);
                    bean.put("received", 0);
                    bean.put("user_has_received", 0);
                    hot.add(bean);
                }
            coupons.put("hotCoupon", hot);
        }
        List<Map<String, Object>> addOns = addOnList(c);
        if (!c.cart().lines.isEmpty() && !addOns.isEmpty())
            m.put("addbuy", obj("tagTypeName", "Add-on deal", "image", "/img/tag-addon-coral.png",
                    "describe", "Add these at <b>" + Math.round((1 - ADD_ON_SHARE) * 100) + "% off</b> with your bag.",
                    "viewmore", "View more", "productList", addOns.subList(0, Math.min(7, addOns.size()))));
        return m;
    }

    /** Products not in the bag, at the add-on price, as bag lines (SelectItem). */
    static List<Map<String, Object>> addOnList(Call c) {
        Store.Cart cart = c.cart();
        List<Store.Product> products = new ArrayList<>(c.store.products.values());
        Views.sort(products, "sold");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Product p : products) {
            if (p.stock <= 0 || c.store.inCart(cart, p.id) > 0) continue;
            double price = Store.round(p.unitPrice() * ADD_ON_SHARE);
            out.add(obj("products_id", p.id, "products_name", p.name, "products_model", p.sku, "image_url", p.image(null),
                    "url", p.url(), "final_price", price, "format_final_price", c.money(price), "format_products_price", c.money(p.unitPrice()),
                    "addbuy_status", 1, "is_add_cart", 0, "list_type", 24, "quantity", 1, "image_width", 120, "image_height", 160));
        }
        return out;
    }

    static Object toWishlist(Call c) {
        Store.User u = c.needUser();
        if (c.str("cart_ids").isEmpty()) throw Api.fail(Api.FAILED, "Please choose the items to move.");
        for (Store.Line l : CartApi.lines(c)) {
            u.wishlist.add(l.productId);
            u.cart.lines.remove(l.id);
        }
        return Views.cart(c);
    }

    /** Refuses when a selected line wants more than is in stock. */
    static Object checkStock(Call c) {
        Store.Cart cart = c.cart();
        for (Store.Line l : cart.lines.values()) {
            Store.Product p = c.store.products.get(l.productId);
            if (l.selected && p.stock > 0 && c.store.inCart(cart, p.id) > p.stock)
                throw Api.fail(Api.FAILED, "Only " + p.stock + " of " + p.name + " left in stock.");
        }
        return "";
    }

    /** Best sellers that are not in the bag, under recommandList. */
    static Object recommend(Call c) {
        List<Store.Product> products = new ArrayList<>();
        for (Store.Product p : c.store.products.values())
            if (p.stock > 0 && c.store.inCart(c.cart(), p.id) == 0) products.add(p);
        Views.sort(products, "sold");
        return Api.page(c, Views.cards(c, products), "recommandList", 20);
    }

    /** Adds a claimable coupon to the signed-in user's coupons. */
    static Object claimCoupon(Call c) {
        Store.User u = c.needUser();
        String code = c.need("couponcode", "a coupon code").toUpperCase(Locale.ROOT);
        Store.Coupon cp = c.store.coupons.get(code);
        if (cp == null || !cp.exchange) throw Api.fail(Api.NOT_FOUND, "This coupon can't be claimed.");
        if (cp.expired()) throw Api.fail(Api.FAILED, "This coupon has expired.");
        if (!u.coupons.add(cp.code)) throw Api.fail(Api.FAILED, "You already have this coupon.");
        return obj("message", "Coupon " + cp.code + " is now in your account.");
    }

    /** How much more the bag needs for free standard shipping. */
    static Object freeShip(Call c) {
        Store.User u = c.user();
        Store.Totals t = c.store.totals(c.cart(), u, c.session);
        double freeOver = c.store.shipping(u == null ? null : u.shipCode).get("freeOver").getAsDouble();
        double left = Store.round(freeOver - (t.subtotal - t.discount));
        String tip = freeOver <= 0 ? "" : left > 0 ? "Add <b>" + c.money(left) + "</b> more to get free shipping." : "You get free shipping!";
        return obj("freeShipTip", tip);
    }

    /** Products to reach free shipping, by price band (price_type 0 all, 1 under $20, 2 $20 and up). */
    static Object freeShipItems(Call c) {
        int type = c.num("price_type", 0);
        List<Store.Product> products = new ArrayList<>();
        for (Store.Product p : c.store.products.values())
            if (p.stock > 0 && (type == 0 || (type == 1) == (p.unitPrice() < 20))) products.add(p);
        Views.sort(products, "price");
        Map<String, Object> page = Api.page(c, Views.cards(c, products), "list", 16);
        page.put("priceFilter", List.of(obj("price_type", 0, "price_name", "All", "isSelect", type == 0 ? 1 : 0),
                obj("price_type", 1, "price_name", "Under " + c.money(20), "isSelect", type == 1 ? 1 : 0),
                obj("price_type", 2, "price_name", c.money(20) + " and up", "isSelect", type == 2 ? 1 : 0)));
        return page;
    }

    /** The add-on items of the bag, paged under productList, with how many of them are in the bag. */
    static Object addOnItems(Call c) {
        List<Map<String, Object>> items = addOnList(c);
        Map<String, Object> page = Api.page(c, items, "productList", 20);
        page.put("tips", "Add-on items are " + Math.round((1 - ADD_ON_SHARE) * 100) + "% off when you buy them with your bag.");
        page.put("selectCount", 0);
        page.put("maxCount", String.valueOf(items.size()));
        return page;
    }

    /** The cities with cash on delivery, per region of each country that offers it. */
    static Object codCities(Call c) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (JsonObject country : c.store.list("countries")) {
            if (!country.get("cod").getAsBoolean()) continue;
            for (JsonElement z : country.getAsJsonArray("zones")) {
                List<String> cities = new ArrayList<>();
                for (JsonElement city : z.getAsJsonObject().getAsJsonArray("cities")) cities.add(city.getAsJsonObject().get("name").getAsString());
                out.put(z.getAsJsonObject().get("name").getAsString(), cities);
            }
        }
        return out;
    }

    // ---- checkout ----

    static boolean isCod(String payCode) {
        return "cod_payment".equals(payCode) || "sea_cod_payment".equals(payCode);
    }

    /**
     * Adds to the order summary the phone check of cash on delivery (the chosen shipping needs a
     * phone when the payment is cash on delivery), insurance, and the Drop-in's client token.
     */
    @SuppressWarnings("unchecked")
    static Object withCheckout(Call c, State st, Object summary) {
        Map<String, Object> m = (Map<String, Object>) summary;
        Store.User u = c.needUser();
        Map<String, Object> shipmentInfo = (Map<String, Object>) m.get("shipmentInfo");
        boolean cod = isCod(u.payCode);
        for (Map<String, Object> s : (List<Map<String, Object>>) shipmentInfo.get("shipmentList")) {
            s.put("need_phone", cod ? 1 : 0);
            s.put("shipnum", s.get("code"));
        }
        boolean insured = st.insurance.getOrDefault(u.id, false);
        shipmentInfo.put("usInsuranceSelected", insured ? 1 : 0);
        shipmentInfo.put("insuranceTotal", c.money(INSURANCE));
        shipmentInfo.put("usInsuranceTotal", c.money(INSURANCE));
        Store.Address addr = AddressApi.checkoutAddress(u);
        String verified = st.verifiedPhone.get(u.id);
        JsonObject country = addr != null ? c.store.find("countries", "id", addr.entry_country_id) : null;
        m.put("phoneInfo", obj("min", 8, "max", 12, "phone_code", country == null ? "" : "+" + country.get("phoneCode").getAsString(),
                "verify_telephone", verified == null ? "" : verified, "has_verify_telephone", verified == null ? 0 : 1));
        giveClientTokens((List<Map<String, Object>>) m.get("paymentMethods"), u);
        if (insured) {
            Map<String, Object> total = (Map<String, Object>) m.get("shopcartTotal");
            double grand = ((Number) total.get("usGrandtotal")).doubleValue() + INSURANCE;
            total.put("usGrandtotal", Store.round(grand));
            total.put("grandTotal", c.money(grand));
        }
        return m;
    }

    /** The Braintree methods carry the client token that the app's Drop-in starts with. */
    static void giveClientTokens(List<Map<String, Object>> methods, Store.User u) {
        for (Map<String, Object> p : methods)
            if (String.valueOf(p.get("code")).startsWith("braintree")) p.put("clientToken", "sandbox-token-" + u.id);
    }

    static Object insurance(Call c, State st) {
        Store.User u = c.needUser();
        st.insurance.put(u.id, "1".equals(c.str("useInsurance")));
        return "";
    }

    /** Makes a 4-digit code for the phone and keeps it, as an SMS gateway would deliver it. */
    static Object sendCode(Call c, State st) {
        Store.User u = c.needUser();
        String phone = c.need("telephone", "your phone number");
        if (!phone.matches("\\d{8,12}")) throw Api.fail(Api.FAILED, "The phone number is not valid.");
        String code = String.format(Locale.ROOT, "%04d", st.random.nextInt(10000));
        st.codeSentTo.put(u.id, phone);
        st.sentCode.put(phone, code);
        return "The code was sent to " + phone + ".";
    }

    static Object verifyCode(Call c, State st) {
        Store.User u = c.needUser();
        String phone = c.need("telephone", "your phone number");
        String code = c.need("code", "the code");
        if (!phone.equals(st.codeSentTo.get(u.id)) || !code.equals(st.sentCode.get(phone)))
            throw Api.fail(Api.FAILED, "The code is not correct.");
        st.verifiedPhone.put(u.id, phone);
        st.sentCode.remove(phone);
        return "Your phone number is verified.";
    }

    /**
     * A card or PayPal order gets what the Drop-in needs to start, and every order the currency
     * of its amounts. The order itself is made by the order submit.
     */
    @SuppressWarnings("unchecked")
    static Object submit(Call c, State st, Api.Handler plain) {
        Store.User u = c.needUser();
        String payCode = c.str("payCode").isEmpty() ? u.payCode : c.str("payCode");
        Store.Totals t
 = c.store.totals(u.cart, u, c.session);
        double insurance = st.insurance.getOrDefault(u.id, false) ? INSURANCE : 0;
        Map<String, Object> result = (Map<String, Object>) plain.handle(c);
        if (insurance > 0)
            for (Store.Order o : u.orders)
                if (o.id.equals(result.get("orderId"))) {
                    o.totals.total = Store.round(o.totals.total + insurance);
                    o.grandTotal = c.money(o.totals.total);
                    o.totalList = new ArrayList<>(o.totalList);
                    o.totalList.add(o.totalList.size() - 1, obj("title", "Shipping insurance", "value", c.money(insurance), "positive", 1, "class", "ot_insurance"));
                    o.totalList.set(o.totalList.size() - 1, obj("title", "Total", "value", o.grandTotal, "positive", 1, "class", "ot_total"));
                }
        Store.Currency cur = c.store.currency(c.session);

        result.put("currency", obj("code", cur.code, "symbol_left", cur.symbol));
        if (payCode != null && payCode.startsWith("braintree")) {
            String amount = String.format(Locale.ROOT, "%.2f", (t.total + insurance) * cur.rate);
            result.put("paymentParam", obj("intent", "sale", "currency", cur.code, "amount", amount, "flow", "checkout", "locale", "en_GB"));
        }
        st.insurance.remove(u.id);
        return result;
    }

    // ---- the one-cent snatch, paid with points ----

    static Store.Product snatchProduct(Call c) {
        Store.Product p = c.product(c.need("products_id", "a product"));
        if (p.stock <= 0) throw Api.fail(Api.FAILED, p.name + " is sold out.");
        return p;
    }

    /** The summary of buying one product for one cent and SNATCH_POINTS points. */
    static Object snatchCheck(Call c) {
        Store.User u = c.needUser();
        Store.Product p = snatchProduct(c);
        Store.Address addr = AddressApi.checkoutAddress(u);
        JsonObject country = addr != null ? c.store.find("countries", "id", addr.entry_country_id) : c.store.find("countries", "iso", c.store.setting("country"));
        Map<String, Object> item = obj("cart_id", "snatch-" + p.id, "products_id", Integer.parseInt(p.id), "products_name", p.name,
                "products_model", p.sku, "image_url", p.image(null), "url", p.url(), "quantity", 1, "final_price", 0.01,
                "format_final_price", c.money(0.01), "format_products_price", c.money(p.unitPrice()), "price", "0.01", "selected", true);
        Map<String, Object> ship = obj("code", "standard", "name", "Standard Shipping", "price", 0, "shipping_price", "Free", "isFree", true,
                "free_code", "", "shipday", c.store.shipping("standard").get("days").getAsString(), "need_phone", 0);
        List<Map<String, Object>> totals = List.of(obj("title", "Subtotal", "value", c.money(0.01), "positive", 1, "class", "ot_subtotal"),
                obj("title", "Points", "value", SNATCH_POINTS + " points", "positive", 0, "class", "ot_points"),
                obj("title", "Total", "value", c.money(0.01), "positive", 1, "class", "ot_total"));
        return obj("publicInfo", obj("currency", c.store.currency(c.session).code, "customers_id", u.id, "customerEmail", u.email, "is_free_pay", false),
                "orderItem", obj("blockList", List.of(obj("warehouseName", "CN", "warehouseShipday", ship.get("shipday") + " business days", "productList", List.of(item),
                                "orderTotal", 0.01, "formatOrderTotal", c.money(0.01), "itemTotal", 1)),
                        "productTotal", 1, "orderTotal", 1, "productTypeTotal", 1, "limitProducts", new ArrayList<>(), "outStockProducts", new ArrayList<>()),
                "address", obj("defaultCountry", Views.country(country, false), "selectedAddress", addr, "emptyAddress", addr == null,
                        "errorMsg", addr == null ? "Please add a shipping address." : "", "errorCode", 0),
                "shipmentInfo", obj("shipmentList", List.of(ship), "selectedShipment", ship, "freeShippingHint", ""),
                "shopcartTotal", obj("totalList", totals, "grandTotal", c.money(0.01), "totalText", "Total", "usGrandtotal", 0.01, "usShiptotal", 0),
                "paymentMethods", List.of(obj("code", "points_pay", "name", "Points",
                        "description", "Pay with " + SNATCH_POINTS + " points (you have " + u.points + ")", "selected", true, "enable", u.points >= SNATCH_POINTS,
                        "country_code", country.get("iso").getAsString(), "amount", 0.01)),
                "statistics", new LinkedHashMap<>());
    }

    /** Buys the product: takes SNATCH_POINTS points, makes a paid order and takes the unit out of stock. */
    static Object snatchPay(Call c) {
        Store store = c.store;
        Store.User u = c.needUser();
        Store.Product p = snatchProduct(c);
        Store.Address addr = AddressApi.checkoutAddress(u);
        if (addr == null) throw Api.fail(Api.FAILED, "Please add a shipping address.");
        if (u.points < SNATCH_POINTS) throw Api.fail(Api.FAILED, "You need " + SNATCH_POINTS + " points; you have " + u.points + ".");
        Store.Order o = new Store.Order();
        o.id = store.nextId();
        o.userId = u.id;
        o.status = OrdersApi.PROCESSING;
        o.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.payCode = "points_pay";
        o.shipCode = "standard";
        o.address = addr;
        Store.Totals t = new Store.Totals();
        t.subtotal = 0.01;
        t.total = 0.01;
        t.quantity = 1;
        t.selectedQuantity = 1;
        o.totals = t;
        o.grandTotal = c.money(0.01);
        o.totalList = List.of(obj("title", "Subtotal", "value", c.money(0.01), "positive", 1, "class", "ot_subtotal"),
                obj("title", "Points", "value", SNATCH_POINTS + " points", "positive", 0, "class", "ot_points"),
                obj("title", "Total", "value", c.money(0.01), "positive", 1, "class", "ot_total"));
        o.lines.add(obj("products_id", p.id, "products_model", p.sku, "products_name", p.name, "products_image", p.image(null),
                "final_price", "0.01", "format_final_price", c.money(0.01), "format_products_price", c.money(p.unitPrice()),
                "products_quantity", 1, "attribute_text", ""));
        p.stock -= 1;
        p.sold += 1;
        u.points -= SNATCH_POINTS;
        u.orders.add(0, o);
        Store.Currency cur = store.currency(c.session);
        // Paid at once: answered with PAID_AT_ONCE, which has the app show the payment result of the order.
        Api.Fail paid = Api.fail(PAID_AT_ONCE, "Your order is paid with points.");
        paid.result = obj("orderId", o.id, "orderStatus", o.status, "statusMsg", OrderApi.statusName(o.status), "get_points", "0",
                "business_days", store.shipping(o.shipCode).get("days").getAsString(), "currency", obj("code", cur.code, "symbol_left", cur.symbol),
                "url", "/account/orderDetail.html?order_id=" + o.id);
        throw paid;
    }
}
