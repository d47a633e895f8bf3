package app.crypto;

/***
 * Factory interface that creates {@link CryptoConfig} instances.
 *
 * @param <T> the type of config to be created.
 *
 */
public interface ProviderFactory<T extends CryptoConfig> {

    /***
     * Creates an instance of type T.
     * @return an instance of type T.
     */
    T create();
}
