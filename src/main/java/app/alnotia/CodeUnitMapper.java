/*
 * Picks the mapper for each UTF-16 code unit's range class, so ciphers can offset a unit and wrap
 * the result inside that class. Each mapper's shift output falls back into the class it came from.
 */
package app.alnotia;

public abstract class CodeUnitMapper {

    public static final CodeUnitMapper asciiMapper = new AsciiCodeUnitMapper();
    public static final CodeUnitMapper extendedMapper = new ExtendedCodeUnitMapper();
    public static final CodeUnitMapper bmpMapper = new BmpCodeUnitMapper();

    /**
     * Zero is tested first because it has no bits set and would otherwise reach the ASCII mapper,
     * whose outputs never include 0. Mask 0xF800 catches 0x800 and up, mask 0x0780 catches 0x80 to
     * 0x7FF, and the rest is 1 to 0x7F.
     */
    public static CodeUnitMapper forCodeUnit(int codeUnit) {
        if (codeUnit == 0) {
            return extendedMapper;
        }
        if ((codeUnit & 0xF800) != 0) {
            return bmpMapper;
        }
        if ((codeUnit & 0x0780) != 0) {
            return extendedMapper;
        }
        return asciiMapper;
    }

    public abstract int unshift(int codeUnit);

    public abstract int shift(int codeUnit);
}
