// Stand-in for the app's shop server: the account tab and the profile. It adds to the account
// centre the parts of the tab (shortcuts, banner, affiliate row, new-customer gifts, the survey
// and the satisfaction popup), and answers the profile, the email, the privacy policy and the
// recently viewed products.
package stubserver;

import java.time.LocalDate;
import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.obj;

public class ProfileApi {
    static final Pattern AVATAR_FILE = Pattern.compile("name=\"avatar\"; filename=\"([^\"]*)\"");
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /** What the profile holds beyond the account: phone, birthday and photo. */
    static class Profile {
        String telephone = "", dob = "", avatar = "";
        int photos;
        /** Cards that the card service keeps for quick payment. */
        int savedCards;
    }

    static class State {
        final Map<String, Profile> profiles = new HashMap<>();
        /** Accounts reached through a social sign-in: "type:social id" to user id. */
        final Map<String, String> socials = new HashMap<>();
        /** Privacy consent per shopper (user id, or session for guests): "1" agreed, "0" later. */
        final Map<String, String> gdpr = new HashMap<>();
        /** Accounts (user ids) whose email the shop gave them, until the shopper sets one. */
        final Set<String> tempEmails = new HashSet<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    static State state(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    /** What each shopper (user id, or "s" and the session for guests) answered to the privacy policy. */
    public static Map<String, String> privacyConsents(Store store) {
        return java.util.Collections.unmodifiableMap(state(store).gdpr);
    }

    static Profile profile(Store store, Store.User u) {
        return state(store).profiles.computeIfAbsent(u.id, k -> new Profile());
    }

    public static void register(Api api) {
        Api.Handler center = api.find("/api/account/accountCenter/");
        if (center == null) throw new IllegalStateException("ProfileApi must register after the area that answers the account centre");
        api.on("/api/account/accountCenter/", c -> accountCenter(c, center))
                .on("/api/account/getMyAccountAlsoLike/", ProfileApi::alsoLike)
                .on("/api/account/sendConfirmEmail/", ProfileApi::sendConfirmEmail)
                .on("/api/article/privacyPolicy/", ProfileApi::privacyPolicy)
                .on("/api/ajax/gdprAgree/", ProfileApi::gdprAgree)
                .on("/api/account/setting/", ProfileApi::setting)
                .on("/api/account/updateProfile/", ProfileApi::updateProfile)
                .on("/api/account/uploadAvatars/", ProfileApi::uploadAvatar)
                .on("/api/account/sendChangeEmail/", ProfileApi::sendChangeEmail)
                .on("/api/account/editEmail/", ProfileApi::editEmail)
                .on("/api/product/getProductHistory/", ProfileApi::history)
                .on("/api/shopcart/stripe/", ProfileApi::deleteCards)
                .on("/api/account/newThirdPartyLogin/", ProfileApi::socialSignIn);
    }

    /**
     * A sign-in through a social account, which vouches for its id (the sign-in services
     * themselves are stand-ins). The account linked to that id is signed in; else the one of the
     * email that the service gave; else a new one. Without an email the app asks the shopper for
     * one (code 20002, or huawei_event needEmail) and sends it again as bind_email or bindEmail=1;
     * an email typed that way must not belong to another account.
     */
    static Object socialSignIn(Call c) {
        String type = c.need("type", "the sign-in service");
        String[] cred = AccountApi.credentials(c);
        String socialId = cred[1].isEmpty() ? c.str("token") : cred[1];
        if (socialId.isEmpty()) throw Api.fail(Api.FAILED, "The sign-in service gave no account.");
        String key = type + ":" + socialId;
        boolean typed = !c.str("bind_email").isEmpty() || "1".equals(c.str("bindEmail"));
        String email = (c.str("bind_email").isEmpty() ? cred[0] : c.str("bind_email")).trim().toLowerCase(Locale.ROOT);
        State s = state(c.store);
        Store.User u = s.socials.containsKey(key) ? c.store.users.get(s.socials.get(key)) : null;
        boolean created = false;
        if (u == null) {
            if (email.isEmpty()) {
                Api.Fail need = Api.fail("20002", "Please give an email for your account.");
                if ("huawei".equals(type)) need.result = obj("huawei_event", "needEmail");
                throw need;
            }
            if (!email.matches(EMAIL)) throw Api.fail(Api.FAILED, "Please enter a valid email address.");
            u = c.store.usersByEmail.get(email);
            if (u != null && typed) throw Api.fail(Api.EMAIL_TAKEN, "This email is already used by another account.");
            if (u == null) {
                u = c.store.register(email, java.util.UUID.randomUUID().toString(), c.str("name"));
                created = true;
            }
            s.socials.put(key, u.id);
        }
        c.store.login(c.session, u);
        return obj("user_id", u.id, "type", type, "username", u.nickname, "email", u.email, "token", c.session.id,
                "isRegister", created, "customerInfo", AccountApi.customerInfo(u));
    }

    /**
     * The account's email is one that the shop gave it, not the shopper's: the account centre
     * answers with status 20002 until the shopper sets an email.
     */
    public static void giveTemporaryEmail(Store store, Store.User u) {
        state(store).tempEmails.add(u.id);
    }

    /** The card service kept a card of the shopper at a card payment (payments are no part of this server). */
    public static void saveCard(Store store, Store.User u) {
        profile(store, u).savedCards++;
    }

    /** Forgets the shopper's saved cards (opt=delCard for the card service's customer id). */
    static Object deleteCards(Call c) {
        Store.User u = c.needUser();
        if (!"delCard".equals(c.str("opt"))) throw Api.fail(Api.FAILED, "Unknown card operation.");
        if (!("cus_" + u.id).equals(c.str("customer"))) throw Api.fail(Api.NOT_FOUND, "These cards are not yours.");
        Profile p = profile(c.store, u);
        if (p.savedCards == 0) throw Api.fail(Api.FAILED, "You have no saved cards.");
        p.savedCards = 0;
        return "";
    }

    /** The account centre of AccountApi, with the account tab's other parts. */
    @SuppressWarnings("unchecked")
    static Object accountCenter(Call c, Api.Handler center) {
        Map<String, Object> m = (Map<String, Object>) center.handle(c);
        Store.User u = c.user();
        m.put("funWays", List.of(
                obj("banners_title", "Daily Check-in", "banners_image", "/img/fun-checkin-gold.png", "banners_url", "/points/check-in.html", "type", 0),
                obj("banners_title", "Invite Friends", "banners_image", "/img/fun-invite-teal.png", "banners_url", "/invite.html", "type", 0)));
        m.put("promotionBanner", obj("banners_url", "/new-arrivals.html?bid=acc1", "banners_title", "Just Landed",
                "banners_image", "/img/banner-new-teal.png", "width", "750", "height", "200"));
        if (u == null) return m;
        if (state(c.store).tempEmails.contains(u.id)) c.status = "20002";
        Map<String, Object> info = (Map<String, Object>) m.get("customersInfo");
        Profile p = profile(c.store, u);
        info.put("telephone", p.telephone);
        info.put("customers_dob", p.dob);
        info.put("avatar_url", p.avatar);
        // The email counts as confirmed once its link is opened, which happens outside the app.
        info.put("customers_confirm_email", "0");
        int completed = AccountApi.count(u, OrdersApi.COMPLETED);
        info.put("affliateData", obj("aff_order_num", String.valueOf(completed), "currentAmountFormat", c.money(0),
                "commison_order_url", "/affiliate/orders.html", "earn_more_url", "/affiliate.html"));
        if (u.orders.isEmpty()) {
            List<Store.Product> cheap = new ArrayList<>(c.store.products.values());
            cheap.removeIf(x -> x.stock <= 0);
            Views.sort(cheap, "price");
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Store.Product x : cheap.subList(0, Math.min(3, cheap.size())))
                gifts.add(obj("image_url", x.image(null), "format_final_price", c.money(x.unitPrice()), "products_id", x.id));
            m.put("freeGift", obj("title", "New customer gifts", "desc", "Pick a gift with your first order",
                    "btnText", "More", "url", "/new-user-gift.html", "list", gifts));
        }
        // The survey stays offered for existDays days after the tab first shows it.
        m.put("questionnaireUrl", "/survey.html?sid=1");
        m.put("survey_id", 1);
        m.put("existDays", 7);
        if ("1".equals(c.str("needCheckNps")) && completed > 0) m.put("npsUrl", "/nps.html");
        return m;
    }

