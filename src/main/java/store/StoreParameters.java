package store;

/**
 * Marker for the parameters a store is set up from (see StoreSpi.engineInit).
 */
public interface StoreParameters {
}
