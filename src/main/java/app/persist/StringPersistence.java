package app.persist;

public class StringPersistence extends Persistence<String> {
    /**
     * Protected, so only subclasses or classes in this package can create instances.
     */
    protected StringPersistence() {
        super(null, null, null);
    }
}
