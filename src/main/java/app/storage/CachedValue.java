/*
 * Keeps one value in memory in front of a store of type S; subclasses do the save, load and
 * delete.
 */
package app.storage;

public abstract class CachedValue<T, S> implements ValueStore<T, S> {

    private final S store;

    public CachedValue(S store) {
        com.emarsys.core.util.Assert.notNull(store, "Store must not be null!");
        this.store = store;
    }

    private T value;

    @Override
    public void remove() {
        value = null;
        delete(store);
    }

    @Override
    public void set(T value) {
        this.value = value;
        save(store, value);
    }

    /**
     * A null value is loaded again on every call until load returns something non-null.
     */
    @Override
    public T get() {
        value = (value != null) ? value : load(store);
        return
                value
                ;
    }
}
