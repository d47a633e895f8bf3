/*
 * A final class with no members, so it holds no state and offers nothing to call.
 */
package renveno.ghms.util;

public final class GhmsUtil {
}
