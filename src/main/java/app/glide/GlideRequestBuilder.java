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
 * Every method here calls the superclass and casts the result back to GlideRequestBuilder. This
 * keeps fluent chains on this type. Each cast needs the superclass to return this builder or a
 * copy of the same class. A method of RequestBuilder that is not overridden here returns the base
 * type, and later calls in that chain lose these wrappers.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private: builders come from GlideRequestManager.c, which passes its own fields a and
     * b.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);

    }

    /**
     * Unchecked because the superclass result is typed without TranscodeType.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> m0(q6.b_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(requestListener);
    }


    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * Builds the result through c rather than clone, so it goes through whatever c does in the
     * superclass.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> e(@NonNull Class<?> downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.e(downsampleStrategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> f(@NonNull a6.a_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> h() {
        return (GlideRequestBuilder<TranscodeType>) super.h();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> i(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> j(int diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(diskCacheStrategy);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> k(int disallowHardwareConfig) {
        return (GlideRequestBuilder<TranscodeType>) super.k(disallowHardwareConfig);
    }

    /**
     * Calls l; the other methods are unaffected.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> lockBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    /**
     * Goes through z0, a different method from m0 above; both take the same listener type.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> withListener(q6.b_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(requestListener);
    }

    /**
     * loadUri adds no logic of its own; the Uri goes unchanged to the superclass load.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> B0(Integer model) {
        return (GlideRequestBuilder<TranscodeType>) super.B0(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> C0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.C0(model);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> D0(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.D0(model);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> V(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.V(width, height);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> W(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.W(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> X(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.X(priority);
    }

    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> c0(@NonNull x5.d_2<Y> key, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(key, value);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> d0(@NonNull x5.b_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(signature);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> f0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> i0(@NonNull x5.h_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    /**
     * Marked deprecated; forwards the whole varargs array to k0 unchanged, including an empty one.
     */
    @NonNull
    @Deprecated
    public GlideRequestBuilder<TranscodeType> multiTransform(@NonNull x5.h_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(transformations);
    }

    /**
     * Only the transition type changes; the transcode type stays TranscodeType.
     */
    @NonNull
    public GlideRequestBuilder<TranscodeType> withTransition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> l0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(isTransformationRequired);
    }
}
