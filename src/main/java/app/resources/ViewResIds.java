/*
 * Two fixed integer resource IDs, assigned once when the class initializes.
 */
package app.resources;

public final class ViewResIds {
    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = 2131165371;
        secondResId = 2131165372;
    }
}
