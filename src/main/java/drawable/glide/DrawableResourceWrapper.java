/*
 * Concrete drawable handle. Its wrap method maps a null drawable to a null handle.
 */
package drawable.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import resource.engine.ResourceHandle;

final class DrawableResourceWrapper extends DrawableResource<Drawable> {

    private DrawableResourceWrapper(Drawable drawable) {
        super(drawable);
    }

    static ResourceHandle<Drawable> wrap(Drawable drawable) {
        if (drawable != null) {
            return new DrawableResourceWrapper(drawable);
        }
        return null;
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates four bytes per intrinsic pixel, with a minimum of 1. A 100x50 drawable gives
        // 20000, while one reporting -1 for one side gives -200, which is clamped to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
