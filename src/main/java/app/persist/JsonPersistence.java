/*
 * Persistence specialised to JSONObject values, passing the preferences future, key and converter
 * straight to the base class.
 */
package app.persist;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.concurrent.Future;

public class JsonPersistence extends Persistence<JSONObject> {
    protected JsonPersistence(Future<SharedPreferences> loadStoredPreferences, String key, Converter<JSONObject> converter) {
        super(loadStoredPreferences, key, converter);
    }
}
