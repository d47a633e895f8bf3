/*
 * Mutable pair of x and y scale factors that defaults to 1 by 1.
 */
package animation2;

public class Scale {
  private float scaleX;
  private float scaleY;

  public Scale(float x, float y) {
    scaleX = x;
    scaleY = y;
  }

  public void set(float x, float y) {
    scaleX = x;
    scaleY = y;
  }

  public Scale() {
    this(1.f, 1.f);
  }

  /**
   * Uses exact == on floats, so values that differ only by rounding count as unequal.
   */
  public boolean isEqualTo(float x, float y) {
    return scaleX == x && scaleY == y;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  @Override public String toString() {
    return getScaleX() + "x" + getScaleY();
  }
}
