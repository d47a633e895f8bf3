// Stand-in for the mask-format EditText library (com.nc.maskformatedittext), whose classes the app
// imports under the packages formatter, cursor, maskformat and maskpattern: no registry here
// serves it. Own code, written from the app's callers.
package cursor;

/**
 * Which positions of a masked text hold a mask character (a separator such as " " or "."),
 * so that the cursor can step over them.
 */
public class CursorMap {

    private final String mask;

    /**
     * @param mask the mask laid over the text: a slot character where the user's input goes and
     *             the separator itself elsewhere
     * @param slot the slot character
     */
    public CursorMap(String mask, char slot) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < mask.length(); i++) b.append(mask.charAt(i) == slot ? '\0' : mask.charAt(i));
        this.mask = b.toString();
    }

    /**
     * The mask character at this position, or "" where the user's input goes or past the end.
     */
    public String maskCharAt(int position) {
        if (position < 0 || position >= mask.length() || mask.charAt(position) == '\0') return "";
        return String.valueOf(mask.charAt(position));
    }
}
