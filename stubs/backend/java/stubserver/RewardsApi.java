// Stand-in for the app's shop server: points and the daily check-in, my coupons and the coupon
// center, the new-user order gift and offer, the invite-a-friend reward, the affiliate commission
// and withdrawals, and the wishlist. Seeded from stubserver/rewards-data.json; what users earn,
// claim and spend is kept per user, next to the shop's own data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.obj;

public class RewardsApi {

    /** What one user has done in the rewards areas. */
    static class State {
        int streak;
        LocalDate lastCheckin;
        /** Newest first: points, description, add_date. */
        final List<Map<String, Object>> pointLog = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        final LinkedHashSet<String> shareChannels = new LinkedHashSet<>();
        boolean vipSeen;
    }

    static final JsonObject DATA = load();
    /** Per shop: the rewards state of each user id, and the referrer (a user id) of each session id. */
    private static final Map<Store, Map<String, State>> STATES = new WeakHashMap<>();
    private static final Map<Store, Map<String, String>> REFERRERS = new WeakHashMap<>();

    static JsonObject load() {
        try (Reader r = new InputStreamReader(RewardsApi.class.getResourceAsStream("rewards-data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/rewards-data.json from the class path", e);
        }
    }

    public static void register(Api api) {
        for (JsonElement e : DATA.getAsJsonArray("coupons")) {
            Store.Coupon cp = Store.GSON.fromJson(e, Store.Coupon.class);
            api.store.coupons.putIfAbsent(cp.code.toUpperCase(Locale.ROOT), cp);
        }
        api.on("/api/point/checkInBoard/", RewardsApi::board)
                .on("/api/point/customerCheckin/", RewardsApi::checkIn)
                .on("/api/point/checkinRecommend/", c -> Api.page(c, Views.cards(c, bestSellers(c)), "list", 10))
                .on("/api/account/point/", c -> Api.page(c, state(c, c.needUser()).pointLog, "list", 16))
                .on("/api/account/doExchangeCoupon/", RewardsApi::exchange)
                .on("/api/account/coupon/", RewardsApi::myCoupons)
                .on("/api/account/hot_coupons/", RewardsApi::hotCoupons)
                .on("/api/account/getCenterCouponBaseData/", RewardsApi::center)
                .on("/api/account/centerCouponsList/", RewardsApi::centerList)
                .on("/api/account/ajax_orderGift/", RewardsApi::orderGift)
                .on("/api/account/orderGiftRecommends/", c -> Api.page(c, Views.cards(c, bestSellers(c)), "list", 10))
                .on("/api/gift/newAppUserOffer/", RewardsApi::newUserOffer)
                .on("/api/gift/getFreegiftCateData/", RewardsApi::freeGiftsOfCategory)
                .on("/api/account/getFreegiftReferfriendsBaseData/", RewardsApi::invite)
                .on("/api/account/freegiftShareSuccess/", RewardsApi::shared)
                .on("/api/account/freegiftShareOrderLog/", c -> Api.page(c, referredOrders(c, c.needUser()), "list", 20))
                .on("/api/ajax/setAffiliateCookies/", RewardsApi::affiliateVisit)
                // The product page reports the link it was opened with here; this replaces the
                // no-op that ProductPageApi registers first, so that the visit is attributed.
                .on("/api/account/affiliateCookies", RewardsApi::affiliateVisit)
                .on("/api/account/withdrawDetail/", RewardsApi::withdrawDetail)
                .on("/api/account/submitWithdrawal/", RewardsApi::withdraw)
                .on("/api/account/getWithdrawReprot/", c -> Api.page(c, state(c, c.needUser()).withdrawals, "datalist", 20))
                .on("/api/account/getAccountLog/", RewardsApi::accountLog)
                .on("/api/account/wishlist/", RewardsApi::wishlist)
                .on("/api/account/addWishlist/", RewardsApi::addWish)
                .on("/api/account/removeWish/", RewardsApi::removeWish)
                .on("/api/ajax/getVipUpgradeInfo/", RewardsApi::vipSeen);
    }

    static State state(Call c, Store.User u) {
        return STATES.computeIfAbsent(c.store, s -> new LinkedHashMap<>()).computeIfAbsent(u.id, id -> new State());
    }

    static JsonObject section(String name) {
        return DATA.getAsJsonObject(name);
    }

    static List<Store.Product> bestSellers(Call c) {
        List<Store.Product> all = new ArrayList<>(c.store.products.values());
        Views.sort(all, "sold");
        return all;
    }

    static List<Store.Product> products(Call c, Iterable<JsonElement> ids) {
        List<Store.Product> out = new ArrayList<>();
        for (JsonElement id : ids) out.add(c.product(id.getAsString()));
        return out;
    }

    // ---- points ----

    static int[] checkinPoints() {
        int[] p = new int[section("points").getAsJsonArray("checkin").size()];
        for (int i = 0; i < p.length; i++) p[i] = section("points").getAsJsonArray("checkin").get(i).getAsInt();
        return p;
    }

    /** Days checked in of the current week of check-ins: 0 after a missed day, 7 on the last day. */
    static int daysDone(State s) {
        LocalDate today = LocalDate.now();
        if (s.lastCheckin == null || s.lastCheckin.isBefore(today.minusDays(1))) return 0;
        int len = checkinPoints().length;
        int done = (s.streak - 1) % len + 1;
        return s.lastCheckin.equals(today) ? done : done % len;
    }

    static String pointsText(Store.User u) {
        return "You have " + u.points + " points";
    }

    static String pointsWorth(Call c, Store.User u) {
        return "Worth " + c.money(u.points * section("points").get("dollarsPerPoint").getAsDouble());
    }

    static void addPoints(Call c, Store.User u, int points, String why) {
        u.points += points;
        state(c, u).pointLog.add(0, obj("customer_points_log_id", c.store.nextId(), "points", (points >= 0 ? "+" : "") + points,
                "description", why, "add_date", LocalDate.now().toString()));
    }

    static Object board(Call c) {
        Store.User u = c.user();
        int[] pts = checkinPoints();
        State s = u == null ? new State() : state(c, u);
        int done = daysDone(s);
        boolean today = s.lastCheckin != null && s.lastCheckin.equals(LocalDate.now());
        int couponDay = section("points").get("checkinCouponDay").getAsInt();
        List<Map<String, Object>> axis = new ArrayList<>();
        for (int i = 0; i < pts.length; i++)
            axis.add(obj("date", "Day" + (i + 1), "points", "+" + pts[i], "hasCoupon", i + 1 == couponDay, "isChecked", i < done));
        int next = pts[done % pts.length];
        List<Map<String, Object>> exchange = new ArrayList<>();
        for (JsonElement e : section("points").getAsJsonArray("exchange")) {
            JsonObject x = e.getAsJsonObject();
            Store.Coupon cp = c.store.coupons.get(x.get("code").getAsString());
            int need = x.get("points").getAsInt();
            exchange.add(obj("coupon_code", cp.code, "off", cp.name, "can_exchange", u != null && u.points >= need,
                    "need_points", String.valueOf(need), "need_points_txt", need + " Points",
                    "order_over", cp.minTotal > 0 ? "Orders over " + c.money(cp.minTotal) : "No minimum"));
        }
        return obj("totalPoints", u == null ? "Sign in to earn points" : pointsText(u),
                "totalPointsCost", u == null ? "" : pointsWorth(c, u),
                "rulesTxt", section("points").get("rules").getAsString(), "isCheckToday", today,
                "checkin", obj("checkInBtnTxt", today ? "Checked in today" : "Check in +" + next,
                        "tomorrowTxt", "Tomorrow: +" + pts[(today ? done : done + 1) % pts.length] + " points", "checkinTimeAxis", axis),
                "earnPointTask", obj("title", "Earn Points", "banners", section("points").getAsJsonArray("tasks")),
                "pointUseWay", obj("title", "More Ways to Use Points", "banners", section("points").getAsJsonArray("ways")),
                "redeemCoupon", obj("title", "Redeem Coupons", "coupons", exchange));
    }

    /** One check-in a day; a missed day starts the week of check-ins again. The last day also gives a coupon. */
    static Object checkIn(Call c) {
        Store.User u = c.needUser();
        State s = state(c, u);
        LocalDate today = LocalDate.now();
        if (today.equals(s.lastCheckin)) throw Api.fail(Api.FAILED, "You have already checked in today.");
        int[] pts = checkinPoints();
        s.streak = s.lastCheckin != null && s.lastCheckin.equals(today.minusDays(1)) ? s.streak + 1 : 1;
        s.lastCheckin = today;
        int day = (s.streak - 1) % pts.length + 1;
        addPoints(c, u, pts[day - 1], "Daily check-in, day " + day);
        Map<String, Object> gift = null;
        if (day == section("points").get("checkinCouponDay").getAsInt()) {
            Store.Coupon cp = c.store.coupons.get(section("points").get("checkinCoupon").getAsString());
            u.coupons.add(cp.code);
            gift = obj("couponTitle", "Congratulations!", "couponSubTitle", "A coupon for 7 days of check-in", "couponMsg", cp.name,
                    "coupon_expired_desc", "Expires " + cp.expires, "couponUseUrl", "/account/my_coupons.html",
                    "couponsCount", String.valueOf(u.coupons.size()), "receive_coupon_tips", "Find it in My Coupons.");
        }
        return obj("checkInBtnTxt", "Checked in today", "totalPoints", pointsText(u), "totalPointsCost", pointsWorth(c, u),
                "checkInPoint", "+" + pts[day - 1], "tomorrowTxt", "Tomorrow: +" + pts[day % pts.length] + " points",
                "hasCoupon", gift != null, "couponGift", gift, "checkinTip", "Checked in! Come back tomorrow for more points.",
                "totalPointNum", String.valueOf(u.points));
    }

    /** Spends points on a coupon of the points list. */
    static Object exchange(Call c) {
        Store.User u = c.needUser();
        String code = c.need("couponcode", "a coupon").toUpperCase(Locale.ROOT);
        JsonObject offer = null;
        for (JsonElement e : section("points").getAsJsonArray("exchange"))
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) offer = e.getAsJsonObject();
        if (offer == null) throw Api.fail(Api.NOT_FOUND, "This coupon can't be redeemed with points.");
        Store.Coupon cp = c.store.coupons.get(code);
        if (cp.expired()) throw Api.fail(Api.FAILED, "This coupon has expired.");
        int need = offer.get("points").getAsInt();
        if (u.points < need) throw Api.fail(Api.FAILED, "You need " + need + " points for this coupon; you have " + u.points + ".");
        addPoints(c, u, -need, "Redeemed for coupon " + cp.code);
        u.coupons.add(cp.code);
        return obj("message", "Coupon " + cp.code + " is now in your account.", "totalPoints", pointsText(u), "totalPointsCost", pointsWorth(c, u),
                "points", String.valueOf(u.points), "couponCount", String.valueOf(u.coupons.size()));
    }

