/*
 * Receives a decrypted JWE message; a serializable factory builds a handler from an output string.
 */
package jose.callback;

import sdk.secure.core.jose.model.JweMessage;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface ResultHandler {
    void onResult(@NotNull JweMessage payload);

    interface HandlerFactory extends Serializable {
        @NotNull
        ResultHandler create(@NotNull String output);
    }
}
