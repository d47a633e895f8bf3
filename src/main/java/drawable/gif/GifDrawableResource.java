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
        // Size is the frame count, not a byte count.
        return drawable.getFrameCount();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public void initialize() {
        // Bitmap.prepareToDraw lets the first frame be readied before it is drawn.
        drawable.getFirstFrame().prepareToDraw();
    }
}
