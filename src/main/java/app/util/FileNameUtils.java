package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names and short keys made from text: safe file names, the last segment of a link, and
 * MD5 digests used as change keys.
 */
public class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * Keeps letters, digits, '-', '_' and '.'; every other character becomes '_'. E.g.
     * "order 12/3" gives "order_12_3".
     */
    public static String toFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The last path segment of a link without its query, e.g. "https://m.example/p-123.html?x=1"
     * gives "p-123.html"; "" when there is none.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String toMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key that changes whenever the text changes. */
    public static String hash(String text) {
        return toMd5(text);
    }

    /** As hash, for keys made of several joined fields. */
    public static String hashKey(String text) {
        return toMd5(text);
    }
}
