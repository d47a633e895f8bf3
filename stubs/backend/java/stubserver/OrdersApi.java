// Stand-in for the app's shop server: what a shopper does with an order after placing it. The
// order list and detail answer with the fields the app's OrderBean and OrderDetailBean read, and
// the actions move an order through its states:
//   1 Pending Payment -> 6 Cancelled (cancel, stock and points given back)
//   2 Processing      -> 5 Refund Requested (refund); cash on delivery waits for its confirmation
//   3 Shipped         -> receipt confirmed (it stays 3, where the app reads is_confirm and isReview), then reviews
//   6 Cancelled       -> gone (delete)
// Shipping an order is the warehouse's work, not the shopper's: tests ship one with ship(store, id).
// An order kept in Processing for a week earns a compensation coupon: the reminder hands it out,
// or else the out-of-stock popup of My orders does, once.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.Api.obj;

public class OrdersApi {
    static final String PENDING = "1", PROCESSING = "2", SHIPPED = "3", COMPLETED = "4", REFUNDING = "5", CANCELLED = "6";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Days an order may wait in Processing before it counts as late. */
    static final int LATE_DAYS = 7;
    static final String SORRY_COUPON = "SORRY5";

    /** What happened to an order after it was placed. */
    static class After {
        String cancelReason, refundType, refundReason, shippedAt, trackNumber, feedback;
        boolean codConfirmed, confirmed, reviewed, compensated;
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    static class State {
        final Map<String, After> orders = new LinkedHashMap<>();
        /** Users whose late-order coupon was shown by the out-of-stock popup. */
        final Set<String> popupShown = new HashSet<>();
        /** PayPal accounts saved for quick payment, and the user's choice to keep one. */
        final Map<String, Boolean> paypalChoice = new LinkedHashMap<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    static State state(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    static After after(Store store, Store.Order o) {
        return state(store).orders.computeIfAbsent(o.id, k -> {
            After a = new After();
            a.history.add(obj("orders_status_name", OrderApi.statusName(o.status), "date_added", o.date));
            return a;
        });
    }

    static final Object[][] CANCEL_REASONS = {
            {1, "I want to change the address or the items", 0},
            {2, "I found a better price elsewhere", 0},
            {3, "I ordered by mistake", 0},
            {4, "Other reason", 1}};

    public static void register(Api api) {
        api.on("api/account/orderlist", OrdersApi::list)
                .on("/api/account/orderDetail/", OrdersApi::detail)
                .on("/api/account/orderListRecommandProducts/", OrdersApi::recommend)
                .on("/api/account/setOrderCancel/", OrdersApi::cancel)
                .on("/api/account/orderDelete/", OrdersApi::delete)
                .on("/api/account/remindOrder/", OrdersApi::remind)
                .on("/api/account/repurchase/", OrdersApi::repurchase)
                .on("/api/account/orderTrack/", OrdersApi::track)
                .on("/api/account/subShippedFeedback/", OrdersApi::confirmReceipt)
                .on("/api/account/received_success/", c -> success(c, false))
                .on("/api/account/reviewed_success/", c -> success(c, true))
                .on("/api/account/orderRefund/", OrdersApi::refund)
                .on("/api/account/confirmCodOrder/", OrdersApi::confirmCod)
                .on("/api/outstock/getOutstockCouponInfo/", OrdersApi::lateOrderCoupons)
                .on("api/shopcart/setPayPayCustomerChoose", OrdersApi::paypalChoice)
                .on("api/shopcart/removerPayPayCustomerId", OrdersApi::removePaypal);
    }

    /** The warehouse ships a processing order: it gets a tracking number and a history entry. */
    public static void ship(Store store, String orderId) {
        for (Store.User u : store.users.values())
            for (Store.Order o : u.orders)
                if (o.id.equals(orderId)) {
                    if (!PROCESSING.equals(o.status)) throw new IllegalStateException("order " + orderId + " is not being processed");
                    After a = after(store, o);
                    a.shippedAt = now();
                    a.trackNumber = "TX" + o.id + "GB";
                    setStatus(store, o, SHIPPED);
                    return;
                }
        throw new IllegalArgumentException("no order " + orderId);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static void setStatus(Store store, Store.Order o, String status) {
        After a = after(store, o);
        o.status = status;
        a.history.add(obj("orders_status_name", OrderApi.statusName(status), "date_added", now()));
    }

    static Store.Order order(Call c, Store.User u, String id) {
        for (Store.Order o : u.orders) if (o.id.equals(id)) return o;
        throw Api.fail(Api.NOT_FOUND, "This order does not exist.");
    }

    static boolean isCod(Store.Order o) {
        return "cod_payment".equals(o.payCode);
    }

    static boolean late(Store.Order o) {
        return PROCESSING.equals(o.status)
                && ChronoUnit.DAYS.between(LocalDateTime.parse(o.date, TIME).toLocalDate(), LocalDate.now()) >= LATE_DAYS;
    }

    static List<Map<String, Object>> cancelOptions() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] r : CANCEL_REASONS) out.add(obj("reason_type", r[0], "text", r[1], "reason_desc", r[1], "showInput", r[2]));
        return out;
    }

