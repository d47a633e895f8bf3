// Stand-in for the parts of the Emarsys SDK core that the code calls, which is not served: local
// helpers only (checks, timestamps, request models); it sends nothing.
package com.emarsys.core.util;

public final class Assert {
    private Assert() {
    }

    /** Throws IllegalArgumentException with the given message when the value is null. */
    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
