/*
 * Draws a looping two-dot loading animation. The dots move point-symmetrically: for firstDuration
 * they spiral outward while shrinking to scaleFactor, then for secondDuration they slide straight
 * back to the origin while growing to full size. The spiral evaluator records its latest point in
 * offsets and the return evaluator reads it, so the phases must run in that order. endListener
 * restarts the set each time it ends, and the attach, detach and visibility callbacks start and
 * stop that loop.
 */
package com.telmetix.client.views.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ui.indicator.IndicatorDot;

import app.resources3.ResourceIds;

public class NcLoadMoreView extends FrameLayout {

    private int dotColor;
    private float dotRadius;
    private long firstDuration;
    private long secondDuration;
    private float orbitRadius;
    private float scaleFactor;
    private Paint paint;
    private IndicatorDot firstDot;
    private IndicatorDot secondDot;
    private AnimatorSet animatorSet;
    /**
     * Holds the last point computed by the spiral phase, which the return phase scales down to
     * zero; it stays at {0, 0} until the first phase has run.
     */
    private float[] offsets = new float[]{0, 0};

    public NcLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the two-phase AnimatorSet. It needs firstDot and secondDot to exist already, since
     * the scale animators target them.
     */
    private void buildAnimations() {
        final ValueAnimator firstValueAnimator = new ValueAnimator();
        firstValueAnimator.setDuration(firstDuration);
        firstValueAnimator.setObjectValues(new PointF(0, 0));
        firstValueAnimator.setInterpolator(new LinearInterpolator());
        // Moves the dots outward along a spiral and remembers the last position
        firstValueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override public PointF evaluate(float fraction, PointF startPointF, PointF endPointF) {
                // The angle runs from 0 to π and the radius grows as orbitRadius times the square
                // root of the angle. With orbitRadius 18, fraction 0.5 gives angle π/2 and point
                // (0, 22.6), and fraction 1 gives angle π and point (−31.9, 0).
                double angle = (float) (fraction * Math.PI);
                float offsetX = (float) (orbitRadius * Math.sqrt(angle) * Math.cos(angle));
                float offsetY = (float) (orbitRadius * Math.sqrt(angle) * Math.sin(angle));
                offsets[0] = offsetX;
                offsets[1] = offsetY;
                return new PointF(offsetX, offsetY);
            }
        });
        firstValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                firstDot.setX(pointF.x);
                firstDot.setY(pointF.y);
                // The second dot takes the negated point, so the pair stays mirrored through the
                // origin.
                secondDot.setX(-pointF.x);
                secondDot.setY(-pointF.y);
            }
        });

        final ValueAnimator secondValueAnimator = new ValueAnimator();
        secondValueAnimator.setDuration(secondDuration);
        secondValueAnimator.setObjectValues(new PointF(0, 0));
        secondValueAnimator.setInterpolator(new LinearInterpolator());
        // Brings the dots back linearly from the last spiral position to the centre
        secondValueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override public PointF evaluate(float fraction, PointF startPointF, PointF endPointF) {
                // Shrinks the saved point linearly: with offsets (−31.9, 0), fraction 0.25 gives
                // (−23.9, 0) and fraction 1 gives the origin.
                float remaining = 1 - fraction;
                float offsetX = offsets[0] * remaining;
                float offsetY = offsets[1] * remaining;
                return new PointF(offsetX, offsetY);
            }
        });
        secondValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                firstDot.setX(pointF.x);
                firstDot.setY(pointF.y);
                secondDot.setX(-pointF.x);
                secondDot.setY(-pointF.y);
            }
        });

        // Down animators go from 1 to scaleFactor and up animators go back from scaleFactor to 1.
        // With the default of 0.5, the dots shrink to half size during the spiral.
        ObjectAnimator firstDotScaleUpX = ObjectAnimator.ofFloat(firstDot, "scaleX", new float[] { scaleFactor, 1 });
        ObjectAnimator firstDotScaleUpY = ObjectAnimator.ofFloat(firstDot, "scaleY", new float[] { scaleFactor, 1 });
        ObjectAnimator firstDotScaleDownX = ObjectAnimator.ofFloat(firstDot, "scaleX", new float[] { 1, scaleFactor });
        ObjectAnimator firstDotScaleDownY = ObjectAnimator.ofFloat(firstDot, "scaleY", new float[] { 1, scaleFactor });
        ObjectAnimator secondDotScaleUpX = ObjectAnimator.ofFloat(secondDot, "scaleX", new float[] { scaleFactor, 1 });
        ObjectAnimator secondDotScaleUpY = ObjectAnimator.ofFloat(secondDot, "scaleY", new float[] { scaleFactor, 1 });
        ObjectAnimator secondDotScaleDownX = ObjectAnimator.ofFloat(secondDot, "scaleX", new float[] { 1, scaleFactor });
        ObjectAnimator secondDotScaleDownY = ObjectAnimator.ofFloat(secondDot, "scaleY", new float[] { 1, scaleFactor });

        animatorSet = new AnimatorSet();
        // These with() links group the spiral and all four shrink animators into one phase that
        // starts together.
        animatorSet.play(firstDotScaleDownX).with(firstValueAnimator);
        animatorSet.play(firstValueAnimator).with(firstDotScaleDownY);
        animatorSet.play(firstDotScaleDownY).with(secondDotScaleDownX);
        animatorSet.play(secondDotScaleDownX).with(secondDotScaleDownY);
        // The return phase starts once the shrink phase is over, and since every phase-one
        // animator lasts firstDuration, that happens firstDuration ms after the start.
        animatorSet.play(secondValueAnimator).after(secondDotScaleDownY);
        animatorSet.play(secondValueAnimator).with(firstDotScaleUpX);
        animatorSet.play(firstDotScaleUpX).with(firstDotScaleUpY);
        animatorSet.play(firstDotScaleUpY).with(secondDotScaleUpX);
        animatorSet.play(secondDotScaleUpX).with(secondDotScaleUpY);

        firstDotScaleDownX.setDuration(firstDuration);
        firstDotScaleDownY.setDuration(firstDuration);
        secondDotScaleDownX.setDuration(firstDuration);
        secondDotScaleDownY.setDuration(firstDuration);
        firstDotScaleUpX.setDuration(secondDuration);
        firstDotScaleUpY.setDuration(secondDuration);
        secondDotScaleUpX.setDuration(secondDuration);
        secondDotScaleUpY.setDuration(secondDuration);
    }

    public NcLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The indices below are positions in the ResourceIds.LoadMoreView attribute array, and the
        // default dimensions are used as raw pixels.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.LoadMoreView,
                defStyle, 0);

        dotColor = a.getColor(0, Color.BLACK);
        dotRadius = a.getDimension(1, 16);
        orbitRadius = a.getDimension(5, 18);
        // With the defaults, the spiral takes 400 ms and the return 100 ms, so one loop lasts 500
        // ms.
        firstDuration = a.getInt(4, 400);
        secondDuration = a.getInt(3, 100);
        scaleFactor = a.getFloat(2, .5f);
        a.recycle();

        // initDots must run before buildAnimations, because the animator targets and update
        // listeners use the dot views.
        initDots(context);
        buildAnimations();
    }

    private void initDots(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dotColor);
        firstDot = new IndicatorDot(context, paint);
        secondDot = new IndicatorDot(context, paint);
        firstDot.setPointRadius(dotRadius);
        secondDot.setPointRadius(dotRadius);
        addView(firstDot);
        addView(secondDot);
    }

    protected @Override void onAttachedToWindow() {
        super.onAttachedToWindow();
        // animatorSet stays null until the constructor's buildAnimations call has finished.
        if (animatorSet != null) {
            animatorSet.addListener(endListener);
            animatorSet.start();
        }
    }

    protected @Override void onDetachedFromWindow() {
        if (animatorSet != null) {
            // Removing the listener before cancel means the end event that cancel reports cannot
            // restart the loop.
            animatorSet.removeListener(endListener);
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    protected @Override void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animatorSet != null) {
            // On becoming visible, any running cycle is ended without its listener so it does not
            // restart itself, and then the loop starts fresh from the first phase.
            if (visibility == VISIBLE) {
                if (animatorSet.isRunning()) {
                    animatorSet.removeListener(endListener);
                    animatorSet.end();
                }
                animatorSet.addListener(endListener);
                animatorSet.start();
            } else {
                // When hidden, the running cycle jumps to its end with the listener removed, which
                // leaves the loop stopped until the view is shown again.
                if (animatorSet.isRunning()) {
                    animatorSet.removeListener(endListener);
                    animatorSet.end();
                }
            }
        }
    }

    /**
     * Turns the one-pass set into a loop by starting it again after every normal end.
     * Animator.cancel reports onAnimationCancel before onAnimationEnd, so the flag stops a
     * cancelled run from restarting. end() sets no flag, which is why callers remove this listener
     * before calling it.
     */
    private AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {

        private boolean cancelled;

        @Override public void onAnimationEnd(Animator animation) {
            if (!cancelled) {
                animation.start();
            }
        }

        @Override public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        // The flag is cleared on each start so that a cancel from an earlier run does not block
        // later restarts.
        @Override public void onAnimationStart(Animator animation) {
            cancelled = false;
        }
    };
}
