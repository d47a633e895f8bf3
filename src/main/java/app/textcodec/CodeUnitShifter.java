/*
 * Classifies a code unit into one of three ranges and returns the shared shifter for that range.
 */
package app.textcodec;

public abstract class CodeUnitShifter {
  public static final CodeUnitShifter lowPlaneShifter = new LowPlaneShifter();
  public static final CodeUnitShifter midPlaneShifter = new MidPlaneShifter();
  public static final CodeUnitShifter highPlaneShifter = new HighPlaneShifter();

  public abstract int shift(int codeUnit);
  public abstract int unshift(int shiftedCodeUnit);

  // Picks the shifter for the range the code unit falls in.
  public static CodeUnitShifter forCodeUnit(int codeUnit) {
    // Zero goes to the mid shifter. Otherwise, a unit at or above 0x800 is high, 0x80 to 0x7FF is
    // mid, and the rest are low.
    if (codeUnit == 0) {
      return midPlaneShifter;
    } else if ((codeUnit & 0xf800) != 0) {
      return highPlaneShifter;
    } else if ((codeUnit & 0x780) != 0) {
      return midPlaneShifter;
    } else {
      return lowPlaneShifter;
    }
  }
}
