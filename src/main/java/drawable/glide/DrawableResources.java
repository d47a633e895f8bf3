package drawable.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Helper methods to load {@link Drawable}s from resources.
 */
public final class DrawableResources {

    /**
     * Once cleared it is never set again, so every later call skips AppCompat. It is volatile so
     * all threads see that.
     */
    private static volatile boolean appCompatAvailable = true;

    private static Drawable loadDrawable(Context context, Context resourceContext, int id, Resources.Theme theme) {
        try {
            // The catch order decides the fallback. A missing class disables AppCompat, a missing
            // resource falls through, and an IllegalStateException is handled by package.
            if (appCompatAvailable) {
                return loadFromAppCompat(resourceContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            appCompatAvailable = false;
        } catch (IllegalStateException e) {
            // The exception is rethrown for the app's own package and tolerated only for a module
            // context from another package. That path retries through ContextCompat without the
            // theme.
            if (context.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(resourceContext, id);
        } catch (Resources.NotFoundException e) {
            // fall back to loading from the resources below
        }
        // Only this path replaces a null theme with resourceContext's theme; the AppCompat path
        // keeps the context as given.
        return loadFromResources(resourceContext, id, theme == null ? resourceContext.getTheme() : theme);
    }

    private static Drawable loadFromResources(Context context, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }

    private static Drawable loadFromAppCompat(Context context, int id, Resources.Theme theme) {
        if (theme != null) {
            // The wrapper is how the given theme reaches the AppCompat lookup.
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, id);
    }

    /**
     * Load drawable identified by resource id, using the given theme or the context's theme when it is null
     *
     * @param context Context to obtain drawable from
     * @param resId   Resource id to identify a drawable
     * @param theme   Theme to apply, may be null
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return loadDrawable(context, context, resId, theme);
    }

    /**
     * Load drawable resource identified by {@code resId} from the module Context
     *
     * @param context       Context whose package is compared with the module's package
     * @param moduleContext Context of the module which has a drawable
     * @param resId         Resource id to identify a drawable
     * @return Drawable
     */
    public static Drawable getDrawableForContext(Context context, Context moduleContext, int resId) {
        // A null theme means moduleContext's own theme is used if loading falls back to Resources.
        return loadDrawable(context, moduleContext, resId, null);
    }
}
