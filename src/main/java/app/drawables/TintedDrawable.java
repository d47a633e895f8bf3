/*
 * Supplies shared alpha, color filter and tint handling for drawables that only implement
 * drawContent. draw translates the canvas to the top-left corner of the bounds and passes the
 * size, so subclasses draw from (0,0). Subclasses read alpha and call resolveColorFilter
 * themselves. Tint comes as a ColorStateList that is turned into a PorterDuff filter for the
 * current state, and an explicit color filter overrides it.
 */
package app.drawables;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

abstract class TintedDrawable extends Drawable implements Tintable {

    protected int alpha = 255;
    protected ColorFilter colorFilter;
    protected ColorStateList tintList;
    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its color with the tint.
     */
    protected PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    protected PorterDuffColorFilter tintFilter;

    private TintedConstantState constantState = new TintedConstantState();

    /**
     * Returns whether the filter may have changed: clearing reports true only if a filter existed,
     * while any present tint list rebuilds the filter and always reports true. States the list
     * lacks fall back to transparent.
     */
    private boolean updateTintFilter() {
        if (tintList == null || tintMode == null) {
            boolean changed = tintFilter != null;
            tintFilter = null;
            return changed;
        }

        int tintColor = tintList.getColorForState(getState(), Color.TRANSPARENT);
        tintFilter = new PorterDuffColorFilter(tintColor, tintMode);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // An empty width or height draws nothing, which also spares subclasses from scaling to a
        // zero size.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        drawContent(canvas, bounds.width(), bounds.height());

        canvas.restoreToCount(count);
    }

    protected abstract void drawContent(Canvas canvas, int width, int height);

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Reports stateful only when the tint list varies by state, which is when onStateChange
        // can pick a different tint color.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTintFilter();
    }

    @Override
    public void setTint(int tint) {
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    protected ColorFilter resolveColorFilter() {
        return colorFilter == null ? tintFilter : colorFilter;
    }

    private class TintedConstantState extends ConstantState {

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // Returns this same instance rather than a copy, so every drawable made from this
            // state shares the original's alpha, filter and tint.
            return TintedDrawable.this;
        }
    }
}
