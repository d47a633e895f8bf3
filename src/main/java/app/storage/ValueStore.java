/*
 * Adds to ValueHolder the save, load and delete operations for a backing store of type S.
 */
package app.storage;

public interface ValueStore<T, S> extends ValueHolder<T> {

	void save(S store, T t);

	T load(S store);

	void delete(S store);

}