    /** The fields of OrderBean that depend on the order's state, added to OrderApi's brief. */
    static Map<String, Object> withState(Call c, Store.Order o, Map<String, Object> m) {
        After a = after(c.store, o);
        boolean cod = isCod(o);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> l : o.lines) {
            Map<String, Object> line = new LinkedHashMap<>(l);
            line.put("or_format_final_price", l.get("format_final_price"));
            line.put("or_format_products_price", l.get("format_products_price"));
            lines.add(line);
        }
        m.put("productList", lines);
        m.put("showRemindButton", PROCESSING.equals(o.status) && !(cod && !a.codConfirmed));
        m.put("isRefund", PROCESSING.equals(o.status) && !cod);
        m.put("isTracking", SHIPPED.equals(o.status) || COMPLETED.equals(o.status));
        m.put("is_confirm", a.confirmed);
        m.put("isReview", a.confirmed && !a.reviewed);
        m.put("showConfirm", cod && PROCESSING.equals(o.status) && !a.codConfirmed);
        m.put("showRepurchase", a.confirmed || CANCELLED.equals(o.status) ? 1 : 0);
        m.put("track_number", a.trackNumber == null ? "" : a.trackNumber);
        m.put("cancelreason", a.cancelReason == null ? "" : a.cancelReason);
        m.put("orders_cancel_hint", "");
        m.put("orders_check_hint", "");
        m.put("expected_ship_date", PROCESSING.equals(o.status) && !late(o)
                ? LocalDateTime.parse(o.date, TIME).toLocalDate().plusDays(LATE_DAYS).toString() : "");
        m.put("countdown", 0);
        // OrderApi offers paying as an extra button; the app has its own pay button for unpaid orders.
        m.put("buttons", new ArrayList<>());
        m.put("outstockInfo", obj("isShowOutstockInfo", false, "expireTime", "", "selectOptionTip", "", "outstockOperationUrl", ""));
        return m;
    }

