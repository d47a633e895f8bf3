/*
 * Declares one compile-time int constant named icon, for reference from other code.
 */
package resources;

public final class IconIds{public static final int icon=2131231694;}
