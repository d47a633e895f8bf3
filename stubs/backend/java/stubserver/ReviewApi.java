// Stand-in for the app's shop server: reviews and questions of products. Reviews are read with
// filters and liked; a signed-in user who bought a product may review it once, with photos
// uploaded first. Questions are read per product, asked, and listed per user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.obj;

public class ReviewApi {

    public static class Review {
        public String id, productId, userId, name, text, date, color, size, fit, reply = "";
        public int rating;
        public List<String> images = new ArrayList<>();
        public final Set<String> likes = new HashSet<>();
    }

    public static class Question {
        public String id, productId, userId, name, topic, content, date, reply = "", replyDate = "";
    }

    /** What the product part keeps per store: reviews, questions, uploads, opened gift boxes, tokens. */
    public static class Book {
        public final List<Review> reviews = new ArrayList<>();
        public final List<Question> questions = new ArrayList<>();
        public final Map<String, String> uploads = new HashMap<>();
        public final Set<String> openedBoxes = new HashSet<>();
        public final Map<String, String> snapTokens = new HashMap<>();
        public final Set<String> shares = new HashSet<>();
    }

    private static final Map<Store, Book> BOOKS = new WeakHashMap<>();
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public static void register(Api api) {
        api.on("/api/product/reviewsList/", ReviewApi::reviews)
                .on("/api/review/diggProductReview/", ReviewApi::like)
                .on("/api/product/canWriteReview/", ReviewApi::canWrite)
                .on("/api/account/orderComment/", ReviewApi::orderForm)
                .on("/api/review/uploadReviewImage/", ReviewApi::upload)
                .on("/api/review/appSubmitReview/", ReviewApi::submit)
                .on("/api/question/viewMoreQuestion/", ReviewApi::questions)
                .on("/api/question/submitQuestion/", ReviewApi::ask)
                .on("/api/account/myQuestionsApp/", ReviewApi::myQuestions);
    }

    public static synchronized Book book(Store store) {
        return BOOKS.computeIfAbsent(store, ReviewApi::seed);
    }

    private static Book seed(Store store) {
        Book b = new Book();
        JsonObject page = store.data.getAsJsonObject("productPage");
        for (JsonElement e : page.getAsJsonArray("reviews")) {
            JsonObject o = e.getAsJsonObject();
            Review r = new Review();
            r.id = o.get("id").getAsString();
            r.productId = o.get("productId").getAsString();
            r.name = o.get("name").getAsString();
            r.rating = o.get("rating").getAsInt();
            r.text = o.get("text").getAsString();
            r.date = o.get("date").getAsString();
            r.color = o.get("color").getAsString();
            r.size = o.get("size").getAsString();
            r.fit = o.get("fit").getAsString();
            r.reply = o.get("reply").getAsString();
            for (JsonElement i : o.getAsJsonArray("images")) r.images.add("/img/" + i.getAsString() + ".png");
            b.reviews.add(r);
        }
        for (JsonElement e : page.getAsJsonArray("questions")) {
            JsonObject o = e.getAsJsonObject();
            Question q = new Question();
            q.id = o.get("id").getAsString();
            q.productId = o.get("productId").getAsString();
            q.name = o.get("name").getAsString();
            q.topic = o.get("topic").getAsString();
            q.content = o.get("content").getAsString();
            q.date = o.get("date").getAsString();
            q.reply = o.get("reply").getAsString();
            q.replyDate = o.get("replyDate").getAsString();
            b.questions.add(q);
        }
        return b;
    }

    // ---- reviews ----

    static List<Review> reviewsOf(Store store, String productId) {
        List<Review> out = new ArrayList<>();
        for (Review r : book(store).reviews) if (r.productId.equals(productId)) out.add(0, r);
        return out;
    }

    static Map<String, Object> item(Call c, Review r) {
        Store.User u = c.user();
        return obj("reviews_id", r.id, "products_id", r.productId, "customers_id", r.userId == null ? "" : r.userId,
                "customers_name", r.name, "reviews_rating", String.valueOf(r.rating), "date_added", r.date,
                "reviews_text", r.text, "good", String.valueOf(r.likes.size()),
                "is_Digg", u != null && r.likes.contains(u.id), "reviews_reply_text", r.reply,
                "reviews_reply_date", r.reply.isEmpty() ? "" : r.date, "product_color", r.color, "product_size", r.size,
                "fit_in", r.fit, "review_image", r.images, "avatars_url", "");
    }

