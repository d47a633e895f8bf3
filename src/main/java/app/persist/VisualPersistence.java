/*
 * Stores a raw string under the "visual_properties" key, using a converter that passes strings
 * through unchanged in both directions.
 */
package app.persist;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class VisualPersistence extends Persistence<String> {
    private final static String VISUAL_PROPERTIES = "visual_properties";
    private final static Converter<String> PICK = new Converter<String>() {
        @Override
        public String deserialize(String value) {
            return value;
        }

        @Override
        public String serialize(String value) {
            return value;
        }

        @Override
        public String create() {
            // Returning null means get yields null until a non-null string is saved, and until
            // then get re-reads the preferences on each call.
            return null;
        }
    };

    public VisualPersistence(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, VISUAL_PROPERTIES, PICK);
    }
}