    // ---- coupons ----

    static LinkedHashSet<String> usedCodes(Store.User u) {
        LinkedHashSet<String> used = new LinkedHashSet<>();
        for (Store.Order o : u.orders) if (o.couponCode != null) used.add(o.couponCode.toUpperCase(Locale.ROOT));
        return used;
    }

    /** type 0: unused, 1: used on an order, 3: expired. */
    static Object myCoupons(Call c) {
        Store.User u = c.needUser();
        int type = c.num("type", 0);
        if (type != 0 && type != 1 && type != 3) throw Api.fail(Api.FAILED, "Unknown kind of coupon list.");
        LinkedHashSet<String> used = usedCodes(u);
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> codes = new ArrayList<>(u.coupons);
        Collections.reverse(codes);
        for (String code : codes) {
            Store.Coupon cp = c.store.coupons.get(code);
            if (cp == null) continue;
            boolean isUsed = used.contains(code), expired = cp.expired();
            int kind = isUsed ? 1 : expired ? 3 : 0;
            if (kind == type) out.add(Views.coupon(c, cp, 0));
        }
        return Api.page(c, out, "list", 16);
    }

    static boolean claimable(Store.Coupon cp) {
        return cp.exchange && !cp.expired();
    }

    static Object hotCoupons(Call c) {
        Store.User u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Coupon cp : c.store.coupons.values()) {
            if (!claimable(cp)) continue;
            Map<String, Object> m = Views.coupon(c, cp, 0);
            m.put("user_has_received", u != null && u.coupons.contains(cp.code) ? 1 : 0);
            out.add(m);
        }
        return Api.page(c, out, "list", 16);
    }

    /** A coupon of the coupon center (CouponCenterBean.CouponBean); hasget 0 asks to sign in, -1 can be claimed, 1 is claimed. */
    static Map<String, Object> centerCoupon(Call c, Store.Coupon cp) {
        Store.User u = c.user();
        boolean has = u != null && u.coupons.contains(cp.code);
        List<Store.Product> some = bestSellers(c).subList(0, Math.min(4, c.store.products.size()));
        return obj("coupon_code", cp.code, "coupon_name", "percent".equals(cp.type) ? (int) cp.value + "% OFF" : c.money(cp.value) + " OFF",
                "coupon_name_small", cp.minTotal > 0 ? "Orders over " + c.money(cp.minTotal) : "No minimum",
                "coupon_description", cp.description, "coupon_expire_date", cp.expires, "coupon_url", "",
                "expired_coupon", cp.expired() ? 1 : 0, "hasget", u == null ? 0 : has ? 1 : -1,
                "is_used", u != null && usedCodes(u).contains(cp.code) ? 1 : 0,
                "present", section("couponCenter").get("claimedPercent").getAsInt(), "limitType", 0,
                "productsList", Views.cards(c, some));
    }

    static Object center(Call c) {
        Store.User u = c.user();
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Store.Coupon cp : c.store.coupons.values()) if (claimable(cp)) hot.add(centerCoupon(c, cp));
        List<Map<String, Object>> points = new ArrayList<>();
        for (JsonElement e : section("points").getAsJsonArray("exchange")) {
            JsonObject x = e.getAsJsonObject();
            Store.Coupon cp = c.store.coupons.get(x.get("code").getAsString());
            int need = x.get("points").getAsInt();
            points.add(obj("coupon_code", cp.code, "coupon_name_big", cp.name, "exchange_points", String.valueOf(need),
                    "exchange_points_tips", need + " points", "can_exchange", u != null && u.points >= need));
        }
        return obj("category_list", section("couponCenter").getAsJsonArray("categories"), "background_section", obj(),
                "pointcoupon_section", points, "centercoupon_section", hot, "top_tips", section("couponCenter").get("tips").getAsString());
    }

    /** The claimable coupons of one tab; a coupon without a category shows in every tab. */
    static Object centerList(Call c) {
        String cat = c.str("catId");
        JsonObject cats = section("couponCenter").getAsJsonObject("couponCategories");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Coupon cp : c.store.coupons.values()) {
            if (!claimable(cp)) continue;
            String own = cats.has(cp.code) ? cats.get(cp.code).getAsString() : null;
            if (cat.isEmpty() || "0".equals(cat) || own == null || own.equals(cat)) out.add(centerCoupon(c, cp));
        }
        return Api.page(c, out, "couponList", 16);
    }

    // ---- the new-user order gift ----

    /** One prize per order: a placed order unlocks the prize of its number (status 1), the others wait (7). */
    static Object orderGift(Call c) {
        Store.User u = c.needUser();
        JsonObject g = section("orderGift");
        List<Map<String, Object>> prizes = new ArrayList<>();
        int unlocked = 0;
        Map<String, Object> won = null;
        JsonElement[] codes = g.getAsJsonArray("prizes").asList().toArray(new JsonElement[0]);
        for (int i = 0; i < codes.length; i++) {
            Store.Coupon cp = c.store.coupons.get(codes[i].getAsString());
            boolean open = u.orders.size() > i;
            boolean isNew = false;
            if (open) {
                unlocked++;
                isNew = u.coupons.add(cp.code);
            }
            Map<String, Object> prize;
            prizes.add(prize = obj("coupon_id", i + 1, "coupon_name", cp.code, "coupon_url", "", "title", "Order " + (i + 1),
                    "discount", cp.name, "discount_text", cp.name, "desc", cp.description,
                    "tips", open ? "The coupon is in your account." : "Place order " + (i + 1) + " to unlock it.",
                    "button_name", open ? "Use It" : "Pending", "status", open ? 1 : 7, "type", 1,
                    "get_coupon_title", "You won " + cp.name, "get_coupon_desc", cp.description,
                    "toast", open ? "" : "Place order " + (i + 1) + " to unlock this coupon.", "left_time", 0, "show_rule", i == 0));
            if (isNew) won = prize;
        }
        // The prize an order unlocked since the last visit is announced once (showCongratulation).
        return obj("coupons", prizes, "task", unlocked, "title", g.get("title").getAsString(), "rulesContent", g.get("rules").getAsString(),
                "showCongratulation", won);
    }

    /**
     * The order gift of a payment result: the prize that the order opened, counting the
     * shopper's orders from the first as orderGift does, or null when it opened none.
     */
    static Map<String, Object> orderGiftCard(Call c, Store.User u, Store.Order o) {
        if (o == null) return null;
        JsonObject g = section("orderGift");
        JsonArray prizes = g.getAsJsonArray("prizes");
        int i = u.orders.size() - 1 - u.orders.indexOf(o);
        if (i >= prizes.size()) return null;
        Store.Coupon cp = c.store.coupons.get(prizes.get(i).getAsString());
        return obj("title", g.get("title").getAsString(), "text", "Order " + (i + 1) + " won " + cp.name,
                "coupon_name", cp.code, "left_time", 0);
    }

    // ---- the new-user offer ----

    static boolean isNew(Store.User u) {
        return LocalDate.parse(u.created).plusDays(section("newUser").get("days").getAsInt()).isAfter(LocalDate.now());
    }

    /**
     * button_status: 1 sign in to get the coupons, 2 received, 4 the offer has ended (not a new
     * customer any more).
     */
    static Object newUserOffer(Call c) {
        Store.User u = c.user();
        JsonObject n = section("newUser");
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Store.Coupon cp : c.store.coupons.values()) if (cp.newUser) coupons.add(Views.coupon(c, cp, 0));
        int status = u == null ? 1 : isNew(u) ? 2 : 4;
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Store.Category root : c.store.children("0")) cats.add(obj("categories_id", root.id, "categories_name", root.name));
        return obj("freeGiftList", Views.cards(c, products(c, n.getAsJsonArray("freeGifts"))), "couponsInfo", coupons,
                "categoryList", cats, "ruleMsg", n.get("rules").getAsString(), "bannerImage", "/img/banner-newuser.png",
                "expired_date", u == null ? "" : LocalDate.parse(u.created).plusDays(n.get("days").getAsInt()).toString(),
                "freegiftTip", n.get("freeGiftTip").getAsString(), "button_status", status, "is_received", status == 2 ? 1 : 0,
                "toast", "");
    }

    static Object freeGiftsOfCategory(Call c) {
        String cat = c.str("cate_id");
        List<Store.Product> out = new ArrayList<>();
        for (Store.Product p : bestSellers(c)) if (cat.isEmpty() || c.store.inCategory(p, cat)) out.add(p);
        return Api.page(c, Views.cards(c, out), "list", 20);
    }

    // ---- invite friends ----

    static String code(Store.User u) {
        return "FG" + u.id;
    }

    static Object invite(Call c) {
        Store.User u = c.user();
        JsonObject in = section("invite");
        List<Map<String, Object>> orders = u == null ? new ArrayList<>() : referredOrders(c, u);
        int needed = in.get("friendsNeeded").getAsInt();
        String link = u == null ? "/fginvite.html" : "/fginvite.html?utm_code=" + code(u);
        List<Map<String, Object>> top = new ArrayList<>();
        top.add(obj("text", orders.size() + " of " + needed + " friends have ordered"));
        return obj("isLogin", u == null ? 0 : 1, "canUseShareBtn", 1, "freegiftNumber", Math.max(0, needed - orders.size()),
                "freegiftText", in.get("text").getAsString(), "shareTitle", in.get("shareTitle").getAsString(),
                "shareContent", in.get("shareContent").getAsString(), "shareBannerUrl", "/img/banner-invite.png",
                "topBanner", obj("banners_image", "/img/banner-invite.png", "banners_url", "", "width", 375, "height", 160),
                "whatsappUrl", obj("code", "whatsapp", "url", link), "fbUrl", obj("code", "facebook", "url", link),
                "pinUrl", obj("code", "pinterest", "url", link), "copyUrl", obj("code", "copylink", "url", link),
                "freeGiftList", Views.cards(c, products(c, in.getAsJsonArray("gifts"))), "freegiftTopCustomers", top);
    }

    static Object shared(Call c) {
        Store.User u = c.needUser();
        state(c, u).shareChannels.add(c.str("code"));
        return "";
    }

    /** Sessions that came through one of the user's links, and the orders of their users (ShareOrderBean). */
    static List<Map<String, Object>> referredOrders(Call c, Store.User referrer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User friend : referredUsers(c, referrer))
            for (Store.Order o : friend.orders) {
                String email = friend.email;
                out.add(obj("orders_id", o.id, "customers_email_address", email.charAt(0) + "***" + email.substring(email.indexOf('@')),
                        "date_purchased", o.date, "orders_status_name", o.status, "orderStr", "Order " + o.id));
            }
        return out;
    }

    static LinkedHashSet<Store.User> referredUsers(Call c, Store.User referrer) {
        LinkedHashSet<Store.User> out = new LinkedHashSet<>();
        Map<String, String> refs = REFERRERS.getOrDefault(c.store, Collections.emptyMap());
        for (Map.Entry<String, String> e : refs.entrySet()) {
            if (!e.getValue().equals(referrer.id)) continue;
            Store.Session s = c.store.sessions.get(e.getKey());
            Store.User friend = s == null ? null : c.store.user(s);
            if (friend != null && friend != referrer) out.add(friend);
        }
        return out;
    }

    // ---- affiliate ----

    /**
     * visit_page is the link the app was opened with; its utm_code (or aff, or the Branch link's
     * nc_affiliate_code) names the user who shared it.
     */
    static Object affiliateVisit(Call c) {
        String page = c.need("visit_page", "the page visited");
        Matcher m = Pattern.compile("[?&](?:utm_code|aff|nc_affiliate_code)=([^&#]+)").matcher(page);
        if (!m.find()) return "";
        String code = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
        if (!code.startsWith("FG") || !c.store.users.containsKey(code.substring(2))) return "";
        REFERRERS.computeIfAbsent(c.store, s -> new LinkedHashMap<>()).put(c.session.id, code.substring(2));
        return "";
    }

    /** Commission earned: the rate of each referred order's total. */
    static List<Map<String, Object>> income(Call c, Store.User u) {
        double rate = section("affiliate").get("commissionRate").getAsDouble();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User friend : referredUsers(c, u))
            for (Store.Order o : friend.orders) {
                double total = o.totals == null ? 0 : o.totals.total;
                out.add(obj("time", o.date, "amount", String.format(Locale.ROOT, "%.2f", Store.round(total * rate)), "log_type", "0"));
            }
        return out;
    }

    static double sum(List<Map<String, Object>> rows, String key) {
        double s = 0;
        for (Map<String, Object> r : rows) s += Double.parseDouble(String.valueOf(r.get(key)));
        return Store.round(s);
    }

    static double balance(Call c, Store.User u) {
        return Store.round(sum(income(c, u), "amount") - sum(state(c, u).withdrawals, "withdraw_amount"));
    }

    static Object withdrawDetail(Call c) {
        Store.User u = c.needUser();
        double pending = 0;
        for (Map<String, Object> w : state(c, u).withdrawals)
            if ("0".equals(w.get("status"))) pending += Double.parseDouble((String) w.get("withdraw_amount"));
        double min = section("affiliate").get("minimum").getAsDouble();
        return obj("currentAmount", String.format(Locale.ROOT, "%.2f", balance(c, u)), "currentAmountFormat", c.money(balance(c, u)),
                "pendingAmount", String.format(Locale.ROOT, "%.2f", pending), "pendingAmountFormat", c.money(pending),
                "withdrawAmount", String.format(Locale.ROOT, "%.2f", min), "withdrawAmountFormat", c.money(min),
                "withdrawAmountTips", section("affiliate").get("tips").getAsString());
    }

    static Object withdraw(Call c) {
        Store.User u = c.needUser();
        String account = c.need("paypalaccount", "your PayPal account");
        if (!account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("err", 1, "msg", "Please enter a valid PayPal email address.");
        double amount;
        try {
            amount = Double.parseDouble(c.need("amount", "an amount"));
        } catch (NumberFormatException e) {
            return obj("err", 1, "msg", "Please enter a valid amount.");
        }
        double min = section("affiliate").get("minimum").getAsDouble();
        if (amount < min) return obj("err", 1, "msg", "You can withdraw " + c.money(min) + " or more.");
        if (amount > balance(c, u)) return obj("err", 1, "msg", "The amount is more than your balance of " + c.money(balance(c, u)) + ".");
        String amountText = String.format(Locale.ROOT, "%.2f", Store.round(amount));
        state(c, u).withdrawals.add(0, obj("withdraw_id", c.store.nextId(), "add_date", LocalDate.now().toString(), "paypal_account", account,
                "withdraw_amount", amountText, "withdraw_amount_format", c.money(amount), "status", "0",
                "withdraw_method", "PayPal", "status_name", "Pending"));
        return obj("err", 0, "msg", "Your withdrawal of " + c.money(amount) + " was requested.");
    }

    /** type 0: income, 1: expenditure (withdrawals). */
    static Object accountLog(Call c) {
        Store.User u = c.needUser();
        List<Map<String, Object>> rows;
        if (c.num("type", 0) == 1) {
            rows = new ArrayList<>();
            for (Map<String, Object> w : state(c, u).withdrawals)
                rows.add(obj("time", w.get("add_date"), "amount", w.get("withdraw_amount"), "log_type", "1"));
        } else {
            rows = income(c, u);
        }
        return Api.page(c, rows, "datalist", 20);
    }

    // ---- wishlist ----

    /**
     * The signed-in user's wishlist, newest first: group_id filters by top category, is_sale=1
     * keeps the products on sale. wishGroup counts the wishlist by top category.
     */
    static Object wishlist(Call c) {
        Store.User u = c.needUser();
        List<String> ids = new ArrayList<>(u.wishlist);
        Collections.reverse(ids);
        String group = c.str("group_id");
        boolean sale = "1".equals(c.str("is_sale"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<Store.Product> shown = new ArrayList<>();
        for (String id : ids) {
            Store.Product p = c.store.products.get(id);
            if (p == null) continue;
            Store.Category root = c.store.root(p.category);
            if (root != null) counts.merge(root.id, 1, Integer::sum);
            if (!group.isEmpty() && !"0".equals(group) && (root == null || !root.id.equals(group))) continue;
            if (sale && p.special <= 0) continue;
            shown.add(p);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(obj("group_id", "0", "group_name", "All", "number", String.valueOf(u.wishlist.size())));
        for (Map.Entry<String, Integer> e : counts.entrySet())
            groups.add(obj("group_id", e.getKey(), "group_name", c.store.categories.get(e.getKey()).name, "number", String.valueOf(e.getValue())));
        Map<String, Object> page = Api.page(c, Views.cards(c, shown), "list", c.num("size", 16));
        page.put("wishGroup", groups);
        return page;
    }

    static Object addWish(Call c) {
        Store.User u = c.needUser();
        Store.Product p = c.product(c.need("products_id", "a product"));
        u.wishlist.add(p.id);
        return obj("message", "Added to your wishlist.", "wishlistCount", u.wishlist.size());
    }

    /** products_id holds one id or several, separated by commas. */
    static Object removeWish(Call c) {
        Store.User u = c.needUser();
        int removed = 0;
        for (String id : c.need("products_id", "a product").split(","))
            if (!id.trim().isEmpty() && u.wishlist.remove(id.trim())) removed++;
        if (removed == 0) throw Api.fail(Api.NOT_FOUND, "This product is not in your wishlist.");
        return obj("message", "Removed from your wishlist.", "wishlistCount", u.wishlist.size());
    }

    // ---- VIP level ----

    /** The VIP level the user's orders reached, or null below the first one. */
    static String vipLevel(Store.User u) {
        String level = null;
        for (JsonElement e : section("vip").getAsJsonArray("levels"))
            if (u.orders.size() >= e.getAsJsonObject().get("orders").getAsInt()) level = e.getAsJsonObject().get("name").getAsString();
        return level;
    }

    /**
     * The VIP notice for the home settings: shown ("1") once the user reached a level and has not
     * seen the notice yet. getVipUpgradeInfo marks it seen.
     */
    public static Map<String, Object> vipNotice(Call c) {
        Store.User u = c.user();
        String level = u == null ? null : vipLevel(u);
        boolean show = level != null && !state(c, u).vipSeen;
        return obj("is_show_vip_upgrade", show ? "1" : "0", "vip_upgrade_content", show ? "You are now a " + level + " member." : "");
    }

    static Object vipSeen(Call c) {
        Store.User u = c.needUser();
        state(c, u).vipSeen = true;
        return vipNotice(c);
    }
}
