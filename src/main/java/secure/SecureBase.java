package secure;

/**
 * Base of key material: it is fixed at construction whether the bytes may leave the store.
 */
public abstract class SecureBase {

    protected final boolean exportable;

    protected SecureBase(boolean exportable) {
        this.exportable = exportable;
    }
}
