// Stand-in for the mask-format EditText library (com.nc.maskformatedittext), whose classes the app
// imports under the packages formatter, cursor, maskformat and maskpattern: no registry here
// serves it. Own code, written from the app's callers.
package maskpattern;

/**
 * The form in which a pattern's input is shown, such as "00.000.000/0000-00": "0" marks a digit,
 * every other character is a separator shown between them.
 */
public class AlternativePatternMask {

    private final String pattern;

    public AlternativePatternMask(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * True when c is one of this pattern's separators.
     */
    public boolean isSeparator(char c) {
        return c != '0' && pattern.indexOf(c) >= 0;
    }
}
