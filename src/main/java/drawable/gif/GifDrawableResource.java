/*
 * Wraps a GIF drawable as a cache resource; its size comes from the first frame, and initialize
 * prepares that frame for drawing.
 */
package drawable.gif;

import androidx.annotation.NonNull;

import drawable.glide.DrawableResource;

public class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        // Size is the byte count of the decoded first frame.
        return drawable.getFirstFrame().getByteCount();
    }

    @Override
    public void recycle() {
        // Playback is stopped first, and only then are the drawable's resources released.
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }
}
