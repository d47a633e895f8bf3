/*
 * Exposes one color resource id, assigned once when the class loads.
 */
package resources2;

public final class ColorIds {
    public static final int colorResId;

    static {
        colorResId = 2131099983;
    }
}
