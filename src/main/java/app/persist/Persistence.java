/*
 * Caches one value of type T in memory and mirrors it to SharedPreferences under a fixed key,
 * using a Converter to turn it into a string and back. The preferences come from a Future, so the
 * first save or get blocks until they have loaded, and both methods lock on that future. get loads
 * lazily and writes a freshly created value back when nothing is stored. save is skipped entirely
 * while tracking is disabled.
 */
package app.persist;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import renveno.visualanalytics.EventDataAPI;
import app.logging.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Keeps a value in SharedPreferences under a key, converted to and from a string.
 */
@SuppressLint("CommitPrefEdits")
public abstract class Persistence<T> {
    private final String key;
    private final Future<SharedPreferences> preferencesFuture;
    private final Converter<T> converter;
    private T value;


    Persistence(Future<SharedPreferences> loadStoredPreferences, String key, Converter<T> converter) {
        preferencesFuture = loadStoredPreferences;
        this.converter = converter;
        this.key = key;
    }


    /**
     * Supplies the string form used for storage and the fallback value; create is used when
     * nothing is stored or when save is given null.
     */
    interface Converter<T> {
        T deserialize(String value);
        String serialize(T value);
        T create();
    }


    /**
     * save value
     */
    public void save(T v) {
        // With tracking off, neither the in-memory value nor the stored string changes.
        if (!EventDataAPI.sharedInstance().isTrackingEnabled()) {
            return;
        }

        value = v;
        SharedPreferences sharedPreferences = null;
        synchronized (preferencesFuture) {
            try {
                // Blocks until the preferences have loaded; on failure the exception is logged and
                // only the in-memory value is updated.
                sharedPreferences = preferencesFuture.get();
            } catch (final ExecutionException e) {
                Logger.infoWithThrowable("SA.PersistentIdentity", "Cannot read distinct ids from sharedPreferences.", e.getCause());
            } catch (final InterruptedException e) {
                Logger.infoWithThrowable("SA.PersistentIdentity", "Cannot read distinct ids from sharedPreferences.", e);
            }

            if (null != sharedPreferences) {
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                if (null == value) {
                    value = converter.create();
                }
                editor.putString(key, converter.serialize(value));
                editor.apply();
            }
        }
    }

    /**
     * get value
     */
    public T get() {
        // The stored string is read only while the cached value is null, so after the first load
        // the cache is returned. If create returns null, the lookup and save repeat on every call.
        if (null == value) {
            synchronized (preferencesFuture) {
                SharedPreferences sharedPreferences;
                String savedString = null;
                try {
                    sharedPreferences = preferencesFuture.get();
                    if (sharedPreferences != null) {
                        savedString = sharedPreferences.getString(key, null);
                    }
                } catch (ExecutionException e) {
                    Logger.infoWithThrowable("SA.PersistentIdentity", "Cannot read distinct ids from sharedPreferences.", e.getCause());
                } catch (InterruptedException e) {
                    Logger.infoWithThrowable("SA.PersistentIdentity", "Cannot read distinct ids from sharedPreferences.", e);
                }
                if (null == savedString) {
                    value = converter.create();
                    save(value);
                } else {
                    value = converter.deserialize(savedString);
                }
            }
        }
        return value;
    }
}
