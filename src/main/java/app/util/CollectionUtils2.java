/*
 * Treats null the same as an empty collection or map, so a caller can test a list that may be
 * missing in one call.
 */
package app.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for lists and other collections.
 */
public class CollectionUtils2 {

    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * isNotEmpty and hasItems give the same answer: both negate isEmpty, so null gives false.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasEntries(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
