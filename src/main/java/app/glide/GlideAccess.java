/*
 * Fetches Glide's request manager for an Activity or a Context and casts it to
 * GlideRequestManager, which throws ClassCastException if Glide returns another RequestManager
 * type.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * //Define your own Glide API
 */
public final class GlideAccess {

    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GlideRequestManager withContext(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }
}
