/*
 * Three fixed integer resource IDs, set in a static block so they are not compile-time constants
 * inlined into callers.
 */
package app.resources;

public final class LayoutResIds {
    public static final int firstResId;
    public static final int secondResId;
    public static final int thirdResId;

    static {
        firstResId = 2130968628;
        secondResId = 2130969184;
        thirdResId = 2130969478;
    }
}
