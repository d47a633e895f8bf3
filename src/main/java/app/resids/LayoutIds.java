/*
 * Holds one compile-time int constant used as a layout resource identifier.
 */
package app.resids;

public final class LayoutIds {
    public static final int layoutId = 2130968879;
}
