/*
 * Holds one fixed integer attribute resource id as a compile-time constant.
 */
package attrs;

public final class AttrIds {
    public static final int attrValue = 2130969978;
}
