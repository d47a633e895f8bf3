package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import x5.h_2;

/**
 * Define all options for images
 */

public final class GlideRequestOptions extends q6.c_2 {

    /**
     * Starts from fresh default options and applies W with the given resource id.
     */
    @NonNull
    public static GlideRequestOptions withPlaceholder(int res) {
        return new GlideRequestOptions().W(res);
    }

    /**
     * Applies l and narrows the result back to GlideRequestOptions.
     */
    @NonNull
    public GlideRequestOptions lockOptions() {
        return (GlideRequestOptions) super.l();
    }

    /**
     * Every override below only calls the superclass and casts the result. This keeps chained
     * calls typed as GlideRequestOptions. Each cast holds only while the superclass returns this
     * same instance or a copy of this class. A new option method needs the same override, or
     * chains drop back to the base type.
     */
    @NonNull
    @Override
    public GlideRequestOptions m(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.m(decodeFormat);
    }

    @NonNull
    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @NonNull
    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @NonNull
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @NonNull
    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @NonNull
    @Override
    public GlideRequestOptions V(int width, int height) {
        return (GlideRequestOptions) super.V(width, height);
    }

    @NonNull
    @Override
    public GlideRequestOptions W(int resourceId) {
        return (GlideRequestOptions) super.W(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestOptions X(@NonNull Priority priority) {
        return (GlideRequestOptions) super.X(priority);
    }

    @NonNull
    @Override
    public <Y> GlideRequestOptions c0(@NonNull x5.d_2<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.c0(option, value);
    }

    @NonNull
    @Override
    public GlideRequestOptions d0(@NonNull x5.b_2 key) {
        return (GlideRequestOptions) super.d0(key);
    }

    @NonNull
    @Override
    public GlideRequestOptions e0(float sizeMultiplier) {
        return (GlideRequestOptions) super.e0(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestOptions f0(boolean skip) {
        return (GlideRequestOptions) super.f0(skip);
    }

    @NonNull
    @Override
    public GlideRequestOptions i0(@NonNull h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.i0(transformation);
    }

    @NonNull
    @Override
    public GlideRequestOptions l0(boolean skip) {
        return (GlideRequestOptions) super.l0(skip);
    }


    /**
     * o may be any BaseRequestOptions; GlideRequestManager.v relies on this to turn plain options
     * into GlideRequestOptions.
     */
    @NonNull
    @Override
    public GlideRequestOptions a(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequestOptions) super.a(o);
    }


    @NonNull
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * Narrows the clone to GlideRequestOptions so callers need no cast.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestOptions e(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.e(clazz);
    }

    @NonNull
    @Override
    public GlideRequestOptions f(@NonNull a6.a_2 signature) {
        return (GlideRequestOptions) super.f(signature);
    }

    @NonNull
    @Override
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @NonNull
    @Override
    public GlideRequestOptions i(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.i(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions j(int diskCacheStrategy) {
        return (GlideRequestOptions) super.j(diskCacheStrategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions k(int id) {
        return (GlideRequestOptions) super.k(id);
    }
}
