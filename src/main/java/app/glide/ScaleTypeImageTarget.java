package app.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telmetix.client.views.CircleImageView;

//这里注意ImageView和CircleImageView的不同


public class ScaleTypeImageTarget extends r6.d_2 {
    /**
     * Only used until a constructor runs; both constructors overwrite it with the view's current
     * scale type.
     */
    private ImageView.ScaleType originalScaleType = ImageView.ScaleType.FIT_CENTER;///default
    private ImageView.ScaleType targetScaleType = ImageView.ScaleType.FIT_XY;

    /**
     * Captures the view's scale type at construction, so b later restores that value, not one set
     * on the view afterwards.
     */
    public ScaleTypeImageTarget(ImageView view) {
        super(view);
        originalScaleType = view.getScaleType();
    }

    /**
     * @param view            The ImageView.
     * @param targetScaleType The target ScaleType.
     */
    public ScaleTypeImageTarget(ImageView view, ImageView.ScaleType targetScaleType) {
        super(view);
        originalScaleType = view.getScaleType();
        this.targetScaleType = targetScaleType;
    }

    @Override
    public void e(Drawable errorDrawable) {
        // Neither CircleImageView class gets its scale type changed here; both keep the one they
        // already have.
        if (!(a instanceof CircleImageView || a instanceof de.hdodenhof.circleimageview.CircleImageView)) {
            ((ImageView) a).setScaleType(targetScaleType);
        }
        super.e(errorDrawable);
    }

    @Override
    public void h(Drawable placeholder) {
        // A null placeholder leaves the scale type untouched.
        if (placeholder != null) {
            if (!(a instanceof CircleImageView || a instanceof de.hdodenhof.circleimageview.CircleImageView)) {
                ((ImageView) a).setScaleType(targetScaleType);
            }
        }
        super.h(placeholder);
    }

    @Override
    public void b(@NonNull Drawable resource, s6.d_2<? super Drawable> transition) {
        ((ImageView) a).setScaleType(originalScaleType);
        super.b(resource, transition);

    }
}
