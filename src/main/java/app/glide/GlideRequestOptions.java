/*
 * Keeps a RequestOptions chain typed as GlideRequestOptions: each override calls the superclass
 * method and casts its result back. A chain usually starts from withPlaceholder or new
 * GlideRequestOptions(), and GlideRequestManager.setRequestOptions converts any plain options it
 * receives into this type through apply. Each cast holds only while the superclass returns this
 * object or a copy of the same runtime class; otherwise it throws ClassCastException.
 */
package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.load.Transformation;

/**
 * Define all options for images
 */

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions {

    /**
     * Starts from fresh default options and applies placeholder with the given resource id.
     */
    @NonNull
    public static GlideRequestOptions withPlaceholder(int res) {
        // Needs no cast, because placeholder is overridden below to return GlideRequestOptions.
        return new GlideRequestOptions().placeholder(res);
    }

    /**
     * Applies lock and narrows the result back to GlideRequestOptions.
     */
    @NonNull
    public GlideRequestOptions lockOptions() {
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // The decode format, for example DecodeFormat.PREFER_RGB_565, sets the bitmap
        // configuration Glide tries for decoded images.
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants apply the transformation where one exists for the resource type
        // and skip it otherwise, instead of failing the load.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Width and height are the requested size in pixels, passed through unchanged.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> GlideRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // The value's type is tied to the option's type parameter Y, so a mismatched pair does not
        // compile.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public GlideRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Accepted range is 0 to 1; 0.25 on a 400 by 400 target asks for a 100 by 100 load.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public GlideRequestOptions useAnimationPool(boolean skip) {
        return (GlideRequestOptions) super.useAnimationPool(skip);
    }


    /**
     * o may be any BaseRequestOptions; GlideRequestManager.setRequestOptions relies on this to turn plain options
     * into GlideRequestOptions.
     */
    @NonNull
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Options set in o override those already set here: placeholder 1 here and placeholder 2
        // in o leave placeholder 2.
        return (GlideRequestOptions) super.apply(o);
    }


    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        // Chained through the superclass autoClone and narrowed like the other calls.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy keeps this class because the cast would throw otherwise; it carries no
        // @NonNull.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy signature) {
        // The parameter is passed as the disk cache strategy, whatever its name.
        return (GlideRequestOptions) super.diskCacheStrategy(signature);
    }

    @NonNull
    @Override
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions fallback(int diskCacheStrategy) {
        // The int is the fallback resource id.
        return (GlideRequestOptions) super.fallback(diskCacheStrategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions error(int id) {
        // The int is the error resource id.
        return (GlideRequestOptions) super.error(id);
    }
}
