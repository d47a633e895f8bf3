/*
 * Holds two fixed integer string resource ids as compile-time constants.
 */
package cardinal;

public final class StringIds {
    public static final int errorTitle = 2131951991;
    public static final int errorMessage = 2131952942;
}
