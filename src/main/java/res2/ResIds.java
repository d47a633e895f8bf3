/*
 * Holds a single int constant, mainId, for use by other code.
 */
package res2;

public final class ResIds {
  public static final int mainId = 2131429876;
}
