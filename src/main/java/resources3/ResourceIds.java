/*
 * Holds one resource ID constant for a default icon, assigned in a static initializer.
 */
package resources3;

public final class ResourceIds {

    public static final int defaultIcon;

    static {
        defaultIcon = 2131230804;
    }
}