    /** Review counts and average (ReviewsBean.Stat). */
    static Map<String, Object> stat(List<Review> list) {
        int[] stars = new int[6];
        double sum = 0;
        for (Review r : list) {
            stars[r.rating]++;
            sum += r.rating;
        }
        Map<String, Object> stat = obj("amount", String.valueOf(list.size()),
                "average", list.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / list.size()),
                "score", list.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / list.size()));
        for (int s = 1; s <= 5; s++) stat.put("start" + s, String.valueOf(stars[s]));
        return stat;
    }

    /** The preview on the product page (ProductInfoBean.reviews): counts, average and the newest three. */
    static Map<String, Object> preview(Call c, Store.Product p) {
        List<Review> list = reviewsOf(c.store, p.id);
        List<Object> top = new ArrayList<>();
        for (int i = 0; i < list.size() && i < 3; i++) top.add(item(c, list.get(i)));
        return obj("count", list.size(), "stat", stat(list), "list", top, "page", "1", "totalPage", "1");
    }

    /** type 0 all, 1..5 that many stars, 100 with photos. Says whether the user may write one (review.review_type 3). */
    static Object reviews(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        List<Review> all = reviewsOf(c.store, p.id);
        int type = c.num("type", 0);
        List<Object> shown = new ArrayList<>();
        int photos = 0;
        int[] stars = new int[6];
        for (Review r : all) {
            if (!r.images.isEmpty()) photos++;
            stars[r.rating]++;
            if (type == 0 || (type == 100 && !r.images.isEmpty()) || r.rating == type) shown.add(item(c, r));
        }
        List<Object> filters = new ArrayList<>();
        filters.add(obj("name", "All", "count", all.size(), "type", 0));
        filters.add(obj("name", "Photos", "count", photos, "type", 100));
        for (int s = 5; s >= 1; s--) filters.add(obj("name", s + " stars", "count", stars[s], "type", s));
        Map<String, Object> result = ProductPageApi.pageOf(c, shown, "size", 16);
        result.put("count", all.size());
        result.put("stat", stat(all));
        result.put("filterList", filters);
        String why = whyNotReview(c, p);
        result.put("review", obj("review_type", why == null ? 3 : 0, "msg", why == null ? "" : why, "order_id", ""));
        return result;
    }

    /** A like of a review by the signed-in user; a second like takes it back. Answers the new count. */
    static Object like(Call c) {
        Store.User u = c.needUser();
        for (Review r : book(c.store).reviews)
            if (r.id.equals(c.str("review_id")) && r.productId.equals(c.str("product_id"))) {
                if (!r.likes.add(u.id)) r.likes.remove(u.id);
                return String.valueOf(r.likes.size());
            }
        throw Api.fail(Api.NOT_FOUND, "This review does not exist.");
    }

    static boolean bought(Store.User u, String productId) {
        for (Store.Order o : u.orders)
            for (Map<String, Object> l : o.lines) if (productId.equals(String.valueOf(l.get("products_id")))) return true;
        return false;
    }

    /** Why the signed-in user may not review the product, or null when they may. */
    static String whyNotReview(Call c, Store.Product p) {
        Store.User u = c.user();
        if (u == null) return "Please sign in first.";
        if (!bought(u, p.id)) return "You can review a product after you have bought it.";
        for (Review r : book(c.store).reviews) if (r.productId.equals(p.id) && u.id.equals(r.userId)) return "You have reviewed this product already.";
        return null;
    }

    static Map<String, Object> serviceRating(Store store) {
        JsonObject labels = store.data.getAsJsonObject("productPage").getAsJsonObject("serviceLabels");
        Map<String, Object> rating = new LinkedHashMap<>();
        for (String key : labels.keySet()) {
            List<Object> list = new ArrayList<>();
            JsonArray names = labels.getAsJsonArray(key);
            for (int i = 0; i < names.size(); i++) list.add(obj("label", names.get(i).getAsString(), "index", i + 1));
            rating.put(key, list);
        }
        return rating;
    }

    static Object canWrite(Call c) {
        c.needUser();
        Store.Product p = c.product(c.str("products_id"));
        String why = whyNotReview(c, p);
        Map<String, Object> detail = Views.card(c, p);
        detail.put("product_type", p.sizes.isEmpty() ? "other" : p.sizes.get(0).matches("\\d+") ? "shoe" : "clothing");
        detail.put("poa", "");
        List<Object> fit = new ArrayList<>();
        for (JsonElement e : c.store.data.getAsJsonObject("productPage").getAsJsonArray("fitOptions")) fit.add(e);
        return obj("status", why == null, "msg", why == null ? "" : why, "detail", detail,
                "avg_score", stat(reviewsOf(c.store, p.id)).get("average"), "review_amount", String.valueOf(reviewsOf(c.store, p.id).size()),
                "canShowLicense", false, "rating", serviceRating(c.store), "clothing_option_size", fit, "clothing_default", "True to size");
    }

    /** The products of one of the user's orders not reviewed yet (UnCommendProductBean). */
    static Object orderForm(Call c) {
        Store.User u = c.needUser();
        Store.Order order = null;
        for (Store.Order o : u.orders) if (o.id.equals(c.str("orders_id"))) order = o;
        if (order == null) throw Api.fail(Api.NOT_FOUND, "This order does not exist.");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> l : order.lines) {
            Store.Product p = c.store.products.get(String.valueOf(l.get("products_id")));
            boolean done = false;
            for (Review r : book(c.store).reviews) if (r.productId.equals(p.id) && u.id.equals(r.userId)) done = true;
            if (done) continue;
            list.add(obj("orders_id", order.id, "products_id", p.id, "products_name", p.name, "products_image", p.image(null),
                    "products_model", p.sku, "format_products_price", c.money(p.unitPrice()), "attribute_text", String.valueOf(l.getOrDefault("attribute_text", "")),
                    "product_type", p.sizes.isEmpty() ? "other" : "clothing"));
        }
        return obj("list", list, "rating", serviceRating(c.store));
    }

    /** A photo for a review (multipart: products_id and imageFiles). The stand-in keeps its name only. */
    static Object upload(Call c) {
        Store.User u = c.needUser();
        String body = c.body == null ? "" : c.body;
        Matcher m = FILE_NAME.matcher(body);
        if (!body.contains("name=\"imageFiles\"") || !m.find() || m.group(1).isEmpty())
            throw Api.fail(Api.FAILED, "Please choose a photo.");
        String name = "review-" + c.store.nextId();
        book(c.store).uploads.put(name, u.id);
        return obj("imageName", name, "image", "/img/" + name + ".png");
    }

    /**
     * The review form as JSON: review_data (one entry per product: products_id, rate 1..5, comment of
     * at least three words, img names uploaded by this user, fit_option_selected).
     */
    static Object submit(Call c) {
        Store.User u = c.needUser();
        JsonObject form;
        try {
            form = JsonParser.parseString(c.body).getAsJsonObject();
        } catch (Exception e) {
            throw Api.fail(Api.FAILED, "The review could not be read.");
        }
        JsonArray data = form.has("review_data") ? form.getAsJsonArray("review_data") : new JsonArray();
        if (data.size() == 0) throw Api.fail(Api.FAILED, "Please rate the item and write your review");
        List<Review> made = new ArrayList<>();
        Book book = book(c.store);
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            Store.Product p = c.product(o.has("products_id") ? o.get("products_id").getAsString() : "");
            String why = whyNotReview(c, p);
            if (why != null) throw Api.fail(Api.FAILED, why);
            int rate = o.has("rate") ? Math.round(o.get("rate").getAsFloat()) : 0;
            if (rate < 1 || rate > 5) throw Api.fail(Api.FAILED, "Please rate the item and write your review");
            String text = o.has("comment") && !o.get("comment").isJsonNull() ? o.get("comment").getAsString().trim() : "";
            if (text.split("\\s+").length < 3) throw Api.fail(Api.FAILED, "Please write at least three words about " + p.name + ".");
            Review r = new Review();
            r.id = c.store.nextId();
            r.productId = p.id;
            r.userId = u.id;
            r.name = u.nickname;
            r.rating = rate;
            r.text = text;
            r.date = LocalDate.now().toString();
            r.color = "";
            r.size = "";
            r.fit = fitName(c.store, o.has("fit_option_selected") ? o.get("fit_option_selected").getAsInt() : -1);
            if (o.has("img"))
                for (JsonElement i : o.getAsJsonArray("img")) {
                    String name = i.getAsString();
                    if (!u.id.equals(book.uploads.get(name))) throw Api.fail(Api.FAILED, "A photo of this review was not uploaded.");
                    r.images.add("/img/" + name + ".png");
                }
            made.add(r);
        }
        book.reviews.addAll(made);
        return "Thank you for your review!";
    }

    static String fitName(Store store, int value) {
        for (JsonElement e : store.data.getAsJsonObject("productPage").getAsJsonArray("fitOptions"))
            if (e.getAsJsonObject().get("value").getAsInt() == value) return e.getAsJsonObject().get("name").getAsString();
        return "";
    }

    // ---- questions ----

    static List<Object> topics(Store store) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonObject("productPage").getAsJsonArray("topics")) out.add(e.getAsString());
        return out;
    }

    static Map<String, Object> question(Question q) {
        return obj("id", q.id, "products_id", q.productId, "customers_id", q.userId == null ? "" : q.userId, "customers_name", q.name,
                "title", q.topic, "content", q.content, "add_time", q.date, "admin_name", q.reply.isEmpty() ? "" : "Shop staff",
                "reply_content", q.reply, "reply_time", q.replyDate, "is_reply", q.reply.isEmpty() ? "0" : "1", "avatar_url", "");
    }

    /** The questions of one product, newest first; the first page also carries the topics to ask under. */
    static Object questions(Call c) {
        Store.Product p = c.product(c.str("products_id"));
        List<Object> list = new ArrayList<>();
        for (Question q : book(c.store).questions) if (q.productId.equals(p.id)) list.add(0, question(q));
        Map<String, Object> result = ProductPageApi.pageOf(c, list, "size", 16);
        result.put("topic", topics(c.store));
        return result;
    }

    /** A new question (question = text, topic, products_id, name). Empty text or an unknown topic is refused. */
    static Object ask(Call c) {
        Store.User u = c.needUser();
        Store.Product p = c.product(c.str("products_id"));
        String text = c.need("question", "your question");
        String topic = c.need("topic", "a topic");
        if (!topics(c.store).contains(topic)) throw Api.fail(Api.FAILED, "Please choose a topic.");
        Question q = new Question();
        q.id = c.store.nextId();
        q.productId = p.id;
        q.userId = u.id;
        q.name = c.str("name").isEmpty() ? u.nickname : c.str("name");
        q.topic = topic;
        q.content = text;
        q.date = LocalDate.now().toString();
        book(c.store).questions.add(q);
        return obj("msg", "Thank you! We will answer your question soon.", "id", q.id);
    }

    /** The signed-in user's questions grouped by product (MyQuestionProductBean with questionList). */
    static Object myQuestions(Call c) {
        Store.User u = c.needUser();
        Map<String, List<Object>> byProduct = new LinkedHashMap<>();
        for (Question q : book(c.store).questions)
            if (u.id.equals(q.userId)) byProduct.computeIfAbsent(q.productId, k -> new ArrayList<>()).add(0, obj(
                    "id", q.id, "products_id", q.productId, "customers_id", u.id, "name", u.nickname, "title", q.topic,
                    "content", q.content, "add_time", q.date, "is_reply", q.reply.isEmpty() ? "0" : "1",
                    "reply_content", q.reply, "reply_time", q.replyDate, "admin_name", q.reply.isEmpty() ? "" : "Shop staff", "avatars", ""));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byProduct.entrySet()) {
            Store.Product p = c.store.products.get(e.getKey());
            list.add(obj("products_id", p.id, "products_name", p.name, "image_url", p.image(null),
                    "format_final_price", c.money(p.unitPrice()), "format_products_price", c.money(p.price),
                    "discount", p.discountPercent(), "questionCount", e.getValue().size(), "questionList", e.getValue()));
        }
        Map<String, Object> result = ProductPageApi.pageOf(c, list, "pageSize", 16);
        result.put("topic", topics(c.store));
        return result;
    }
}
