/*
 * Exposes one fixed int constant, assigned once in a static initializer, for other classes to
 * read.
 */
package app.res2;

public final class AttrIds {
	public static final int resId;
	static {
		resId = 2130771988;
	}
}
