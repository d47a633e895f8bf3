// Stand-in for the app's shop server, which can't be had here. A small HTTP server on the JDK's
// com.sun.net.httpserver that answers the app's form-encoded GET and POST calls on /api/... in the
// envelope the app's parsers read: {"code":"00","result":...} (with a returnCode when the handler
// set the call's status), or another code with msg/message when a rule refuses the call. Everything is kept in memory (Store), seeded from
// stubserver/shop-data.json. It also draws the /img/<name>.png pictures that its data names.
//
// Start: java -cp <classes>:gson-2.10.1.jar stubserver.ShopServer <port>   (port 0 picks a free one)
// Point the app's API base at http://127.0.0.1:<port>/shop (see baseUrl()).
// In-process: ShopServer s = new ShopServer(); int port = s.start(0); ... s.stop();
//
// Adding an area: write a class in this package, e.g. WishlistApi, with
//     static void register(Api api) { api.on("/api/account/wishlist/", call -> ...); }
// where the handler returns the "result" (a Map from Api.obj, a List, a String, a bean; a byte[]
// is sent as it is, as a PNG picture) or throws
// Api.fail(code, message). Use call.str/num for params, call.needUser() for signed-in calls,
// call.store for the data and Views for the shapes that several areas share. Then add
// WishlistApi::register to AREAS below. Paths are matched after Api.normalize, so write them as
// the app's ApiRequests does.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public class ShopServer {
    static final List<Consumer<Api>> AREAS = List.of(
            StartApi::register, HomeApi::register, CategoryApi::register, BrandApi::register, ProductApi::register,
            CartApi::register, AccountApi::register, AddressApi::register, OrderApi::register,
            BrowseApi::register,
            DealsApi::register,
            LaunchApi::register,
            LoginApi::register, SettingsApi::register,
            CheckoutApi::register, PayApi::register,

            OrdersApi::register, ProfileApi::register,
            ProductPageApi::register, ReviewApi::register, ShareApi::register,
            RewardsApi::register, AddressBookApi::register,
            TrackingApi::register);

    static final String SESSION_COOKIE = "SHOPSID";
    private static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    public final Api api;
    private HttpServer http;

    public ShopServer() {
        this(Store.load());
    }

    public ShopServer(Store store) {
        this.store = store;
        this.api = new Api(store);
        for (Consumer<Api> area : AREAS) area.accept(api);
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port that it got. */
    public int start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The base for the app's API setting. It carries a path because the app joins base + "/" +
     * "/api/...", and the JDK's server refuses a request that starts with "//"; "/shop//api/..." is
     * taken like "/api/...".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/shop";
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop server stand-in listening; API base: " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.matches(".*/img/[^/]+\\.png")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                send(ex, 200, "image/png", png(name));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                // A file upload: its parts are read by the handler from the raw body.
            } else if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
            } else {
                parseForm(body, params);
            }
            Map<String, Object> envelope;
            JsonElement json;
            int status = 200;
            byte[] picture = null;
            Api.Handler handler = api.find(path);
            synchronized (store) {
                Store.Session session = store.session(cookie(ex, SESSION_COOKIE));
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session.id + "; Path=/; HttpOnly");
                if (handler == null) {
                    status = 404;
                    envelope = Api.obj("code", "404", "msg", "No such path: " + path, "message", "No such path: " + path);
                } else {
                    try {
                        Call call = new Call(store, session, path, params, body);
                        Object result = handler.handle(call);
                        // A handler that answers with bytes answers with a PNG picture.
                        if (result instanceof byte[]) picture = (byte[]) result;
                        envelope = Api.obj("code", "00", "msg", "", "result", result == null || picture != null ? "" : result);
                        if (call.status != null) envelope.put("returnCode", call.status);
                    } catch (Api.Fail f) {
                        envelope = Api.obj("code", f.code, "msg", f.getMessage(), "message", f.getMessage());
                        if (f.result != null) envelope.put("result", f.result);
                    }
                }
                json = OUT.toJsonTree(envelope);
            }
            if (picture != null) {
                send(ex, 200, "image/png", picture);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            json = linksToServer(json, "http://" + (host != null ? host : "127.0.0.1:" + port()));
            send(ex, status, "application/json; charset=utf-8", OUT.toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String msg = String.valueOf(e);
            send(ex, 500, "application/json; charset=utf-8", OUT.toJson(Api.obj("code", "500", "msg", msg, "message", msg)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A string that starts with one "/" is a path on this server (a picture or a link): make it absolute. */
    static JsonElement linksToServer(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet()) o.add(k, linksToServer(o.get(k), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, linksToServer(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/") && !s.startsWith("//") && !s.contains(" ")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        return null;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A solid picture. Its colour is the name's last word when the data lists it under
     * imageColors ("p1001-red"), else one taken from the name; banners are wide.
     */
    byte[] png(String name) throws IOException {
        String word = name.substring(name.lastIndexOf('-') + 1).toLowerCase(Locale.ROOT);
        JsonObject colors = store.data.getAsJsonObject("imageColors");
        Color color = colors.has(word) ? Color.decode(colors.get(word).getAsString())
                : Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        int w = name.startsWith("banner") || name.startsWith("head") || name.startsWith("cate-banner") ? 375 : 120;
        int h = name.startsWith("head") ? 60 : name.startsWith("banner") || name.startsWith("cate-banner") ? 160 : name.startsWith("p") ? 160 : 120;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
