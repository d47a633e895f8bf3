// Stand-in for the app's shop server: sharing. The link to share, the coupon a user earns for
// sharing a product (once per product; a second share of it counts as a duplicate), the coupon
// that a guest collects after signing in, and the affiliate page the share reward leads to.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Api.obj;

public class ShareApi {

    public static void register(Api api) {
        api.on("/api/activity/getShareUrl/", ShareApi::shareUrl)
                .on("/api/product/successShareProduct/", ShareApi::shared)
                .on("/api/account/shareLoginSuccess/", ShareApi::signedIn)
                .on("/api/ajax/flagAffiliate/", ShareApi::affiliate);
    }

    /** id is a product id; the link is the product's page, tagged with the payload when one is given. */
    static Object shareUrl(Call c) {
        Store.Product p = c.product(c.str("id"));
        String url = p.url() + (c.str("payload").isEmpty() ? "" : "?utm_code=" + c.str("payload"));
        return obj("url", url, "image", p.image(null), "title", p.name, "content", p.description);
    }

    static java.util.Map<String, Object> coupon(Call c, int count, int type) {
        JsonObject cp = ProductPageApi.page(c.store).getAsJsonObject("shareCoupon");
        return obj("type", type, "couponCount", count, "coupon_name", cp.get("name").getAsString(),
                "coupon_expired_desc", cp.get("description").getAsString(), "commission", cp.get("commission").getAsString(),
                "coupon_count_tips", count + " coupons", "receive_coupon_tips", "Share and get " + cp.get("name").getAsString() + " for your next order.",
                "third_tips", "", "third_step_title", "Earn more with your shares", "third_step_content",
                "Join the affiliate program and earn " + cp.get("commission").getAsString() + " of every order your friends place.");
    }

    /**
     * A share of products_id on share_type (1..9). Type 1: a first share; type 3: this product was
     * shared before by the same user or guest. couponCount counts the products shared.
     */
    static Object shared(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        int shareType = c.num("share_type", 0);
        if (shareType < 1 || shareType > 9) throw Api.fail(Api.FAILED, "This share channel is not supported.");
        Store.User u = c.user();
        String who = u != null ? "u" + u.id : "s" + c.session.id;
        ReviewApi.Book book = ReviewApi.book(c.store);
        boolean first = book.shares.add(who + ":" + p.id);
        int count = 0;
        for (String s : book.shares) if (s.startsWith(who + ":")) count++;
        return coupon(c, count, first ? 1 : 3);
    }

    /** After a guest signed in from the share popup: the share coupon goes into the account. */
    static Object signedIn(Call c) {
        Store.User u = c.needUser();
        String code = ProductPageApi.page(c.store).getAsJsonObject("shareCoupon").get("code").getAsString();
        u.coupons.add(code);
        int count = 0;
        for (String s : ReviewApi.book(c.store).shares) if (s.startsWith("u" + u.id + ":") || s.startsWith("s" + c.session.id + ":")) count++;
        return coupon(c, Math.max(1, count), 1);
    }

    /** The affiliate page for a signed-in user (is_login 0); a guest is sent to sign in (is_login 1). */
    static Object affiliate(Call c) {
        Store.User u = c.user();
        return obj("code", 0, "is_login", u == null ? 1 : 0, "message", "",
                "url", u == null ? "/login.html" : "/affiliateCenter/commissionDetail.html");
    }
}
