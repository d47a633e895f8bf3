/*
 * Declares one compile-time int constant named image, for reference from other code.
 */
package sorting;

public final class ImageIds{public static final int image=2131230894;}
