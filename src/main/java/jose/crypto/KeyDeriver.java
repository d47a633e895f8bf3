/*
 * Declares a serializable strategy that derives a symmetric SecretKey from an elliptic-curve
 * public and private key pair, parameterised by the name of a key-wrapping algorithm.
 */
package jose.crypto;

import java.io.Serializable;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import javax.crypto.SecretKey;

import org.jetbrains.annotations.NotNull;

public interface KeyDeriver extends Serializable {
    @NotNull
    SecretKey deriveKey(@NotNull ECPublicKey publicKey,
                        @NotNull ECPrivateKey privateKey,
                        @NotNull String keyWrappingAlg);
}
