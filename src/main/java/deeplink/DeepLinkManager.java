package deeplink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import linkhandler.DeepLinkHandler;

/**
 * The table of which link patterns belong to which screen (by canonical class name), filled by
 * DeepLinkRegistry at start. A class may hold several patterns; brace segments such as
 * {mFromCategoryId} name the variable parts of a pattern.
 */
public class DeepLinkManager {

    /** One registered pattern of a screen. */
    public static class Entry {
        public final String pattern;
        public final String title;
        public final String description;

        Entry(String pattern, String title, String description) {
            this.pattern = pattern;
            this.title = title;
            this.description = description;
        }
    }

    private static final Map<String, List<Entry>> ENTRIES = new HashMap<>();
    private static final Map<String, DeepLinkHandler> HANDLERS = new HashMap<>();

    public static synchronized void reset() {
        ENTRIES.clear();
        HANDLERS.clear();
    }

    public static void register(String className, String pattern) {
        registerWithDescription(className, pattern, "", "");
    }

    public static synchronized void registerWithDescription(String className, String pattern, String title, String description) {
        List<Entry> entries = ENTRIES.get(className);
        if (entries == null) {
            entries = new ArrayList<>();
            ENTRIES.put(className, entries);
        }
        entries.add(new Entry(pattern, title, description));
    }

    public static synchronized void registerHandler(String className, DeepLinkHandler handler) {
        HANDLERS.put(className, handler);
    }
}
