/*
 * Holds an optional security provider and an optional random source for crypto code; both start
 * null with the no-argument constructor.
 */
package app.crypto;

import java.security.Provider;
import java.security.SecureRandom;

public class CryptoConfig {
    private Provider provider;
    private SecureRandom random;

    public CryptoConfig() {
        this(null, null);
    }

    public CryptoConfig(Provider provider, SecureRandom random) {
        this.provider = provider;
        this.random = random;
    }

    public Provider getProvider() {
        return provider;
    }

    public SecureRandom getRandom() {
        // With no random source set, each call creates a new SecureRandom, so separate callers do
        // not share one instance.
        return random == null ? new SecureRandom() : random;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setRandom(SecureRandom random) {
        this.random = random;
    }
}
