package util;

/**
 * Byte array helpers.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * A copy of the array, so later changes to either side stay apart; null stays null.
     */
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
