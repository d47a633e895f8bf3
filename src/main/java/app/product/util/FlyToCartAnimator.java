/*
 * Shows a product image that scales in near the top of the screen, flies along a curve to an
 * anchor view while fading and shrinking, and then makes the anchor shake. prepare must run first:
 * it records the anchor, adds a full-screen transparent overlay holding the image to the window's
 * decor view, and builds one sequential AnimatorSet of scale-in, flight and anchor shake. start
 * then replays that set. The path, start offsets and image size are fields shared by these
 * builders, and the anchor's position is read only once, during prepare, so later moves of the
 * anchor are not followed.
 */
package app.product.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;

import image.ImageLoader2;

import com.telmetix.client.views.CircleImageView;

import app.logging.Logger;

import app.util.DisplayUtils;
import app.util.ScreenUtils;

import java.util.Locale;

/**
 * Handle fly to cart animation
 * 1. Display Animation
 */
public class FlyToCartAnimator {

    private CircleImageView flyingImage;
    private PathMeasure pathMeasure;
    /**
     * Reused output buffer for PathMeasure.getPosTan on every frame; index 0 receives x and index
     * 1 receives y on the flight path.
     */
    private float[] position = new float[2];
    private Animator flyAnimator;


    /**
     * This parameter is for scale in animation
     */
    private AnimatorSet scaleInSet;
    private int scaleInDuration = 300;

    private int bounceDuration = 500;
    private Animator bounceAnimator;

    private int flyDuration = 400;

    /**
     * Image side length in pixels and its starting translation. They are set in createFlyImage and
     * read by createFlyAnimator and start; start moves the image back to startX/startY before
     * every run.
     */
    private int imageSize;
    private int startX;
    private int startY;

    private View anchorView; // For getting location of the view in window


    private Context context;
    private AnimatorSet animatorSet;

    /**
     * Taken from the default locale in prepare; RTL negates the horizontal offsets of the start
     * point and curve control point and mirrors the end point.
     */
    protected int layoutDirection;

    private Window window;
    private ViewGroup container;
    private String lastImageUrl;
    /**
     * Optional; per run it gets one start callback and exactly one finished callback, whether the
     * run ends normally or is cancelled.
     */
    private AnimationListener listener;


    /**
     * Only stores the context and window; nothing is added to the screen until prepare.
     */
    public FlyToCartAnimator(Activity activity) {
        context = activity;
        this.window = activity.getWindow();
    }


    /**
     * Adds a new transparent MATCH_PARENT LinearLayout to the decor view so the image can travel
     * over the window's other content; each call adds another layer.
     */
    private ViewGroup createContainer() {
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        container.setBackgroundResource(android.R.color.transparent);
        decorView.addView(container);
        return container;
    }


    /**
     * Builds one ObjectAnimator with keyframes at 0, 20, 40, 60, 80 and 100 percent. Scale dips to
     * 0.9, rises to 1.1 and settles at 1.0, while the ROTATION holder swings between -3 and +3
     * times shakeDegree and ends at 0. With shakeDegree 10 from createBounceAnimator, the view
     * rocks through ±30 degrees over the given duration.
     */
    private final static Animator createShakeAnimator(final View target, int duration,
                                                      int shakeDegree) {
        PropertyValuesHolder scVHScaleX =
                PropertyValuesHolder.ofKeyframe(
                        View.SCALE_X,
                        Keyframe.ofFloat(0.0f, 1.0f),
                        Keyframe.ofFloat(0.2f, 0.9f),
                        Keyframe.ofFloat(0.4f, 1.1f),
                        Keyframe.ofFloat(0.6f, 1.1f),
                        Keyframe.ofFloat(0.8f, 1.1f),
                        Keyframe.ofFloat(1.0f, 1.0f)
                );

        PropertyValuesHolder scVHScaleY =
                PropertyValuesHolder.ofKeyframe(
                        View.SCALE_Y,
                        Keyframe.ofFloat(0.0f, 1.0f),
                        Keyframe.ofFloat(0.2f, 0.9f),
                        Keyframe.ofFloat(0.4f, 1.1f),
                        Keyframe.ofFloat(0.6f, 1.1f),
                        Keyframe.ofFloat(0.8f, 1.1f),
                        Keyframe.ofFloat(1.0f, 1.0f)
                );
        PropertyValuesHolder scVHTranslationX =
                PropertyValuesHolder.ofKeyframe(
                        View.ROTATION,
                        Keyframe.ofFloat(0.0f, 0.0f),
                        Keyframe.ofFloat(0.2f, -3.0f * shakeDegree),
                        Keyframe.ofFloat(0.4f, 3.0f * shakeDegree),
                        Keyframe.ofFloat(0.6f, -3.0f * shakeDegree),
                        Keyframe.ofFloat(0.8f, 3.0f * shakeDegree),
                        Keyframe.ofFloat(1.0f, 0.0f)
                );
        ObjectAnimator viewShaker =
                ObjectAnimator.ofPropertyValuesHolder(target, scVHScaleX, scVHScaleY, scVHTranslationX).setDuration(duration);
        return viewShaker;
    }

