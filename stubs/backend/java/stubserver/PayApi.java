// Stand-in for the app's shop server: paying an order and the payment result. Card and PayPal
// money is taken by payment services that can't be had here, so their steps only record what the
// app reports: a cancelled or failed payment leaves the order unpaid. The payment result page gets
// its recommendations, the order gift that the order opened, else the lottery of a paid order, and
// the WhatsApp reminder.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Api.obj;

public class PayApi {

    /** Points won in the lottery of a paid order. */
    static final int LOTTERY_POINTS = 50;

    static class State {
        /** Orders whose lottery was drawn. */
        final Set<String> drawn = new HashSet<>();
        /** WhatsApp reminders: order id to phone. */
        final Map<String, String> reminders = new HashMap<>();
        /** Pay steps and timings the app reported: "payCode:step". */
        final List<String> payRecords = new ArrayList<>();
    }

    static final Map<Store, State> STATES = new java.util.WeakHashMap<>();

    /** The WhatsApp number the order's reminder goes to, or null. */
    public static String reminderPhone(ShopServer server, String orderId) {
        return STATES.get(server.store).reminders.get(orderId);
    }

    public static void register(Api api) {
        State st = new State();
        STATES.put(api.store, st);
        api.on("/api/shopcart/appPayCancel/", PayApi::cancel)
                .on("/api/shopcart/braintreePaypalError/", PayApi::cancel)
                .on("/api/shopcart/getBraintreeToken", c -> obj("token", "sandbox-token-" + c.needUser().id))
                .on("/api/shopcart/setPayStep/", c -> record(c, st, c.str("payCode") + ":" + c.str("orders_id")))
                .on("/API/v1/customer/notePayRecord", c -> record(c, st, c.str("event_num") + ":" + c.str("time")))
                .on("/api/account/appPayment/", PayApi::payAgain)
                .on("/api/shopcart/appPaySuccessRender/", PayApi::successPage)
                .on("/api/lottery/checkoutSuccessLottery/", c -> lottery(c, st))
                .on("/api/ajax/subscribeWhatsApp", c -> remind(c, st));
    }

    static Store.Order order(Call c, Store.User u, String id) {
        for (Store.Order o : u.orders) if (o.id.equals(id)) return o;
        throw Api.fail(Api.NOT_FOUND, "This order does not exist.");
    }

    /** A payment that ended without money: the order stays unpaid, and the app is told so. */
    static Object cancel(Call c) {
        Store.User u = c.needUser();
        String id = c.str("orders_id");
        if (!id.isEmpty()) {
            Store.Order o = order(c, u, id);
            if (!OrdersApi.PENDING.equals(o.status)) throw Api.fail(Api.FAILED, "This order is not waiting for payment.");
            return obj("orderId", o.id, "orderStatus", o.status, "statusMsg", OrderApi.statusName(o.status));
        }
        return "";
    }

    static Object record(Call c, State st, String entry) {
        st.payRecords.add(entry);
        return "";
    }

    /**
     * Paying an unpaid order again. Cash on delivery takes it at once; any other method goes
     * through its payment service, which starts from the answer's paymentParam.
     */
    static Object payAgain(Call c) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        if (!OrdersApi.PENDING.equals(o.status)) throw Api.fail(Api.FAILED, "This order is not waiting for payment.");
        String payCode = c.need("payCode", "a payment method");
        OrderApi.payment(c, u, payCode);
        o.payCode = payCode;
        Store.Currency cur = c.store.currency(c.session);
        Map<String, Object> result = obj("orderId", o.id, "orderStatus", o.status, "currency", obj("code", cur.code, "symbol_left", cur.symbol),
                "business_days", c.store.shipping(o.shipCode).get("days").getAsString(), "get_points", String.valueOf(o.points));
        if (CheckoutApi.isCod(payCode)) {
            o.status = OrdersApi.PROCESSING;
            result.put("orderStatus", o.status);
        } else {
            result.put("paymentParam", obj("intent", "sale", "currency", cur.code, "flow", "checkout", "locale", "en_GB",
                    "amount", String.format(java.util.Locale.ROOT, "%.2f", o.totals.total * cur.rate)));
        }
        return result;
    }

    /**
     * The payment result page: tips, best sellers under recommendProducts, and what it offers. The
     * app names the order(s) in orderIds, comma-separated; the first one is shown.
     */
    static Object successPage(Call c) {
        Store.User u = c.needUser();
        String id = c.str("orderIds").isEmpty() ? c.str("orders_id") : c.str("orderIds").split(",")[0].trim();

        Store.Order o = id.isEmpty() ? (u.orders.isEmpty() ? null : u.orders.get(0)) : order(c, u, id);
        List<Store.Product> best = new ArrayList<>(c.store.products.values());
        best.removeIf(p -> p.stock <= 0);
        Views.sort(best, "sold");
        Map<String, Object> page = Api.page(c, Views.cards(c, best), "recommendProducts", 10);
        boolean paid = o != null && !OrdersApi.PENDING.equals(o.status);
        Store.Address a = o == null ? null : o.address;
        page.put("success_tips", o == null ? "" : paid ? "Thanks! Order " + o.id + " is confirmed." : "Order " + o.id + " is waiting for payment.");
        page.put("showLottery", paid);
        page.put("showCoupons", false);
        page.put("canShowWhatsapp", paid);
        page.put("orderGift", RewardsApi.orderGiftCard(c, u, o));
        page.put("current_country", a == null ? null : obj("countries_phone_code", phoneCode(c, a.entry_country_id),
                "countries_id", a.entry_country_id, "countries_iso_code_2", a.countries_iso_code_2, "phone", a.entry_phone));
        page.put("recommends", List.of(obj("icon", "/img/icon-orders-navy.png", "tips", "Follow your order in My Orders.",
                "button", "My orders", "url", "/account/orderlist.html", "type", "order")));
        return page;
    }

    static String phoneCode(Call c, String countryId) {
        com.google.gson.JsonObject country = c.store.find("countries", "id", countryId);
        return country == null ? "" : country.get("phoneCode").getAsString();
    }

    /** Draws the lottery of the user's latest paid order once: it wins LOTTERY_POINTS points. */
    static Object lottery(Call c, State st) {
        Store.User u = c.needUser();
        Store.Order paid = null;
        for (Store.Order o : u.orders) if (!OrdersApi.PENDING.equals(o.status) && !OrdersApi.REFUNDING.equals(o.status)) { paid = o; break; }
        if (paid == null) throw Api.fail(Api.FAILED, "Only a paid order takes part in the lottery.");
        if (!st.drawn.add(paid.id)) throw Api.fail(Api.FAILED, "The lottery of this order was already drawn.");
        u.points += LOTTERY_POINTS;
        return obj("prize_type", 3, "prize_name", LOTTERY_POINTS + " points", "points", String.valueOf(LOTTERY_POINTS),
                "prize_tips", "You won " + LOTTERY_POINTS + " points!", "image_url", "/img/prize-points-gold.png",
                "buttonName", "My points", "buttonUrl", "/account/point.html", "date_expire", 0);
    }

    /** Sends the order's updates to a WhatsApp number. */
    static Object remind(Call c, State st) {
        Store.User u = c.needUser();
        Store.Order o = order(c, u, c.need("orders_id", "an order number"));
        String phone = c.need("phone", "your WhatsApp number");
        if (!phone.matches("\\d{6,15}")) throw Api.fail(Api.FAILED, "The phone number is not valid.");
        st.reminders.put(o.id, phone);
        return "We'll send the updates of order " + o.id + " to WhatsApp.";
    }
}
