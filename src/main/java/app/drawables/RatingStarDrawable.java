/*
 * Builds a three-layer star drawable for a rating bar: a background row of stars, a clipped
 * secondary-progress row and a clipped progress row, each a RepeatedDrawable tinted from the
 * theme. The constructor tags the layers with the framework background, secondaryProgress and
 * progress ids. getLayer later finds the layers by those ids and unwraps the ClipDrawableWrapper
 * around the two progress layers. getAspectRatio and setStarAlpha both reach the stars through
 * getLayer, so they depend on those ids and that wrapping staying as built here.
 */
package app.drawables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.telmetix.client.R;

import app.res.DrawableUtils;
import app.theme.ThemeAttrs;

public class RatingStarDrawable extends LayerDrawable {
    public RatingStarDrawable(Context context, boolean small) {
        super(new Drawable[]{
            createLayer(small ? R.drawable.mrb_star_icon_black_36dp : R.drawable.mrb_star_border_icon_black_36dp, small ? renveno.ghms.R.attr.colorControlHighlight : renveno.ghms.R.attr.colorControlNormal, context),
            small ? createInsetFilled(R.drawable.mrb_star_icon_black_36dp, 0, context)
                    : createInsetEmpty(R.drawable.mrb_star_border_icon_black_36dp, renveno.ghms.R.attr.colorControlActivated, context),
            createInsetEmpty(R.drawable.mrb_star_icon_black_36dp, renveno.ghms.R.attr.colorControlActivated, context)
        });
        // These are the ids a ProgressBar uses to find its track and progress layers, and getLayer
        // relies on them too.
        setId(0, android.R.id.background);
        setId(1, android.R.id.secondaryProgress);
        setId(2, android.R.id.progress);
    }


    @SuppressLint("RtlHardcoded")
    private static Drawable createInsetFilled(int resId, int attr, Context context) {
        return new ClipDrawableWrapper(createTintedStar(resId, attr, context), Gravity.LEFT, 1);
    }

    @SuppressLint("RtlHardcoded")
    private static Drawable createInsetEmpty(int resId, int attr, Context context) {
        return new ClipDrawableWrapper(createLayer(resId, attr, context), Gravity.LEFT, 1);
    }

    /**
     * Resolves the theme attribute to a color first, because createTintedStar takes a ready color,
     * not an attribute.
     */
    private static Drawable createLayer(int resId, int attr, Context context) {
        int color = ThemeAttrs.resolveColor(attr, context);
        return createTintedStar(resId, color, context);
    }

    private static Drawable createTintedStar(int resId, int color, Context context) {
        RepeatedDrawable star = new RepeatedDrawable(DrawableUtils.getDrawable(context, resId));
        // Mutating before tinting keeps the tint off other users of the same resource drawable.
        star.mutate();
        star.setTint(color);
        return star;
    }

    @SuppressLint("NewApi")
    private RepeatedDrawable getLayer(int id) {
        Drawable result = findDrawableByLayerId(id);
        // Only the background layer is stored unwrapped; any id other than the three set in the
        // constructor throws.
        if (id == android.R.id.background) {
            return (RepeatedDrawable) result;
        } else if (id == android.R.id.progress || id == android.R.id.secondaryProgress) {
            return (RepeatedDrawable) ((ClipDrawableWrapper) result).getDrawable();
        }
        throw new RuntimeException();
    }

    public float getAspectRatio() {
        Drawable star = getLayer(android.R.id.progress).getDrawable();
        return (float) star.getIntrinsicWidth() / star.getIntrinsicHeight();
    }

    public void setStarAlpha(int alpha) {
        getLayer(android.R.id.background).setRepeatCount(alpha);
        getLayer(android.R.id.secondaryProgress).setRepeatCount(alpha);
        getLayer(android.R.id.progress).setRepeatCount(alpha);
    }
}
