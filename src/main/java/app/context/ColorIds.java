/*
 * Holds one fixed integer color resource id as a compile-time constant.
 */
package app.context;

/**
 * Resource ids.
 */
public final class ColorIds {

    public static final int colorOne = 2131624001;
}
