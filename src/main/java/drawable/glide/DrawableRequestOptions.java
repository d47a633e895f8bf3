package drawable.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.transition.CrossFadeFactory;

import com.bumptech.glide.TransitionOptions;

/**
 * Every factory method below ends in transition() with a CrossFadeFactory.
 */
public final class DrawableRequestOptions extends TransitionOptions<DrawableRequestOptions, Drawable> {

    /**
     * Returns a new {@link DrawableRequestOptions} instance configured by {@link #withResourceId(int)}
     *
     * @return A new instance.
     */
    @NonNull
    public static DrawableRequestOptions withCrossFade(int resourceId) {
        return new DrawableRequestOptions().withResourceId(resourceId);
    }

    /**
     * Sets a {@link CrossFadeFactory} built from the given value
     */
    @NonNull
    public DrawableRequestOptions withResourceId(int resourceId) {
        // The resource id is passed straight to CrossFadeFactory.Builder.
        return withResource(new CrossFadeFactory.Builder(resourceId));
    }

    /**
     * Sets the {@link CrossFadeFactory} built by the given builder
     *
     * @param builder {@link CrossFadeFactory.Builder} 实例
     */
    @NonNull
    public DrawableRequestOptions withResource(@NonNull CrossFadeFactory.Builder builder) {
        // Builds the factory now; each call replaces any transition set earlier.
        return withTransformation(builder.build());
    }

    /**
     * Sets the given {@link CrossFadeFactory} as transition
     *
     * @param transformation {@link CrossFadeFactory} 实例
     */
    @NonNull
    public DrawableRequestOptions withTransformation(@NonNull CrossFadeFactory transformation) {
        return transition(transformation);
    }
}
