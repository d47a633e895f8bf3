package app.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telmetix.client.views.CircleImageView;

//这里注意ImageView和CircleImageView的不同


public class ScaleTypeImageTarget extends com.bumptech.glide.request.target.DrawableImageViewTarget {
    /**
     * Only used until a constructor runs; both constructors overwrite it with the view's current
     * scale type.
     */
    private ImageView.ScaleType originalScaleType = ImageView.ScaleType.FIT_CENTER;///default
    private ImageView.ScaleType targetScaleType = ImageView.ScaleType.FIT_XY;

    /**
     * Captures the view's scale type at construction; onLoadStarted, onLoadFailed and onResourceReady refresh it
     * unless the view still has the target scale type, and onResourceReady later restores that value.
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
    public void onLoadStarted(Drawable errorDrawable) {
        // Neither CircleImageView class gets its scale type changed here; both keep the one they
        // already have.
        refreshOriginalScaleType();
        if (!(view instanceof CircleImageView || view instanceof de.hdodenhof.circleimageview.CircleImageView)) {
            view.setScaleType(targetScaleType);
        }
        super.onLoadStarted(errorDrawable);
    }

    /**
     * Takes the view's scale type as the original unless the view still has the target scale type.
     */
    private void refreshOriginalScaleType() {
        ImageView.ScaleType current = view.getScaleType();
        if (current != targetScaleType) {
            originalScaleType = current;
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setScaleType(originalScaleType);
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // A null placeholder leaves the scale type untouched.
        if (placeholder != null) {
            refreshOriginalScaleType();
            if (!(view instanceof CircleImageView || view instanceof de.hdodenhof.circleimageview.CircleImageView)) {
                view.setScaleType(targetScaleType);
            }
        }
        super.onLoadFailed(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        refreshOriginalScaleType();
        view.setScaleType(originalScaleType);
        super.onResourceReady(resource, transition);

    }
}
