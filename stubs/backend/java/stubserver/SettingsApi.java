// Stand-in for the app's shop server: the settings and support screens — the currencies and the
// shopper's choice of one, the ways to reach customer service, the contact form with its topics
// and photos (also used for app suggestions), and the app release that the base settings offer.
//
// The release: when shop-data has an "appRelease" object, this area adds it to StartApi's
// ajax/getBaseSettings/ answer, as "updateVersion" (the home prompt) and "versionInfo" (the
// settings' version check); without one no update is offered.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.obj;

public class SettingsApi {

    /** One message sent through the contact form or the suggestion form. */
    public static class Message {
        public String topic, content, email, phone, username, orders, source;
        public List<String> images = new ArrayList<>();
    }

    static class State {
        final Set<String> uploads = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    static State state(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    /** The messages received so far, oldest first. */
    public static List<Message> messages(Store store) {
        return state(store).messages;
    }

    public static void register(Api api) {
        Api.Handler baseSettings = api.find("/api/ajax/getBaseSettings/");
        api.on("/api/ajax/getCurrencyList/", SettingsApi::currencies)
                .on("/api/ajax/setCountryCurrency/", SettingsApi::chooseCurrency)
                .on("api/v1/setting/contactUsMsg", SettingsApi::contactWays)
                .on("/api/article/getTopic/", SettingsApi::topics)
                .on("/api/article/uploadImg/", SettingsApi::uploadImage)
                .on("/api/article/submit/", SettingsApi::submit);
        if (baseSettings != null) api.on("/api/ajax/getBaseSettings/", c -> withRelease(c, baseSettings.handle(c)));
    }

    static Object currencies(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Currency cur : c.store.currencies.values()) list.add(obj("name", cur.code, "tag", cur.symbol));
        return list;
    }

    /** Prices are shown in the chosen currency from now on, for this session. */
    static Object chooseCurrency(Call c) {
        String code = c.need("toCurrency", "a currency").toUpperCase(Locale.ROOT);
        if (!c.store.currencies.containsKey(code)) throw Api.fail(Api.NOT_FOUND, "We don't take this currency.");
        c.session.currency = code;
        return "";
    }

    static JsonObject support(Call c) {
        return c.store.data.getAsJsonObject("support");
    }

    static Object contactWays(Call c) {
        JsonObject s = support(c);
        List<String> hours = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("hours")) hours.add(e.getAsString());
        return obj("liveChat", obj("des", s.get("liveChat").getAsString()),
                "facebookMessenger", obj("des", s.get("messenger").getAsString()),
                "callUs", obj("phone", s.get("phone").getAsString(), "timeDes", s.get("phoneNote").getAsString(), "timeMsg", hours));
    }

    /** The topics, and the signed-in shopper's orders, newest first, for the topics about an order. */
    static Object topics(Call c) {
        JsonObject s = support(c);
        List<Map<String, Object>> options = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            options.add(obj("topicId", t.get("id").getAsInt(), "questions_descriptions", t.get("name").getAsString(),
                    "is_pre_sales", t.get("afterSales").getAsBoolean() ? 2 : 1));
        }
        List<String> orders = new ArrayList<>();
        Store.User u = c.user();
        if (u != null) for (int i = u.orders.size() - 1; i >= 0; i--) orders.add(u.orders.get(i).id);
        return obj("hint", s.get("hint").getAsString(), "tip", "", "option", options, "orders", orders);
    }

    static JsonObject topic(Call c, String id) {
        for (JsonElement e : support(c).getAsJsonArray("topics"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** A photo for a message; the answer names it for the submit. */
    static Object uploadImage(Call c) {
        Matcher m = FILE_NAME.matcher(c.body);
        if (!m.find() || c.body.length() < 64) throw Api.fail(Api.FAILED, "Please choose a photo.");
        String ext = m.group(1).contains(".") ? m.group(1).substring(m.group(1).lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String name = "msg-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ext;
        state(c.store).uploads.add(name);
        return obj("imageName", name, "image", "/img/" + name.replace('.', '-') + ".png");
    }

    static Object submit(Call c) {
        String topicId = c.need("topic", "a topic");
        boolean suggestion = "app_suggestion".equals(topicId);
        JsonObject topic = suggestion ? null : topic(c, topicId);
        if (!suggestion && topic == null) throw Api.fail(Api.NOT_FOUND, "Please choose a topic.");
        String content = c.need("questions_content", "your message");
        int min = suggestion ? 2 : 5, max = suggestion ? 500 : 200;
        if (content.length() < min || content.length() > max)
            throw Api.fail(Api.FAILED, "Your message needs " + min + " to " + max + " characters.");
        String email = c.need("email", "your email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Api.fail(Api.FAILED, "Please enter a valid email address.");
        Message msg = new Message();
        msg.topic = topicId;
        msg.content = content;
        msg.email = email;
        msg.phone = c.str("phone");
        msg.username = c.str("username");
        msg.orders = c.str("order_number");
        msg.source = c.str("source");
        if (topic != null && topic.get("afterSales").getAsBoolean()) {
            Store.User u = c.needUser();
            Set<String> mine = new LinkedHashSet<>();
            for (Store.Order o : u.orders) mine.add(o.id);
            for (String id : msg.orders.split(","))
                if (!id.trim().isEmpty() && !mine.contains(id.trim())) throw Api.fail(Api.NOT_FOUND, "Order " + id.trim() + " is not in your account.");
            if (msg.orders.replace(",", "").trim().isEmpty()) throw Api.fail(Api.FAILED, "Please choose an order.");
        }
        State s = state(c.store);
        for (int i = 0; c.params.containsKey("imageNames[" + i + "]"); i++) {
            String name = c.str("imageNames[" + i + "]");
            if (!s.uploads.contains(name)) throw Api.fail(Api.NOT_FOUND, "A photo was not uploaded.");
            msg.images.add(name);
        }
        s.messages.add(msg);
        return "Thank you! We will reply to " + email + " soon.";
    }

    @SuppressWarnings("unchecked")
    static Object withRelease(Call c, Object settings) {
        JsonObject release = c.store.data.getAsJsonObject("appRelease");
        if (release == null || !(settings instanceof Map)) return settings;
        Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) settings);
        String version = release.get("version").getAsString();
        String file = release.get("file").getAsString();
        String notes = release.get("notes").getAsString();
        m.put("updateVersion", obj("version", version, "description", notes, "file_url", file,
                "version_type", release.get("forced").getAsBoolean() ? 2 : 1));
        m.put("versionInfo", obj("status", "1", "version_code", release.get("versionCode").getAsString(), "version", version,
                "description", notes, "file_url", file));
        return m;
    }
}
