// Stand-in for the app's own data-collection and log servers (page visits, behaviour records,
// search clicks, banner exposure, user tags, app logs, failed API calls), which the app's
// TrackingClient, RemoteLogger and ApiExceptionCollector reach on this machine through the same
// setting as the API (telmetix.api.base). Each call is kept, in the order it came, under the kind
// of data that it carries.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TrackingApi {
    private static final Map<Store, Map<String, List<Map<String, String>>>> EVENTS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Path of each kind of data, as TrackingClient joins it to its base. */
    static final String[][] KINDS = {
            {"visit", "/ServiceDataCollection/Appvisit/w"},
            {"testVersion", "/ServiceDataCollection/Appvisit/collectAppTestVersion"},
            {"record", "/ServiceDataCollection/Record/record"},
            {"click", "/ServiceDataCollection/WebSearch/RecordClick"},
            {"clickToDc", "/ServiceDataCollection/WebSearch/ajaxReportClickToDC"},
            {"dataToDc", "/ServiceDataCollection/WebSearch/ajaxReportDataToDC"},
            {"banner", "/collectBanner"},
            {"userTags", "/index.php"},
            {"log", "/applog"},
            {"apiException", "/collectException"}};

    public static void register(Api api) {
        for (String[] kind : KINDS)
            for (String base : new String[]{"", "/shop"})
                api.on(base + kind[1], c -> keep(c, kind[0]));
    }

    static Object keep(Call c, String kind) {
        if ("userTags".equals(kind) && !("record".equals(c.str("com")) && "appUserTags".equals(c.str("t"))))
            throw Api.fail(Api.NOT_FOUND, "No such command.");
        events(c.store, kind).add(new LinkedHashMap<>(c.params));
        return "";
    }

    /** What the app sent of one kind ("visit", "record", "banner", ...), oldest first. */
    public static List<Map<String, String>> events(Store store, String kind) {
        return EVENTS.computeIfAbsent(store, k -> new ConcurrentHashMap<>()).computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }
}
