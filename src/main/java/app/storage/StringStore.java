/*
 * Key-based storage of string and int values, with removal by key.
 */
package app.storage;

public interface StringStore {
    public void putString(String key, String value);
    public String getString(String key);
    public void remove(String key);
    public void putInt(String key, int value);
}
