/*
 * Exposes two fixed int constants, assigned once in a static initializer, for other classes to
 * read.
 */
package app.res2;

public final class LayoutIds {
	public static final int layoutResId;
	public static final int secondResId;
	static {
		layoutResId = 2131624081;
		secondResId = 2131624093;
	}
}
