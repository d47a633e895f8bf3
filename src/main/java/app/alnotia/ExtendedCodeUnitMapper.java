/*
 * Maps 0 and 0x80 to 0x7FF onto a 0x781-slot cycle, where 0 is slot 0 and 0x80 to 0x7FF are slots
 * 1 to 0x780, so 0 can be shifted in and out like any other unit.
 */
package app.alnotia;

public final class ExtendedCodeUnitMapper extends CodeUnitMapper {

    @Override
    public int unshift(int codeUnit) {
        if (codeUnit == 0) {
            return 0;
        }
        return codeUnit - 0x7F;
    }

    @Override
    public int shift(int codeUnit) {
        int result = codeUnit % 0x0781;
        // A zero remainder is slot 0, which maps back to code unit 0 rather than 0x7F.
        if (result == 0) return 0;
        if (result < 0) result += 0x0781;
        return result + 0x7F;
    }
}
