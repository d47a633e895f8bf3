// Stand-in for the app's shop server: the account (register, sign in, sign out, account centre).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.obj;

public class AccountApi {

    public static void register(Api api) {
        api.on("/api/account/register/", AccountApi::signUp)
                .on("/api/account/ajaxLogin/", AccountApi::signIn)
                .on("/api/account/logout/", AccountApi::signOut)
                .on("/api/account/accountCenter/", AccountApi::center);
    }

    static Map<String, Object> customerInfo(Store.User u) {
        return obj("isLogin", 1, "customers_id", u.id, "customers_email", u.email, "customers_confirm_email", u.email,
                "customers_nickname", u.nickname, "customers_gender", u.gender, "customers_dob", "", "telephone", "", "avatar_url", "",
                "vipLevel", 0, "is_wholesale", 0, "is_dropship", 0, "dropshipLevel", 0, "is_license", 0, "affliateLevel", "");
    }

    static Object signUp(Call c) {
        String email = c.need("email", "your email").toLowerCase(Locale.ROOT);
        String pwd = c.need("pwd", "a password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Api.fail(Api.FAILED, "Please enter a valid email address.");
        if (pwd.length() < 6) throw Api.fail(Api.FAILED, "Your password needs at least 6 characters.");
        if (c.store.usersByEmail.containsKey(email)) throw Api.fail(Api.EMAIL_TAKEN, "This email is already registered. Sign in instead?");
        Store.User u = c.store.register(email, pwd, c.str("nickname"));
        c.store.login(c.session, u);
        return obj("customers_id", u.id, "message", "Welcome! Your account was created.", "customerInfo", customerInfo(u));
    }

    /**
     * The app sends email and password inside "data" as email|||password|||time, passed through
     * its CryptoUtils. This reads that text as it is or Base64-encoded; plain email and pwd params
     * are taken too.
     */
    static String[] credentials(Call c) {
        String data = c.str("data");
        if (!data.contains("|||")) {
            for (Base64.Decoder d : new Base64.Decoder[]{Base64.getDecoder(), Base64.getUrlDecoder(), Base64.getMimeDecoder()}) {
                try {
                    String s = new String(d.decode(data), StandardCharsets.UTF_8);
                    if (s.contains("|||")) { data = s; break; }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        String[] parts = data.split("\\|\\|\\|");
        if (parts.length >= 2) return new String[]{parts[0].trim(), parts[1]};
        return new String[]{c.need("email", "your email"), c.need("pwd", "your password")};
    }

    static Object signIn(Call c) {
        String[] cred = credentials(c);
        Store.User u = c.store.usersByEmail.get(cred[0].toLowerCase(Locale.ROOT));
        if (u == null || !c.store.checkPassword(u, cred[1])) throw Api.fail(Api.FAILED, "Incorrect email or password.");
        c.store.login(c.session, u);
        return obj("user_id", u.id, "type", "email", "status", "1", "username", u.nickname, "email", u.email,
                "token", c.session.id, "message", "Welcome back!", "customerInfo", customerInfo(u));
    }

    static Object signOut(Call c) {
        c.session.userId = null;
        c.session.cart.lines.clear();
        return "";
    }

    static int count(Store.User u, String status) {
        int n = 0;
        for (Store.Order o : u.orders) if (o.status.equals(status)) n++;
        return n;
    }

    static Object center(Call c) {
        Store.User u = c.user();
        if (u == null)
            return obj("customersInfo", obj("isLogin", 0), "countInfo", obj("unpaidCount", 0, "shipedCount", 0, "processingCount", 0,
                    "couponsCount", "0", "pointsCount", "0", "wishCount", "0"), "funWays", new ArrayList<>(), "orderShippedMarquee", new ArrayList<>());
        int coupons = 0;
        for (String code : u.coupons) if (!c.store.coupons.get(code).expired()) coupons++;
        List<Map<String, Object>> shipped = new ArrayList<>();
        for (Store.Order o : u.orders)
            if (OrdersApi.SHIPPED.equals(o.status))
                shipped.add(obj("orders_id", o.id, "image_url", o.lines.get(0).get("products_image"), "tStatusName", "Shipped", "ordersStatusName", OrderApi.statusName(o.status)));
        return obj("customersInfo", customerInfo(u),
                "countInfo", obj("unpaidCount", count(u, OrdersApi.PENDING), "processingCount", count(u, OrdersApi.PROCESSING), "shipedCount", count(u, OrdersApi.SHIPPED),
                        "couponsCount", String.valueOf(coupons), "pointsCount", String.valueOf(u.points), "wishCount", String.valueOf(u.wishlist.size()),
                        "likeCount", "0", "questionCount", "0", "msgCount", "0", "replyCount", "0", "doubtCount", "0"),
                "orderShippedMarquee", shipped, "funWays", new ArrayList<>(),
                "existDays", ChronoUnit.DAYS.between(LocalDate.parse(u.created), LocalDate.now()) + 1);
    }
}
