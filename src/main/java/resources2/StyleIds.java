/*
 * Holds two style resource ids, a theme and a dialog theme, set on class load.
 */
package resources2;

public final class StyleIds {
    public static final int themeResId;
    public static final int dialogThemeResId;

    static {
        themeResId = 2132017446;
        dialogThemeResId = 2132017447;
    }
}
