/*
 * Keeps a Glide request chain typed as GlideRequestBuilder, so the methods added here stay
 * reachable after any option call. Every override, and every renamed wrapper such as loadUri or
 * withTransition, calls the superclass method and casts its result back to this type. Each cast
 * holds only while the superclass returns this builder or a copy of the same runtime class;
 * otherwise it throws ClassCastException. Instances come from GlideRequestManager.as, so asBitmap,
 * asDrawable and the manager's load calls all start a chain of this type.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * TranscodeType is the resource type the finished request hands to its target, for example Bitmap
 * from asBitmap or Drawable from asDrawable.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private: builders come from GlideRequestManager.as, which passes its own fields glide
     * and context.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);

    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Adds a listener alongside any already set, whereas withListener below goes through
        // listener(), which replaces the ones set before.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }


    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder; a GlideRequestOptions chain can be passed
        // here directly.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Builds the result through autoClone rather than clone, so it goes through whatever autoClone
     * does in the superclass.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.autoClone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Unlike the other overrides this one carries no @NonNull, but it casts the superclass
        // copy in the same way.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> downsampleStrategy) {
        // Takes a Class, not a strategy object, and passes it unchanged to the superclass decode.
        return (GlideRequestBuilder<TranscodeType>) super.decode(downsampleStrategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> fallback(int diskCacheStrategy) {
        // The int is passed on as the fallback resource id.
        return (GlideRequestBuilder<TranscodeType>) super.fallback(diskCacheStrategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> error(int disallowHardwareConfig) {
        // The int is passed on as the error resource id.
        return (GlideRequestBuilder<TranscodeType>) super.error(disallowHardwareConfig);
    }

    /**
     * Calls lock; the other methods are unaffected.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> lockBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    /**
     * Goes through listener, a different method from addListener above; both take the same
     * listener type.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> withListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
        // Routes a Uri to the superclass load(Uri) overload; the other load overrides cover
        // Integer, String and any Object model.
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // Catch-all overload for any model object; the typed overloads above are chosen first when
        // the static type matches.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are the requested target size in pixels, passed through unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> key, @NonNull Y value) {
        // The value's type is tied to the option's type parameter Y, so a mismatched pair does not
        // compile.
        return (GlideRequestBuilder<TranscodeType>) super.set(key, value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts multipliers from 0 to 1; with a 200 by 100 target, 0.5 asks for a 100 by
        // 50 load.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Takes a single Bitmap transformation; multiTransform below passes several at once.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Marked deprecated; forwards the whole varargs array to transforms unchanged, including an empty one.
     */
    @NonNull
    @Deprecated
    public GlideRequestBuilder<TranscodeType> multiTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    public GlideRequestBuilder<TranscodeType> withTransition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Renamed wrapper around transition; the options may target TranscodeType or any supertype
        // of it.
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
        // Passes the flag to the superclass unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
    }
}