    /** The user's orders of one orderType: 0 all, 1 unpaid, 2 processing, 3 shipped, 4 closed. */
    static Object list(Call c) {
        Store.User u = c.needUser();
        int type = c.num("orderType", 0);
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Store.Order o : u.orders) {
            boolean closed = COMPLETED.equals(o.status) || CANCELLED.equals(o.status) || REFUNDING.equals(o.status);
            if (type == 0 || type == 4 && closed || type != 4 && o.status.equals(String.valueOf(type)))
                orders.add(withState(c, o, OrderApi.brief(u, o)));
        }
        Map<String, Object> page = Api.page(c, orders, "ordersList", 10);
        page.put("cancelOption", cancelOptions());
        page.put("unpaidCount", AccountApi.count(u, PENDING));
        return page;
    }

    /** One order (OrderDetailBean). */
    @SuppressWarnings("unchecked")
    static Object detail(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        Map<String, Object> m = withState(c, o, (Map<String, Object>) OrderApi.detail(c));
        After a = after(c.store, o);
        int items = 0;
        for (Map<String, Object> l : o.lines) items += ((Number) l.get("products_quantity")).intValue();
        m.put("selectedTotal", items);
        m.put("status_historys", a.history);
        m.put("blockList", new ArrayList<>());
        m.put("is_split", false);
        m.put("customers_telephone", o.address.entry_phone);
        m.put("payment_method", paymentName(c, o.payCode));
        m.put("cancelOption", cancelOptions());
        if (PENDING.equals(o.status)) {
            List<Map<String, Object>> pays = new ArrayList<>();
            for (var p : OrderApi.payments(c.store, o.address.countries_iso_code_2))
                pays.add(obj("code", p.get("code").getAsString(), "name", p.get("name").getAsString(),
                        "description", p.get("description").getAsString(), "selected", p.get("code").getAsString().equals(o.payCode),
                        "enable", true, "country_code", o.address.countries_iso_code_2, "amount", o.totals.total));
            CheckoutApi.giveClientTokens(pays, u);
            m.put("paymentMethods", pays);
        }
        if (SHIPPED.equals(o.status))
            m.put("orderHeadTip", obj("title", "Your order is on its way", "describe", "Tracking number " + a.trackNumber,
                    "url", "", "image", "", "left_time", 0));
        return m;
    }

    static String paymentName(Call c, String code) {
        var p = c.store.find("payments", "code", code);
        return p == null ? code : p.get("name").getAsString();
    }

    /** Best sellers the user hasn't ordered, one page under recommandList. */
    static Object recommend(Call c) {
        Store.User u = c.user();
        Set<String> bought = new HashSet<>();
        if (u != null) for (Store.Order o : u.orders) for (Map<String, Object> l : o.lines) bought.add(String.valueOf(l.get("products_id")));
        List<Store.Product> best = new ArrayList<>();
        for (Store.Product p : c.store.products.values()) if (!bought.contains(p.id) && p.stock > 0) best.add(p);
        Views.sort(best, "sold");
        Map<String, String> params = new LinkedHashMap<>(c.params);
        if (!params.containsKey("pageSize") && params.containsKey("pagesize")) params.put("pageSize", params.get("pagesize"));
        Call paged = new Call(c.store, c.session, c.path, params, c.body);
        return Api.page(paged, Views.cards(c, best), "recommandList", 10);
    }

    /** Cancels an unpaid order: its units go back in stock and the points it gave are taken back. */
    static Object cancel(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        if (!PENDING.equals(o.status)) throw Api.fail(Api.FAILED, "Only unpaid orders can be cancelled.");
        String reason = c.str("reason_desc");
        String type = c.str("reason_type");
        for (Object[] r : CANCEL_REASONS)
            if (String.valueOf(r[0]).equals(type) && ((int) r[2]) == 1 && reason.isEmpty())
                throw Api.fail(Api.FAILED, "Please tell us why you cancel.");
        for (Map<String, Object> l : o.lines) {
            Store.Product p = c.store.products.get(String.valueOf(l.get("products_id")));
            int qty = ((Number) l.get("products_quantity")).intValue();
            if (p != null) {
                p.stock += qty;
                p.sold = Math.max(0, p.sold - qty);
            }
        }
        u.points = Math.max(0, u.points - o.points);
        after(c.store, o).cancelReason = reason;
        setStatus(c.store, o, CANCELLED);
        Map<String, Object> one = obj("orders_id", o.id, "orders_status", Integer.parseInt(o.status),
                "orders_status_name", OrderApi.statusName(o.status), "showRepurchase", 1);
        Map<String, Object> m = new LinkedHashMap<>(one);
        m.put("orders", List.of(one));
        return m;
    }

    static Object delete(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        if (!CANCELLED.equals(o.status)) throw Api.fail(Api.FAILED, "Only cancelled orders can be deleted.");
        u.orders.remove(o);
        state(c.store).orders.remove(o.id);
        return "The order was deleted.";
    }

    /**
     * Asks the warehouse to hurry a processing order. A late order (a week or more) earns the
     * compensation coupon once: result.hasCoupon with couponInfo.
     */
    static Object remind(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        if (!PROCESSING.equals(o.status)) throw Api.fail(Api.FAILED, "Only orders waiting to ship can be reminded.");
        After a = after(c.store, o);
        if (late(o) && !a.compensated) {
            Store.Coupon coupon = compensate(c.store, u, a);
            return obj("message", "Sorry for the wait. We asked the warehouse to ship order " + o.id + " first, and added a coupon to your account.",
                    "hasCoupon", true, "couponInfo", obj("title", "A coupon for the wait", "couponAmount", coupon.name,
                            "couponDesc", coupon.description, "url", "/account/coupon.html"));
        }
        return obj("message", "We asked the warehouse to ship order " + o.id + " as soon as possible.", "hasCoupon", false);
    }

    static Store.Coupon compensate(Store store, Store.User u, After a) {
        Store.Coupon coupon = store.coupons.get(SORRY_COUPON);
        if (coupon == null) {
            coupon = new Store.Coupon();
            coupon.code = SORRY_COUPON;
            coupon.name = "$5 OFF";
            coupon.description = "$5 off your next order, for the wait";
            coupon.type = "amount";
            coupon.value = 5;
            coupon.minTotal = 0;
            coupon.expires = LocalDate.now().plusDays(30).toString();
            store.coupons.put(SORRY_COUPON, coupon);
        }
        u.coupons.add(coupon.code);
        a.compensated = true;
        return coupon;
    }

    /** Puts the order's items in the bag again, as far as they are in stock. */
    static Object repurchase(Call c) {
        Store store = c.store;
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        int added = 0;
        for (Map<String, Object> l : o.lines) {
            Store.Product p = store.products.get(String.valueOf(l.get("products_id")));
            if (p == null) continue;
            int want = ((Number) l.get("products_quantity")).intValue();
            int qty = Math.min(want, p.stock - store.inCart(u.cart, p.id));
            if (qty <= 0) continue;
            Map<String, String> attrs = attrs(store, String.valueOf(l.get("attribute_text")));
            Store.Line line = store.sameLine(u.cart, p.id, attrs);
            if (line == null) {
                line = new Store.Line();
                line.id = store.nextId();
                line.productId = p.id;
                line.attrs = attrs;
                u.cart.lines.put(line.id, line);
            }
            line.qty += qty;
            line.selected = true;
            added++;
        }
        return obj("addStatus", added == 0 ? 3 : added == o.lines.size() ? 1 : 2, "cartNumber", u.cart.count());
    }

    /** "Color: Red / Size: M" back to option id and value id. */
    static Map<String, String> attrs(Store store, String text) {
        Map<String, String> attrs = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return attrs;
        for (String part : text.split(" / ")) {
            String[] kv = part.split(": ", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("Color")) attrs.put(store.colorOption(), store.colorId(kv[1]));
            else attrs.put(store.sizeOption(), store.sizeId(kv[1]));
        }
        return attrs;
    }

    /** The shipment's tracking (TrackBean): from shipping to delivery, day by day. */
    static Object track(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        After a = after(c.store, o);
        if (a.shippedAt == null) throw Api.fail(Api.FAILED, "Order " + o.id + " hasn't shipped yet.");
        LocalDateTime shipped = LocalDateTime.parse(a.shippedAt, TIME);
        String days = c.store.shipping(o.shipCode).get("days").getAsString();
        List<Map<String, Object>> from = new ArrayList<>();
        from.add(obj("Time", a.shippedAt, "Place", "Warehouse", "Place2", "", "Event", "Handed to the carrier"));
        // The app shows the destination leg (to_event), newest first.
        List<Map<String, Object>> to = new ArrayList<>();
        if (a.confirmed)
            to.add(obj("Time", now(), "Place", o.address.entry_city, "Place2", "", "Event", "Delivered"));
        to.add(obj("Time", shipped.plusHours(6).format(TIME), "Place", "Sorting centre", "Place2", "", "Event", "Left the sorting centre"));
        to.add(obj("Time", a.shippedAt, "Place", "Warehouse", "Place2", "", "Event", "Picked up by the carrier"));
        String country = o.address.countries_name == null ? "" : o.address.countries_name;
        return obj("track_number", a.trackNumber, "orders_status", o.status, "orders_status_name", OrderApi.statusName(o.status),
                "carrier_code", "Royal Post", "carrier_phone", "+44 20 7946 0000", "delivery_country", country,
                "shipping_method", c.store.shipping(o.shipCode).get("name").getAsString() + " (" + days + " business days)",
                "shipping_time", a.shippedAt, "from_event", from, "to_event", to, "message", "");
    }

    /** Confirms receipt of a shipped order, with the shopper's rating of the delivery. */
    static Object confirmReceipt(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("ordersId", "an order number"));
        if (!SHIPPED.equals(o.status)) throw Api.fail(Api.FAILED, "Only shipped orders can be confirmed as received.");
        After a = after(c.store, o);
        a.confirmed = true;
        a.feedback = c.str("score") + " " + c.str("option") + " " + c.str("feedback");
        return obj("tolottery", 0, "message", "Thanks! Order " + o.id + " is complete.");
    }

    /** After confirming receipt (or reviewing): the points earned, and the items to review. */
    static Object success(Call c, boolean reviewed) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("order_id", "an order number"));
        After a = after(c.store, o);
        if (!a.confirmed) throw Api.fail(Api.FAILED, "Please confirm receipt of order " + o.id + " first.");
        if (reviewed) a.reviewed = true;
        List<Map<String, Object>> items = new ArrayList<>();
        if (!a.reviewed)
            for (Map<String, Object> l : o.lines) {
                Store.Product p = c.store.products.get(String.valueOf(l.get("products_id")));
                if (p == null) continue;
                Map<String, Object> card = Views.card(c, p);
                card.put("image_url", l.get("products_image"));
                card.put("orders_id", o.id);
                items.add(card);
            }
        return obj("rewards", List.of(obj("icon", "/img/reward-gold.png", "tips", "You earned " + o.points + " points with this order",
                        "url", "/account/points.html")),
                "noticeTips", reviewed ? "Thanks for your review!" : "Review your items and earn more points",
                "products_items", items);
    }

    /** Asks for a refund of a paid order that hasn't shipped. */
    static Object refund(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        String type = c.need("refund_type", "a reason for the refund");
        if (!PROCESSING.equals(o.status) || isCod(o)) throw Api.fail(Api.FAILED, "A refund can be asked only for a paid order that hasn't shipped.");
        After a = after(c.store, o);
        a.refundType = type;
        a.refundReason = c.str("refund_reason");
        setStatus(c.store, o, REFUNDING);
        return "We received your refund request for order " + o.id + ".";
    }

    /** Confirms a cash-on-delivery order; the answer names the next one still waiting. */
    static Object confirmCod(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        if (!isCod(o) || !PROCESSING.equals(o.status)) throw Api.fail(Api.FAILED, "Only cash-on-delivery orders waiting to ship need confirming.");
        after(c.store, o).codConfirmed = true;
        String next = "";
        int waiting = 0;
        for (Store.Order x : u.orders)
            if (isCod(x) && PROCESSING.equals(x.status) && !after(c.store, x).codConfirmed) {
                waiting++;
                if (next.isEmpty()) next = x.id;
            }
        return obj("next_order_id", next, "num", waiting);
    }

    /** The popup of My orders: shown once when a late order earned the compensation coupon. */
    static Object lateOrderCoupons(Call c) {
        Store.User u = c.user();
        State s = state(c.store);
        if (u == null || s.popupShown.contains(u.id)) return obj("is_show", "0");
        Store.Order lateOne = null;
        for (Store.Order o : u.orders) if (late(o)) lateOne = o;
        if (lateOne == null) return obj("is_show", "0");
        After a = after(c.store, lateOne);
        Store.Coupon coupon = a.compensated ? c.store.coupons.get(SORRY_COUPON) : compensate(c.store, u, a);
        s.popupShown.add(u.id);
        return obj("is_show", "1", "tips", "Sorry for the wait",
                // The app shows both texts as links: the order's number opens it, the other the coupons.
                "content", "Some items of order <a href=\"" + lateOne.id + "\">" + lateOne.id + "</a> are taking longer than expected. Here is a coupon for the wait.",
                "my_coupons", "<a href=\"/account/coupon.html\">View My Coupons</a>",
                "coupons_list", List.of(obj("coupon_id", coupon.code, "coupon_expire_date_str", "Expires " + coupon.expires,
                        "coupon_name_big", coupon.description, "coupon_name_small", coupon.name, "num", "1",
                        "coupon_url", "/account/coupon.html")));
    }

    static Object paypalChoice(Call c) {
        Store.User u = c.needUser();
        String choice = c.need("choice_status", "a choice");
        if (!choice.matches("[01]")) throw Api.fail(Api.FAILED, "The choice is 0 or 1.");
        state(c.store).paypalChoice.put(u.id, "1".equals(choice));
        return "";
    }

    static Object removePaypal(Call c) {
        Store.User u = c.needUser();
        if (state(c.store).paypalChoice.remove(u.id) == null) throw Api.fail(Api.FAILED, "No PayPal account is saved.");
        return "";
    }
}
