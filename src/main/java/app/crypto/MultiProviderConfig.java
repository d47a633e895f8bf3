/*
 * Extends the crypto config with three more optional providers. Each getter falls back to the main
 * provider when its own is null, and returns null only if both are unset.
 */
package app.crypto;

import java.security.Provider;
import java.security.SecureRandom;

public final class MultiProviderConfig extends CryptoConfig {
    private Provider firstProvider;
    private Provider secondProvider;
    private Provider thirdProvider;

    public MultiProviderConfig() {
        this(null, null, null, null, null);
    }

    public MultiProviderConfig(Provider mainProvider, Provider firstProvider, Provider secondProvider,
                               Provider thirdProvider, SecureRandom random) {
        // mainProvider becomes the base provider, which is the fallback for all three getters
        // below.
        super(mainProvider, random);
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public Provider getSecondProvider() {
        return secondProvider == null ? getProvider() : secondProvider;
    }

    public Provider getFirstProvider() {
        return firstProvider == null ? getProvider() : firstProvider;
    }

    public Provider getThirdProvider() {
        return thirdProvider == null ? getProvider() : thirdProvider;
    }
}