    static Object alsoLike(Call c) {
        List<Store.Product> best = new ArrayList<>(c.store.products.values());
        best.removeIf(p -> p.stock <= 0);
        Views.sort(best, "sold");
        return Api.page(c, Views.cards(c, best), "list", 10);
    }

    static Object sendConfirmEmail(Call c) {
        Store.User u = c.needUser();
        return "We sent a confirmation link to " + u.email + ".";
    }

    static Object privacyPolicy(Call c) {
        return obj("privacyPolicy", "<p>We use your data to run your orders and your account, and to show you what you may like. "
                + "You can ask us for your data or to delete it at any time.</p>");
    }

    static String shopper(Call c) {
        Store.User u = c.user();
        return u != null ? u.id : "s" + c.session.id;
    }

    static Object gdprAgree(Call c) {
        String agree = c.need("is_agree", "your choice");
        if (!agree.matches("[01]")) throw Api.fail(Api.FAILED, "The choice is 0 or 1.");
        state(c.store).gdpr.put(shopper(c), agree);
        return "";
    }

    /** The profile (UserDetailBean). */
    static Object setting(Call c) {
        Store.User u = c.needUser();
        Profile p = profile(c.store, u);
        return obj("email_address", u.email, "nickname", u.nickname, "gender", u.gender, "customers_dob", p.dob,
                "telephone", p.telephone, "customers_confirm_email", "0", "avatar_url", p.avatar,
                "customer", "cus_" + u.id, "hasCard", p.savedCards > 0, "isShowEXPTips", 0);
    }

