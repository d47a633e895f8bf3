// Stand-in for the mask-format EditText library (com.nc.maskformatedittext), whose classes the app
// imports under the packages formatter, cursor, maskformat and maskpattern: no registry here
// serves it. Own code, written from the app's callers.
package maskformat;

import com.nc.maskformatedittext.exception.InvalidTextException;

import cursor.CursorMap;
import formatter.MaskFormatter;

/**
 * A digit mask such as "99 999 999 9999 99": each "9" takes one digit. The input is shown in the
 * alternative's form when one is set ("00.000.000/0000-00"), else in the pattern's own. Separators
 * of either are dropped from what is typed, digits beyond the pattern are cut off, and any other
 * character is refused.
 */
public class PatternMaskFormatter extends MaskFormatter {

    private static final char SLOT = '9';
    private final String pattern;

    public PatternMaskFormatter(String pattern) {
        this.pattern = pattern;
        this.cursorMap = new CursorMap(pattern, SLOT);
    }

    @Override
    public MaskFormatter bindText(String text) {
        cursorMap = alternative != null ? new CursorMap(alternative.getPattern(), '0') : new CursorMap(pattern, SLOT);
        return this;
    }

    @Override
    public String matchText(String text) throws InvalidTextException {
        String digits = digitsOf(text);
        String shown = alternative != null ? alternative.getPattern() : pattern;
        char slot = alternative != null ? '0' : SLOT;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < shown.length() && next < digits.length(); i++) {
            char p = shown.charAt(i);
            out.append(p == slot ? digits.charAt(next++) : p);
        }
        return out.toString();
    }

    @Override
    public String formatText(String text) {
        try {
            return digitsOf(text);
        } catch (InvalidTextException e) {
            return "";
        }
    }

    private String digitsOf(String text) throws InvalidTextException {
        StringBuilder digits = new StringBuilder();
        int slots = 0;
        for (int i = 0; i < pattern.length(); i++) if (pattern.charAt(i) == SLOT) slots++;
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                if (digits.length() < slots) digits.append(c);
            } else if (!isSeparator(c)) {
                throw new InvalidTextException();
            }
        }
        return digits.toString();
    }

    private boolean isSeparator(char c) {
        return (c != SLOT && pattern.indexOf(c) >= 0) || (alternative != null && alternative.isSeparator(c));
    }
}
