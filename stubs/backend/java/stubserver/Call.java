// Stand-in for the app's shop server: one request as the handlers see it (its params, its
// session and the signed-in user, if any).
package stubserver;

import java.util.Map;

public class Call {
    public final Store store;
    public final Store.Session session;
    public final String path;
    public final Map<String, String> params;
    public final String body;
    /** A status that a successful answer carries beside its code, as returnCode (or null). */
    public String status;

    public Call(Store store, Store.Session session, String path, Map<String, String> params, String body) {
        this.store = store;
        this.session = session;
        this.path = path;
        this.params = params;
        this.body = body;
    }

    /** The param, trimmed, or "" when it is absent. */
    public String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String need(String key, String label) {
        String v = str(key);
        if (v.isEmpty()) throw Api.fail(Api.FAILED, "Please enter " + label + ".");
        return v;
    }

    public Store.User user() {
        return store.user(session);
    }

    public Store.User needUser() {
        Store.User u = user();
        if (u == null) throw Api.fail(Api.NOT_SIGNED_IN, "Please sign in first.");
        return u;
    }

    public Store.Cart cart() {
        return store.cart(session);
    }

    public String money(double usd) {
        return store.money(usd, session);
    }

    public Store.Product product(String id) {
        Store.Product p = store.products.get(id);
        if (p == null) throw Api.fail(Api.NOT_FOUND, "This product does not exist.");
        return p;
    }
}
