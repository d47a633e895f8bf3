/*
 * Holds one value of type T that can be set, read and removed.
 */
package app.storage;

public interface ValueHolder<T> {
	void remove();
	void set(T t);
	T get();
}
