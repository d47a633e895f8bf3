/*
 * Holds one integer resource id, set once in a static initializer.
 */
package app.res;

public final class ResourceIds {
  static
{
    resourceId = 2131624079;
  }

  /**
   * 资源 id
   */
  public static final int resourceId;
}
