// Stand-in for the app's shop server: the table of paths and their handlers, with the small
// helpers that every area class uses to build answers and refusals.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Api {

    /** Answers one call; what it returns becomes the envelope's "result". */
    public interface Handler {
        Object handle(Call call);
    }

    /** A refused call: answered with this code and message instead of "00". */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;
        /** What the refusal carries besides its message, as the envelope's "result" (or null). */
        public Object result;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Codes of refusals. 20001 and 40001 are the ones the app's screens test for. */
    public static final String FAILED = "10001", NOT_FOUND = "10004", NOT_SIGNED_IN = "20001", EMAIL_TAKEN = "40001";

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    public Api(Store store) {
        this.store = store;
    }

    /** Registers a path, written as the app writes it ("/api/shopcart/actionCart/" or "shopcart/actionCart"). */
    public Api on(String path, Handler handler) {
        handlers.put(normalize(path), handler);
        return this;
    }

    public Handler find(String path) {
        return handlers.get(normalize(path));
    }

    /**
     * One key per endpoint: no query, no empty segments, lower case, and nothing up to and with the
     * first "api" segment. So "/API/shopcart/addProduct/?x=1", "api/shopcart/addproduct" and
     * "/shop//api/shopcart/addProduct/" all give "shopcart/addproduct"; "dynamic/home" stays.
     */
    public static String normalize(String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        p = p.toLowerCase(Locale.ROOT).replaceAll("/+", "/").replaceAll("^/|/$", "");
        List<String> segments = new ArrayList<>(List.of(p.split("/")));
        int api = segments.indexOf("api");
        return api < 0 ? p : String.join("/", segments.subList(api + 1, segments.size()));
    }

    public static Fail fail(String code, String message) {
        return new Fail(code, message);
    }

    /** An ordered JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * One page of a list, in the shape the list parsers read: result.{listKey, page, pageSize,
     * total, totalPage}. page and pageSize come from the call's params.
     */
    public static Map<String, Object> page(Call call, List<?> items, String listKey, int defaultSize) {
        int size = Math.max(1, call.num("pageSize", defaultSize));
        int total = items.size();
        int pages = Math.max(1, (total + size - 1) / size);
        int page = Math.max(1, call.num("page", 1));
        int from = Math.min(total, (page - 1) * size);
        return obj(listKey, new ArrayList<>(items.subList(from, Math.min(total, from + size))),
                "page", page, "pageSize", size, "total", total, "totalPage", pages);
    }
}
