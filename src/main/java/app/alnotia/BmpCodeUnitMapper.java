/*
 * Maps code units 0x800 to 0xFFFF onto a 0xF800-slot cycle starting at 0, and wraps shifted values
 * back into 0x800 to 0xFFFF.
 */
package app.alnotia;

public final class BmpCodeUnitMapper extends CodeUnitMapper {

    /**
     * Modulo that never goes negative: wrapMod(−1, 0xF800) is 0xF7FF.
     */
    private static int wrapMod(int value, int mod) {
        int result = value % mod;
        if (result < 0) result += mod;
        return result;
    }

    @Override
    public int unshift(int codeUnit) {
        return codeUnit - 0x0800;
    }

    @Override
    public int shift(int codeUnit) {
        return wrapMod(codeUnit, 0xF800) + 0x0800;
    }
}
