/*
 * Something that exposes a String key.
 */
package app.storage;

public interface KeyedEntry {
	public String getKey();
}
