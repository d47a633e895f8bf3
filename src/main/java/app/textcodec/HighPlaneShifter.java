/*
 * Maps code units at or above 0x800 to and from a zero-based space, wrapping modulo 0xF800.
 */
package app.textcodec;

public final class HighPlaneShifter extends CodeUnitShifter {

  @Override
  public int shift(int rawCodeUnit) {
    // Negatives wrap: -5 becomes 0xF7FB, then 0xFFFB.
    return wrapModulo(rawCodeUnit, 0xf800) + 0x800;
  }

  @Override
  public int unshift(int shiftedCodeUnit) {
    return shiftedCodeUnit  - 0x800;
  }

  private static int wrapModulo(int value, int modulus) {
    int result = value % modulus;
    return result < 0 ? result + modulus : result;
  }
}
