// Stand-in for the app's shop server: the data that it keeps in memory. The catalogue is seeded
// from shop-data.json on the class path; users, sessions, carts, orders and the rest are made at
// run time and kept per user (the cart also per guest session before login).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    static final Gson GSON = new Gson();

    public static class Product {
        public String id, name, sku, category, brand, added, description, video;
        public double price, special;
        public int stock, sold;
        public float rating;
        public List<String> colors = new ArrayList<>(), sizes = new ArrayList<>();

        public double unitPrice() { return special > 0 ? special : price; }
        public int discountPercent() { return special > 0 ? (int) Math.round((1 - special / price) * 100) : 0; }
        public String image(String color) { return "/img/p" + id + "-" + (color == null ? colors.isEmpty() ? "item" : colors.get(0) : color).toLowerCase(Locale.ROOT) + ".png"; }
        public String url() { return "/prod-" + id + ".html"; }
    }

    public static class Category {
        public String id, name, parent, gender, image;
        public String url() { return "/cate-" + id + ".html"; }
    }

    public static class Brand {
        public String id, name, category, description;
        /** The brand's page on the shop's site; the app knows it by the site's host, as no other form. */
        public String url() { return "https://m.shop.example/" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + "-brand-" + id + ".html"; }
    }

    public static class Coupon {
        public String code, name, description, type, expires;
        public double value, minTotal;
        public boolean newUser, exchange;

        public boolean expired() { return LocalDate.parse(expires).isBefore(LocalDate.now()); }
        public double discountOn(double subtotal) { return Math.min(subtotal, "percent".equals(type) ? subtotal * value / 100 : value); }
    }

    public static class Currency { public String code, name, symbol; public double rate; }

    /** One cart line: a product in one colour/size (option id to value id). */
    public static class Line {
        public String id, productId;
        public Map<String, String> attrs = new LinkedHashMap<>();
        public int qty;
        public boolean selected = true;
    }

    public static class Cart {
        public final LinkedHashMap<String, Line> lines = new LinkedHashMap<>();
        public int count() { int n = 0; for (Line l : lines.values()) n += l.qty; return n; }
    }

    /** Field names are those of the app's AddressBean. */
    public static class Address {
        public String address_book_id, customers_id, entry_firstname, entry_lastname, entry_street_address, entry_street_address2,
                entry_country_id, entry_zone_id, entry_state, entry_city, entry_city_id, entry_postcode, entry_phone,
                entry_blocks, entry_blocks_id, entry_landmark, countries_name, countries_iso_code_2, countries_phone_code, state_code,
                tax_id_type, tax_id_number;
        @com.google.gson.annotations.SerializedName("default")
        public String defaultStr = "0";
    }

    public static class Order {
        public String id, userId, status, date, payCode, shipCode, couponCode, grandTotal;
        /** Lines and totals as shown when the order was made, in the currency of that moment. */
        public List<Map<String, Object>> lines = new ArrayList<>(), totalList = new ArrayList<>();
        public Address address;
        public Totals totals;
        public int points;
    }

    public static class Totals {
        public double subtotal, discount, shipping, total;
        public int quantity, selectedQuantity;
        public String coupon;
    }

    public static class User {
        public String id, email, pwdHash, nickname = "", gender = "", created;
        public final Cart cart = new Cart();
        public final List<Order> orders = new ArrayList<>();
        public final LinkedHashSet<String> wishlist = new LinkedHashSet<>();
        public final List<Address> addresses = new ArrayList<>();
        public final LinkedHashSet<String> coupons = new LinkedHashSet<>();
        public int points;
        /** Checkout choices: coupon applied, address, shipping and payment method. */
        public String couponCode, addressId, shipCode, payCode;
    }

    public static class Session {
        public String id, userId, currency;
        public final Cart cart = new Cart();
    }

    public final JsonObject data;
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Brand> brands = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final Map<String, Currency> currencies = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> usersByEmail = new HashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Push tokens and push switches, per device id. */
    public final Map<String, Map<String, Object>> devices = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(20000);

    public Store(JsonObject data) {
        this.data = data;
        for (Product p : GSON.fromJson(data.get("products"), Product[].class)) products.put(p.id, p);
        for (Category c : GSON.fromJson(data.get("categories"), Category[].class)) categories.put(c.id, c);
        for (Brand b : GSON.fromJson(data.get("brands"), Brand[].class)) brands.put(b.id, b);
        for (Coupon c : GSON.fromJson(data.get("coupons"), Coupon[].class)) coupons.put(c.code.toUpperCase(Locale.ROOT), c);
        for (Currency c : GSON.fromJson(data.get("currencies"), Currency[].class)) currencies.put(c.code, c);
    }

    public static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("shop-data.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/shop-data.json from the class path", e);
        }
    }

    public String nextId() { return String.valueOf(ids.incrementAndGet()); }

    public String setting(String key) { return data.getAsJsonObject("settings").get(key).getAsString(); }

    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) if (value != null && value.equalsIgnoreCase(o.get(field).getAsString())) return o;
        return null;
    }

    // ---- sessions and users ----

    /**
     * The session of this id. An id that it doesn't know (an earlier stand-in's) starts a new
     * session under that id, so the requests that an app sends together with it keep one session.
     */
    public Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            s = new Session();
            s.id = id != null ? id : UUID.randomUUID().toString().replace("-", "");
            sessions.put(s.id, s);
        }
        return s;
    }

    public User user(Session s) { return s.userId == null ? null : users.get(s.userId); }

    public User register(String email, String pwd, String nickname) {
        User u = new User();
        u.id = nextId();
        u.email = email;
        u.pwdHash = hash(email.toLowerCase(Locale.ROOT) + ":" + pwd);
        u.nickname = nickname == null || nickname.isEmpty() ? email.substring(0, email.indexOf('@')) : nickname;
        u.created = LocalDate.now().toString();
        for (Coupon c : coupons.values()) if (c.newUser) u.coupons.add(c.code);
        users.put(u.id, u);
        usersByEmail.put(email.toLowerCase(Locale.ROOT), u);
        return u;
    }

    public boolean checkPassword(User u, String pwd) { return u.pwdHash.equals(hash(u.email.toLowerCase(Locale.ROOT) + ":" + pwd)); }

    /** Signs the session in; what the guest put in the cart moves into the user's cart. */
    public void login(Session s, User u) {
        s.userId = u.id;
        for (Line l : new ArrayList<>(s.cart.lines.values())) {
            Line same = sameLine(u.cart, l.productId, l.attrs);
            if (same != null) same.qty += l.qty; else u.cart.lines.put(l.id, l);
        }
        s.cart.lines.clear();
    }

    static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- catalogue ----

    public List<Category> children(String parentId) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories.values()) if (c.parent.equals(parentId)) out.add(c);
        return out;
    }

    /** True when the product sits in the category or below it. */
    public boolean inCategory(Product p, String categoryId) {
        for (String id = p.category; id != null && !"0".equals(id); ) {
            if (id.equals(categoryId)) return true;
            Category c = categories.get(id);
            id = c == null ? null : c.parent;
        }
        return false;
    }

    public Category root(String categoryId) {
        Category c = categories.get(categoryId);
        while (c != null && !"0".equals(c.parent)) c = categories.get(c.parent);
        return c;
    }

    public String colorId(String name) { return data.getAsJsonObject("options").getAsJsonObject("colors").get(name).getAsString(); }
    public String sizeId(String name) { return data.getAsJsonObject("options").getAsJsonObject("sizes").get(name).getAsString(); }
    public String colorOption() { return data.getAsJsonObject("options").get("colorOptionId").getAsString(); }
    public String sizeOption() { return data.getAsJsonObject("options").get("sizeOptionId").getAsString(); }

    /** The value name of an option value id, e.g. "102" gives "Blue". */
    public String valueName(String valueId) {
        for (String group : new String[]{"colors", "sizes"})
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("options").getAsJsonObject(group).entrySet())
                if (e.getValue().getAsString().equals(valueId)) return e.getKey();
        return null;
    }

    public String attrsText(Line l) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : l.attrs.entrySet()) {
            if (b.length() > 0) b.append(" / ");
            b.append(e.getKey().equals(colorOption()) ? "Color: " : "Size: ").append(valueName(e.getValue()));
        }
        return b.toString();
    }

    // ---- cart and totals ----

    public Cart cart(Session s) {
        User u = user(s);
        return u != null ? u.cart : s.cart;
    }

    public Line sameLine(Cart cart, String productId, Map<String, String> attrs) {
        for (Line l : cart.lines.values()) if (l.productId.equals(productId) && l.attrs.equals(attrs)) return l;
        return null;
    }

    /** Units of a product in the cart, over all its lines. */
    public int inCart(Cart cart, String productId) {
        int n = 0;
        for (Line l : cart.lines.values()) if (l.productId.equals(productId)) n += l.qty;
        return n;
    }

    /** Why the coupon can't be used by this user on this subtotal, or null when it can. */
    public String couponProblem(User u, Coupon c, double subtotal, Session s) {
        if (c == null) return "This coupon code does not exist.";
        if (c.expired()) return "This coupon has expired.";
        if (u == null || !u.coupons.contains(c.code)) return "This coupon is not in your account.";
        if (subtotal < c.minTotal) return "This coupon needs a subtotal of at least " + money(c.minTotal, s) + ".";
        return null;
    }

    public JsonObject shipping(String code) {
        JsonObject first = list("shipping").get(0);
        JsonObject o = code == null ? null : find("shipping", "code", code);
        return o == null ? first : o;
    }

    public double shippingFee(JsonObject method, double subtotal) {
        double freeOver = method.get("freeOver").getAsDouble();
        return subtotal == 0 || freeOver > 0 && subtotal >= freeOver ? 0 : method.get("price").getAsDouble();
    }

    /** Totals of the selected lines, with the user's coupon when it still applies. */
    public Totals totals(Cart cart, User u, Session s) {
        Totals t = new Totals();
        for (Line l : cart.lines.values()) {
            Product p = products.get(l.productId);
            t.quantity += l.qty;
            if (l.selected && p.stock > 0) {
                t.selectedQuantity += l.qty;
                t.subtotal += p.unitPrice() * l.qty;
            }
        }
        if (u != null && u.couponCode != null) {
            Coupon c = coupons.get(u.couponCode);
            if (couponProblem(u, c, t.subtotal, s) == null) {
                t.coupon = c.code;
                t.discount = c.discountOn(t.subtotal);
            }
        }
        t.shipping = shippingFee(shipping(u == null ? null : u.shipCode), t.subtotal - t.discount);
        t.total = round(t.subtotal - t.discount + t.shipping);
        return t;
    }

    // ---- money ----

    public Currency currency(Session s) {
        Currency c = s == null || s.currency == null ? null : currencies.get(s.currency);
        return c != null ? c : currencies.get(setting("currency"));
    }

    public String money(double usd, Session s) {
        Currency c = currency(s);
        return c.symbol + String.format(Locale.ROOT, "%.2f", usd * c.rate);
    }

    public static double round(double v) { return Math.round(v * 100) / 100.0; }
}
