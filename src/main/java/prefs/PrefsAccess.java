package prefs;

/**
 * Key-value settings that outlive the process. app.support.PrefsStore keeps them in the default
 * shared preferences.
 */
public interface PrefsAccess {

    long getLong(String key);

    void putBoolean(String key, boolean value);

    void putObject(String key, Object value);

    void putLong(String key, long value);

    void putInt(String key, int value);

    void putString(String key, String value);

    /** True the first time it is asked for a key, false after that. */
    boolean consumeFirstRun(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    String getString(String key);

    void addInt(String key, int delta);

    String getString(String key, String defaultVal);
}
