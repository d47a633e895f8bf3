/*
 * Decodes a Drawable source by handing the same object back, wrapped as a resource handle; width,
 * height and options are ignored, and handles accepts every source.
 */
package drawable.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import resource.decode.DecodeOptions;
import resource.decode.SourceDecoder;
import resource.engine.ResourceHandle;

public class DrawableDecoder implements SourceDecoder<Drawable, Drawable> {

    @Override
    public ResourceHandle<Drawable> decode(@NonNull Drawable model, int width, int height, @NonNull DecodeOptions options) {
        return DrawableResourceWrapper.wrap(model);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull DecodeOptions options) {
        return true;
    }
}
