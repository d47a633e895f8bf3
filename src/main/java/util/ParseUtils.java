package util;

/**
 * Lenient number parsing for values that come as text from the server.
 */
public class ParseUtils {

    private ParseUtils() {
    }

    /** The number in the text, e.g. " 12.5 " gives 12.5; null or not a number gives 0. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
