/*
 * Persistence specialised to String values; the constructor forwards the preferences future, key
 * and converter unchanged.
 */
package app.persist;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class StringPersistence extends Persistence<String> {
    protected StringPersistence(Future<SharedPreferences> loadStoredPreferences, String key, Converter<String> converter) {
        super(loadStoredPreferences, key, converter);
    }
}
