/*
 * Base resource handle for drawables. It holds one drawable, which the constructor requires to be
 * non-null.
 */
package drawable.glide;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import drawable.gif.GifImageDrawable;
import resource.engine.InitializableResource;
import resource.engine.ResourceHandle;
import resource.util.Checks;

public abstract class DrawableResource<T extends Drawable> implements ResourceHandle<T>, InitializableResource {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = (T) Checks.checkNotNull(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        // When the drawable has a constant state, each call builds a new drawable from it, so
        // callers receive separate instances. Without one, every caller shares the held instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        Drawable toPrepare = drawable;
        // Only bitmap drawables and GifImageDrawable get prepareToDraw, on their bitmap or first
        // frame, before use. Other drawable types are left as they are.
        if (toPrepare instanceof BitmapDrawable) {
            ((BitmapDrawable) toPrepare).getBitmap().prepareToDraw();
        } else if (toPrepare instanceof GifImageDrawable) {
            ((GifImageDrawable) toPrepare).getFirstFrame().prepareToDraw();
        }
    }
}
