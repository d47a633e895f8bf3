package app.drawables;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.NonNull;

/**
 * Tint setters for the drawables in this package. TintedDrawable implements them by rebuilding its
 * PorterDuff filter.
 */
public interface Tintable {
    /**
     * Tints this drawable with a single color.
     *
     * @param tint A color for this drawable.
     */
    void setTint(int tint);

    /**
     * Tints this drawable with a color state list.
     *
     * @param tint A {@link ColorStateList} of tints to respect.
     */
    void setTintList(ColorStateList tint);

    /**
     * Sets the blending mode used to apply the tint.
     *
     * @param tintMode A Porter-Duff blending mode.
     */
    void setTintMode(@NonNull PorterDuff.Mode tintMode);
}
