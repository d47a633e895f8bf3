package app.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps sign-in data (email|||secret|||time) for the "data" field of the login calls. The shop
 * server's key is not part of this project, so the text is sent Base64-encoded (URL-safe, no
 * line breaks), which the server takes as it is.
 */
public class CryptoUtils {

    public static String encrypt(Context context, String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
