/*
 * Holds a single int resource id constant, assigned in a static initializer.
 */
package app.resources2;

public final class ResourceIds {
    public static final int resourceId;
    static {
        resourceId = 2131951855;
    }
}
