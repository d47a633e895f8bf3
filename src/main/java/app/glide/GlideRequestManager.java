package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import n6.m_2;

/***
 * 请使用GlideRequestOptions而非RequestOptions
 */

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull n6.h_2 lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);

    }

    /**
     * These casts throw ClassCastException unless the superclass returned a GlideRequestBuilder.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> d() {
        return (GlideRequestBuilder<Bitmap>) super.d();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @NonNull
    public GlideRequestBuilder<Drawable> loadResourceId(Integer resId) {
        return (GlideRequestBuilder<Drawable>) super.load(resId);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> loadUrl(String url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    /**
     * Always builds a GlideRequestBuilder, passing this manager and the inherited a and b.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> c(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * After this, the options passed up are always a GlideRequestOptions. Plain options are copied
     * into a new instance through a(), so casts in GlideRequestOptions chains keep working.
     */
    @Override
    protected void v(@NonNull q6.c_2 options) {
        if (options instanceof GlideRequestOptions) {
            super.v(options);
        } else {
            super.v(new GlideRequestOptions().a(options));
        }
    }
}
