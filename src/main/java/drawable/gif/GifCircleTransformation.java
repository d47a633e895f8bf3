/*
 * Adapts a Bitmap transformation so it can be applied to an animated GIF drawable. transform wraps
 * the drawable's first frame in a pooled bitmap resource, runs the wrapped transformation on it,
 * and hands the wrapped transformation and the resulting frame to the drawable. Equality, hashing
 * and the disk cache key all delegate to the wrapped transformation, so two instances that wrap
 * equal transformations count as the same for caching.
 */
package drawable.gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import engine.DataFetcher;
import pool.BitmapPool;
import bitmap.BitmapResource;
import util.Preconditions;
import transform.Transformation;

/**
 * The Bitmap Transformation for Gif
 */
public class GifCircleTransformation implements Transformation<GifDrawable> {

    /**
     * Bitmap transformation to wrap after setting frame transformation.
     */
    private final Transformation<Bitmap> wrapped;

    /**
     * Wrap an existing {@link Transformation} from
     * {@code Transformation<Bitmap>} to {@code Transformation<GifDrawable>}.
     *
     * @param wrapped The {@link Transformation} to wrap.
     */
    public GifCircleTransformation(Transformation<Bitmap> wrapped) {
        // Rejects null here because every other method dereferences the wrapped transformation.
        this.wrapped = Preconditions.checkNotNull(wrapped);
    }

    @NonNull
    @Override
    public DataFetcher<GifDrawable> transform(@NonNull Context context,
                                    @NonNull DataFetcher<GifDrawable> resource,
                                    int outWidth, int outHeight) {
        gif.GifDrawable GifDrawable = resource.get();

        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Bitmap firstFrame = GifDrawable.getFirstFrame();
        DataFetcher<Bitmap> bitmapResource = new BitmapResource(firstFrame, bitmapPool);

        DataFetcher<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
        // The first-frame wrapper is recycled only when the wrapped transformation returned a
        // different resource; if it returned the same one, that bitmap is the transformed frame
        // and is still read below.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }

        Bitmap transformedFrame = transformed.get();
        GifDrawable.setFrameTransformation(wrapped, transformedFrame);

        // The original resource is returned, now carrying the frame transformation, rather than a
        // new resource.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifCircleTransformation) {
            GifCircleTransformation other = (GifCircleTransformation) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
