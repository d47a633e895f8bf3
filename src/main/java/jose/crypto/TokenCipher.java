/*
 * Declares a serializable codec between JSON objects and encrypted string tokens under a shared
 * SecretKey. encrypt turns a JSONObject into a string and decrypt reverses it, reporting parse,
 * JOSE, JSON and key failures as checked exceptions.
 */
package jose.crypto;

import com.nimbusds.jose.JOSEException;

import java.io.Serializable;
import java.text.ParseException;

import javax.crypto.SecretKey;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.secure.core.jose.model.JoseKeyException;

public interface TokenCipher extends Serializable {
    @NotNull
    JSONObject decrypt(@NotNull String encryptMessage,
                       @NotNull SecretKey key)
            throws ParseException, JOSEException, JSONException, JoseKeyException;

    @NotNull
    String encrypt(@NotNull JSONObject message,
                   @NotNull SecretKey key) throws JSONException, JOSEException;
}