    /**
     * Animates distance along a quadratic curve instead of time-to-point, so the
     * AccelerateInterpolator speeds the image up along the path itself.
     */
    private ValueAnimator createFlyAnimator() {
        int screenWidth = DisplayUtils.getDisplayWidth(context);
        int screenHeight = DisplayUtils.getDisplayHeight(context);

        int[] targetLocation = new int[2];
        anchorView.getLocationInWindow(targetLocation); // Find target view location

        // Ends the path half an image size up and left of the anchor's top-left corner: an anchor
        // at (900, 100) with imageSize 540 gives an end of (630, -170).
        float endX = targetLocation[0] - (imageSize / 2f);
        float endY = targetLocation[1] - (imageSize / 2f);
        // The control point sits a quarter screen width left of the origin, which bows the curve
        // outward, and controlY is half the vertical distance from start to end. For example,
        // startY 300 and endY -170 give controlY -235.
        float controlX = -screenWidth / 4f;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            controlX = -controlX;
            // In RTL, endX becomes imageSize minus the anchor's x, which matches the negated
            // startX from createFlyImage.
            endX = -endX + (imageSize / 2f);
        }
        float controlY = (endY - startY) / 2f;

        // wrap up all the information into the path
        Path path;
        path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);

        // Kept in a field because the update listener samples it on every frame; forceClosed false
        // keeps the curve open.
        pathMeasure = new PathMeasure(path, false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(flyDuration);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        // Add update listener to animaton
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Turns the animated distance into an (x, y) point on the curve, written into
                // position.
                pathMeasure.getPosTan(value, position, null);

                int imageSize = FlyToCartAnimator.this.imageSize;
                flyingImage.setTranslationX(position[0]);
                flyingImage.setTranslationY(position[1]);

                // Keep fading out as moving
                float animatedPercent = value / pathMeasure.getLength();
                animatedPercent = 1.0f - animatedPercent;
                Logger.log("onAnimationUpdate", "value:" + value + "percent:" + animatedPercent);
                flyingImage.setAlpha(animatedPercent);

                // Keep shrinking the size of image
                animatedPercent = animatedPercent * 0.4f;
                animatedPercent = animatedPercent <= 0.2f ? 0.2f : animatedPercent;
                // Scale it
                flyingImage.setScaleX(animatedPercent);
                flyingImage.setScaleY(animatedPercent);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the image before the anchor shake plays; start makes it visible again.
                flyingImage.setVisibility(View.INVISIBLE);
            }
        });
        return valueAnimator;
    }




    private AnimatorSet createScaleInAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Scales from 1.0 to 0.4 while fading in from 0 to 1; the overshoot interpolator with
        // tension 2.5 briefly carries the values past their targets before settling.
        Animator animatorScaleX = ObjectAnimator.ofFloat(flyingImage, "scaleX", 1.0f, 0.4f);
        animatorScaleX.setDuration(scaleInDuration);
        Animator animatorScaleY = ObjectAnimator.ofFloat(flyingImage, "scaleY", 1.0f, 0.4f);
        animatorScaleY.setDuration(scaleInDuration);
        Animator animatorAlpha = ObjectAnimator.ofFloat(flyingImage, "alpha", 0f, 1f);
        animatorAlpha.setDuration(scaleInDuration);
        set.setInterpolator(new OvershootInterpolator(2.5f));
        set.play(animatorScaleX).with(animatorScaleY).with(animatorAlpha);
        // AnimatorSet.setDuration applies to every child, so the 300 ms given to each child above
        // is replaced by bounceDuration and the scale-in runs for 500 ms.
        set.setDuration(bounceDuration);
        return set;
    }

    private void setupAnimators() {

        flyAnimator = createFlyAnimator();
        scaleInSet = createScaleInAnimator();
        bounceAnimator = createBounceAnimator(anchorView, bounceDuration);

        animatorSet = new AnimatorSet();
        // The image appears, then flies, and only then does the anchor shake. The fly animator's
        // end listener hides the image between the last two steps.
        animatorSet.playSequentially(scaleInSet, flyAnimator, bounceAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel; this flag lets the end
            // callback skip the report already made on cancel, then resets it for the next run.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    cancelled = false;
                    return;
                }

                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

                if (listener != null) {
                    listener.onAnimationStarted();
                }
            }
        });
    }

    /**
     * Call with a laid-out anchor before start; it fixes the text direction, the image and the
     * animators for every later start.
     */
    public void prepare(View anchorView) {
        this.anchorView = anchorView;

        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        createFlyImage();
        setupAnimators();
    }

    /**
     * Places the image at horizontal center and one eighth of the way down the screen, invisible
     * and at alpha 0 so the scale-in fades it in from nothing. For example, a 1080 px wide display
     * with imageSize 540 gives startX 270, and a 2400 px tall display gives startY 300.
     */
    public void createFlyImage() {
        int screenWidth = DisplayUtils.getDisplayWidth(context);
        int screenHeight = DisplayUtils.getDisplayHeight(context);

        container = createContainer();

        CircleImageView targetView = new CircleImageView(context);
        imageSize = ScreenUtils.dipToPxWithContext(context, 180);
        startX = screenWidth / 2 - imageSize / 2;
        startY = screenHeight / 8;

        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            startX = -startX;
        }

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                imageSize, imageSize);
        targetView.setLayoutParams(imageParams);
        targetView.setVisibility(View.INVISIBLE);
        targetView.setAlpha(0);
        targetView.setTranslationX(startX);
        targetView.setTranslationY(startY);
        container.addView(targetView);


        flyingImage = targetView;
    }

    public void start() {
        // Does nothing before prepare.
        if (animatorSet == null) {
            return;
        }
        if (animatorSet.isRunning()) {
            // Restarting mid-run cancels first, which fires the finished callback once.
            animatorSet.cancel();
        }
        // Moves the image back from wherever the previous flight left it.
        flyingImage.setTranslationX(startX);
        flyingImage.setTranslationY(startY);
        flyingImage.setVisibility(View.VISIBLE);

        animatorSet.start();
    }

    /**
     * Skips null or empty URLs, calls made before prepare, and repeats of the last URL.
     * lastImageUrl changes only when a load is actually issued, so a URL passed before prepare can
     * still be loaded later.
     */
    public void loadImage(String imageUrl) {
        if (flyingImage != null && !TextUtils.isEmpty(imageUrl)&&!imageUrl.equals(lastImageUrl)) {
            lastImageUrl = imageUrl;

            ImageLoader2.load(
                    context,
                    imageUrl,
                    flyingImage
            );
        }
    }

    /**
     * The shake plays on the anchor view, not on the flying image.
     */
    private static Animator createBounceAnimator(final View target, int duration) {
        return createShakeAnimator(target, duration, 10);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports on the whole sequence, not on its individual animators.
     */
    public interface AnimationListener {
        void onAnimationFinished();

        void onAnimationStarted();
    }
}