    static Object updateProfile(Call c) {
        Store.User u = c.needUser();
        Profile p = profile(c.store, u);
        String nickname = c.need("nickname", "a nickname");
        if (nickname.length() > 30) throw Api.fail(Api.FAILED, "Your nickname can have at most 30 characters.");
        String gender = c.str("gender");
        if (!gender.isEmpty() && !gender.matches("[sfm]")) throw Api.fail(Api.FAILED, "Please choose a gender.");
        String phone = c.str("telephone");
        if (!phone.isEmpty() && !phone.matches("\\+?[0-9 ()-]{3,15}")) throw Api.fail(Api.FAILED, "Please enter a valid phone number.");
        String dob = c.str("dob");
        if (!dob.isEmpty()) {
            try {
                String[] ymd = dob.split("-");
                LocalDate d = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                if (d.isAfter(LocalDate.now())) throw Api.fail(Api.FAILED, "Your birthday can't be in the future.");
                dob = d.toString();
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException | DateTimeException e) {
                throw Api.fail(Api.FAILED, "Please enter your birthday as year-month-day.");
            }
        }
        u.nickname = nickname;
        if (!gender.isEmpty()) u.gender = gender;
        if (!phone.isEmpty()) p.telephone = phone;
        if (!dob.isEmpty()) p.dob = dob;
        return "Your profile was saved.";
    }

    /** Takes the photo of the multipart "avatar" part; it is shown as a picture of the server. */
    static Object uploadAvatar(Call c) {
        Store.User u = c.needUser();
        Matcher m = AVATAR_FILE.matcher(c.body == null ? "" : c.body);
        if (!m.find() || c.body.length() < 64)
            return obj("status", false, "message", "Please choose a photo.");
        Profile p = profile(c.store, u);
        p.photos++;
        p.avatar = "/img/avatar-" + u.id + "-" + p.photos + "-pink.png";
        return obj("status", true, "avatar_url", p.avatar);
    }

    static Object sendChangeEmail(Call c) {
        Store.User u = c.needUser();
        return "We sent a link to change your email to " + u.email + ".";
    }

    /** Sets the account's email, which is then no longer temporary; another account's email is refused. */
    static Object editEmail(Call c) {
        Store.User u = c.needUser();
        String email = c.need("email", "your email").toLowerCase(Locale.ROOT);
        if (!email.matches(EMAIL)) throw Api.fail(Api.FAILED, "Please enter a valid email address.");
        Store.User other = c.store.usersByEmail.get(email);
        if (other != null && other != u) throw Api.fail(Api.EMAIL_TAKEN, "This email is already used by another account.");
        c.store.usersByEmail.remove(u.email.toLowerCase(Locale.ROOT));
        u.email = email;
        c.store.usersByEmail.put(email, u);
        state(c.store).tempEmails.remove(u.id);
        return "";
    }

    /**
     * The products the app lists as recently viewed, in its order (products_id[0], [1], ...);
     * unknown ids are skipped. The page figures are the app's own, from its local history.
     */
    static Object history(Call c) {
        List<Store.Product> products = new ArrayList<>();
        for (int i = 0; c.params.containsKey("products_id[" + i + "]"); i++) {
            Store.Product p = c.store.products.get(c.str("products_id[" + i + "]"));
            if (p != null) products.add(p);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", Views.cards(c, products));
        m.put("page", c.num("page", 1));
        m.put("pageSize", c.num("pageSize", products.size()));
        m.put("total", c.num("total", products.size()));
        m.put("totalPage", c.num("totalPage", 1));
        return m;
    }
}
