/*
 * Holds one compile-time int constant used as a string resource identifier.
 */
package app.resids;

public final class StringIds {
    public static final int stringId = 2132018048;
}
