/*
 * Maps code units 1 to 0x7F onto a 127-slot cycle 0 to 126, and wraps any offset result back into
 * 1 to 0x7F.
 */
package app.alnotia;

public final class AsciiCodeUnitMapper extends CodeUnitMapper {

    @Override
    public int unshift(int codeUnit) {
        return codeUnit - 1;
    }

    @Override
    public int shift(int codeUnit) {
        int result = codeUnit % 0x7F;
        // Java's % keeps the sign of its operand, so −1 is lifted to 126 and then returned as 127.
        if (result < 0) result += 0x7F;
        return result + 1;
    }
}
