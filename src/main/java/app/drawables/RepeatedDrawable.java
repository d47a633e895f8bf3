/*
 * Draws one source drawable several times in a row, scaled so its intrinsic height fills the
 * height of the bounds. With the default negative repeat count it tiles copies left to right at
 * intrinsic width until the width is covered. With a set count it centers exactly that many copies
 * in equal slots.
 */
package app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

class RepeatedDrawable extends TintedDrawable {

    private Drawable drawable;
    private int repeatCount = -1;
    private boolean filterApplied;

    public RepeatedDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void drawContent(Canvas canvas, int width, int height) {
        // Alpha and filter are pushed every draw. A null filter clears a filter pushed here earlier
        // and otherwise leaves whatever filter the wrapped drawable already had.
        drawable.setAlpha(alpha);
        ColorFilter currentFilter = resolveColorFilter();
        if (currentFilter != null) {
            drawable.setColorFilter(currentFilter);
            filterApplied = true;
        } else if (filterApplied) {
            drawable.setColorFilter(null);
            filterApplied = false;
        }

        int origHeight = drawable.getIntrinsicHeight();
        float scale = (float) height / origHeight;
        canvas.scale(scale, scale);
        // Width in the drawable's unscaled units; e.g. a 36x36 star in 100x20 bounds gives scale
        // 0.556 and virtualWidth 180, so tiling draws five copies at x 0, 36, 72, 108 and 144.
        float virtualWidth = width / scale;
        if (repeatCount < 0) {
            int origWidth = drawable.getIntrinsicWidth();
            for (int i = 0; i < virtualWidth; i += origWidth) {
                drawable.setBounds(i, 0, i + origWidth, origHeight);
                drawable.draw(canvas);
            }
        } else {
            // Each copy is centered in its own slot; with count 5 and virtualWidth 180 the step is
            // 36 and the first copy spans 0 to 36. A count of 0 draws nothing.
            float step = virtualWidth / repeatCount;
            for (int i = 0; i < repeatCount; ++i) {
                int origWidth = drawable.getIntrinsicWidth();
                float centerX = step * (i + 0.5f);
                float halfWidth = origWidth / 2f;
                drawable.setBounds(Math.round(centerX - halfWidth), 0, Math.round(centerX + halfWidth), origHeight);
                drawable.draw(canvas);
            }
        }
    }

    @NonNull
    @Override
    public Drawable mutate() {
        drawable = drawable.mutate();
        return this;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
        invalidateSelf();
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
