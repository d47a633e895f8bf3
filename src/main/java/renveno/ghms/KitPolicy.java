/*
 * Strategy that picks one of two providers; gms must be non-null, while hms may be null when it
 * was not loaded.
 */
package renveno.ghms;

import androidx.annotation.NonNull;

public interface KitPolicy {

    Ghms get(@NonNull Ghms gms, Ghms hms);

}
