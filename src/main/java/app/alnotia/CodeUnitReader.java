/*
 * Walks a string one UTF-16 char at a time, returning each as an int; a surrogate pair comes back
 * as two separate units.
 */
package app.alnotia;

public final class CodeUnitReader {

    private final String text;

    private final int length;

    private int position = 0;

    public CodeUnitReader(String text) {
        this.text = text;
        this.length = text.length();
    }

    public boolean hasNext() {
        return position < length;
    }

    /**
     * Call only after hasNext returns true; past the end, charAt throws.
     */
    public int next() {
        final char ch = text.charAt(position);
        position++;
        return 0xFFFF & ((int) ch);
    }
}
