/*
 * Draws a ring with a check tick and, when switched to checked, animates it in three stages. First
 * the ring sweeps round, then an inner circle in the tick color shrinks to uncover a disc in the
 * checked color, and finally the tick appears while the ring stroke swells and shrinks. Colors,
 * radius, tick size and offset, checkability and tick animation mode live in a TickViewConfig that
 * is filled from XML attributes at construction and reapplied whenever it reports a change.
 * onMeasure fixes the square size, center, circle bounds and tick path. onDraw reads the animated
 * fields and starts the animator set on the first checked frame after resetState; clicks toggle
 * the checked state when the config allows it.
 */
package com.telmetix.client.views.tickview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ResourceUtils;

import app.resources3.ResourceIds;

/**
 * This type was used for display tick status.
 * A ring and a tick are drawn; when the property 'checked' is true they are
 * animated in the checked colors.
 */
public class TickView extends View {

    private AnimatorSet animatorSet;
    private Paint ringPaint;
    private Paint fillPaint;
    private Paint tickPaint;

    private RectF circleBounds = new RectF();

    /**
     * Is -1 before the fill stage runs; onDraw only shows the tick once this reaches 0, so this
     * value keeps the tick hidden after a reset.
     */
    private int circleRadius = -1;
    /**
     * Sweep angle of the checked ring in degrees, 0 to 360; reaching 360 is what makes onDraw draw
     * the filled disc.
     */
    private int ringProgress = 0;
    /**
     * Runs from 0 to 1 and sets how much of the tick path is drawn, and its alpha, in tick
     * animation mode 1.
     */
    private float tickProgress = 0;
    private float centerX;
    private float centerY;
    private boolean checked = false;
    private int ringDuration;
    private int circleDuration;
    private int strokeDuration;
    /**
     * Set on the first checked draw so the animator set starts once per reset, not on every frame.
     */
    private boolean animationStarted = false;
    private Path tickPath;
    private Path animatedPath; //used for draw tick
    private PathMeasure pathMeasure; // used for draw tick

    TickViewConfig config;

    public TickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        updatePaints();
        buildAnimations();
        setupClickListener();
    }

    /**
     * Copies the given settings into this view's config and rebuilds paints and animators only
     * when the config reports a change, then clears that flag so onDraw does not rebuild again on
     * the next frame.
     */
    private void applyConfig(TickViewConfig config) {
        this.config.copyFrom(config);
        if (this.config.isConfigChanged()) {
            updatePaints();
            buildAnimations();
            this.config.setConfigChanged(false);
        }
    }

    /**
     * Honors only an EXACTLY spec; AT_MOST and UNSPECIFIED both return the default, e.g. a default
     * of 192 with AT_MOST 100 still gives 192.
     */
    private int measureSize(int defaultSize, int spec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    private int dpToPx(float px) {
        return ResourceUtils.dpToPx(px);
    }

    /**
     * Chains three stages on one AnimatorSet: ring sweep from 0 to 360 degrees, inner circle
     * shrinking from radius minus 5 to 0, then tick reveal together with a ring stroke pulse.
     * ObjectAnimator resolves its targets by the property-name strings, which must keep matching
     * the setters below.
     */
    private void buildAnimations() {
        // outer ring animation
        ObjectAnimator outerRingAnimator = ObjectAnimator.ofInt(this, "ringProgress", 0, 360);
        outerRingAnimator.setDuration(ringDuration);
        // A null interpolator makes the sweep linear.
        outerRingAnimator.setInterpolator(null);

        // circle fill animation
        ObjectAnimator circleFillAnimator = ObjectAnimator.ofInt(this, "circleRadius",
                config.getRadius() - 5, 0);
        circleFillAnimator.setInterpolator(new DecelerateInterpolator());
        circleFillAnimator.setDuration(circleDuration);

        // tick animation
        // used for draw tick
        ValueAnimator tickAlphaAnimator;
        // Mode 0 fades the whole tick in through setTickAlpha over 200 ms; any other mode drives
        // tickProgress over 400 ms so onDraw draws a growing part of the path.
        if(config.getTickAnimationMode() == 0) {
            tickAlphaAnimator = ObjectAnimator.ofInt(this, "tickAlpha", 0, 255);
            tickAlphaAnimator.setDuration(200);
        } else {
            tickAlphaAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
            tickAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    /*
                     * These calls make sure the tick animation starts
                     * from scratch every time.
                     */
                    setTickProgress(0);
                    pathMeasure.nextContour();
                    // setPath is needed here because tickPath is only filled in onMeasure, after
                    // this animator exists, and animatedPath must be emptied because getSegment
                    // appends to it.
                    pathMeasure.setPath(tickPath, false);
                    animatedPath.reset();
                }
            });
            tickAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float tickProgressValue = (Float) animation.getAnimatedValue();
                    setTickProgress(tickProgressValue);
                }
            });
            tickAlphaAnimator.setInterpolator(new DecelerateInterpolator());
        }

        // Stroke width goes from its current value to six times that and ends at one sixth, e.g. 5
        // px to 30 px to about 0.83 px; the start value is read once, when the animators are
        // built.
        ObjectAnimator ringStrokeWidthAnimator = ObjectAnimator.ofFloat(this, "ringStrokeWidth",
                ringPaint.getStrokeWidth(),
                ringPaint.getStrokeWidth() * 6,
                ringPaint.getStrokeWidth() / 6);
        ringStrokeWidthAnimator.setInterpolator(null);
        ringStrokeWidthAnimator.setDuration(strokeDuration);
        // ring width animation
        AnimatorSet tickAndRingWidthAnimatorSet = new AnimatorSet();
        tickAndRingWidthAnimatorSet.playTogether(tickAlphaAnimator, ringStrokeWidthAnimator);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(outerRingAnimator, circleFillAnimator, tickAndRingWidthAnimatorSet);
        // The config is notified both when the sequence starts and when it ends.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                config.notifyAnimationState();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                config.notifyAnimationState();
            }
        });
    }

    private void initAttributes(AttributeSet attrs) {
        // Null only on the first call; otherwise the existing config object is filled again.
        if(config == null) {
            config = new TickViewConfig(getContext());
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                ResourceIds.tickViewAttrs);
        // Indices 0 to 5 refer to positions in ResourceIds.tickViewAttrs; a missing attribute
        // falls back to the resource color, the 30 dp radius or checkable true shown here, while
        // tick radius and offset are always 12 dp and 4 dp.
        config.setUncheckedColor(attributes.getColor(5,
                getResources().getColor(R.color.quantum_grey)))
        .setCheckedColor(attributes.getColor(0,
                getResources().getColor(R.color.common_red_color)))
        .setCheckTickColor(attributes.getColor(1,
                getResources().getColor(R.color.white)))
        .setRadius(attributes.getDimensionPixelOffset(4,
                dpToPx(30)))
        .setCheckable(attributes.getBoolean(2, true))
                .setTickRadius(dpToPx(12))
                .setTickRadiusOffset(dpToPx(4));
        // Index 3 picks the rate, default 1, and the enum supplies the three stage durations used
        // when the animators are built.
        TickRateEnum rate = TickRateEnum.fromValue(
                attributes.getInt(3, 1));
        ringDuration = rate.getRingDuration();
        circleDuration = rate.getCircleDuration();
        strokeDuration = rate.getStrokeDuration();
        // Recycled after the last read from the array and before applyConfig.
        attributes.recycle();
        applyConfig(config);
        setupClickListener();

        // Created here so the paths and the measure exist before the first onMeasure writes into
        // tickPath.
        if(tickPath == null) {
            tickPath = new Path();
        }
        if(animatedPath == null) {
            animatedPath = new Path();
        }
        if(pathMeasure == null) {
            pathMeasure = new PathMeasure();
        }
    }

    /**
     * Reuses existing Paint objects and resets their colors for the current checked state; the
     * ring stroke goes back to 2.5 dp, which undoes any width left by the stroke animation.
     */
    private void updatePaints() {
        if (ringPaint == null) {
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(checked? config.getCheckedColor(): config.getUncheckedColor());
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(dpToPx(2.5f));

        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        fillPaint.setColor(config.getCheckedColor());

        if (tickPaint == null) {
            tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // Unchecked, the ring and tick share the unchecked color; checked, the tick uses the tick
        // color.
        tickPaint.setColor(checked? config.getCheckTickColor(): config.getUncheckedColor());
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(dpToPx(2.5f));
    }

    /**
     * Called on every checked change. It cancels a running sequence and puts ringProgress,
     * circleRadius and animationStarted back to their start values, so the next checked draw
     * replays from the beginning; circleBounds is rebuilt around the current center.
     */
    private void resetState() {
        updatePaints();
        animatorSet.cancel();
        ringProgress = 0;
        circleRadius = -1;
        animationStarted = false;
        int radius = config.getRadius();
        circleBounds.set(centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius);

        invalidate();
    }

    // region Property Animations

    private int getCircleRadius() {
        return circleRadius;
    }

    private void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        postInvalidate();
    }

    private int getRingProgress() {
        return ringProgress;
    }

    private void setRingProgress(int sweepAngle) {
        this.ringProgress = sweepAngle;
        postInvalidate();
    }

    private float getRingStrokeWidth() {
        return ringPaint.getStrokeWidth();
    }

    private void setRingStrokeWidth(float strokeWidth) {
        ringPaint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

    private void setTickAlpha(int alpha) {
        tickPaint.setAlpha(alpha);
        postInvalidate();
    }

    private float getTickProgress() {
        return tickProgress;
    }

    /**
     * Uses invalidate rather than postInvalidate, so it relies on being called on the UI thread,
     * where the animator started from onDraw runs its updates.
     */
    private void setTickProgress(float progress) {
        this.tickProgress = progress;
        Log.i("progress", "setTickProgress: " + progress);
        invalidate();
    }

    // endregion

    @Override
    protected void onDraw(Canvas canvas) {
        // Re-apply the config if it changed since the last draw.
        if(config.isConfigChanged()) {
            applyConfig(config);
        }
        super.onDraw(canvas);
        // Unchecked draws the full ring and the whole tick path, both in the unchecked color, and
        // starts no animation.
        if (!checked) {
            canvas.drawArc(circleBounds, 90, 360, false, ringPaint);
            canvas.drawPath(tickPath, tickPaint);
        } else {
            // The arc starts at 90 degrees, the bottom, and sweeps clockwise by ringProgress.
            canvas.drawArc(circleBounds, 90, ringProgress, false, ringPaint);

            fillPaint.setColor(config.getCheckedColor());
            // The disc in the checked color appears only once the sweep reaches 360; before that,
            // radius 0 draws nothing.
            canvas.drawCircle(centerX, centerY, ringProgress == 360 ? config.getRadius() : 0, fillPaint);

            // The circle in the tick color is drawn over the disc and shrinks with circleRadius,
            // so the checked color shows as a widening band until the circle reaches 0.
            if (ringProgress == 360) {
                fillPaint.setColor(config.getCheckTickColor());
                canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
            }

            // The tick and the full ring appear only once the fill stage has reached exactly 0,
            // never at the -1 set by resetState.
            if (circleRadius == 0) {
                if(config.getTickAnimationMode() == 1) {
                    // Mode 1 ties alpha and length to progress, e.g. 0.5 gives alpha 127 and the
                    // first half of the path length.
                    tickPaint.setAlpha((int)(tickProgress * 255));
                    pathMeasure.getSegment(0, tickProgress * pathMeasure.getLength(), animatedPath, true);
                    canvas.drawPath(animatedPath, tickPaint);
                } else {
                    canvas.drawPath(this.tickPath, tickPaint);
                }
                canvas.drawArc(circleBounds, 0, 360, false, ringPaint);
            }

            // The first checked draw after resetState starts the sequence; the flag stops later
            // frames from restarting it.
            if (!animationStarted) {
                animationStarted = true;
                animatorSet.start();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This local circleRadius is the config radius, not the animated field of the same name.
        int circleRadius = config.getRadius();
        float width = config.getTickRadius();
        float offsetX = config.getTickRadiusOffset();

        // Reserves six times dpToPx(2.4) beyond the radius on each side; with dpToPx(2.4) = 6 and
        // radius 60 that is (36 + 60) * 2 = 192 px, and the larger measured side is used for both
        // to keep the view square.
        int desiredWidth = (dpToPx(2.4f) * 6 + circleRadius) * 2;
        int desiredHeight = (dpToPx(2.4f) * 6 + circleRadius) * 2;

        int size = Math.max(measureSize(desiredWidth, widthMeasureSpec),
                measureSize(desiredHeight, heightMeasureSpec));

        setMeasuredDimension(size, size);
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;
        circleBounds.set(centerX - circleRadius,
                centerY - circleRadius,
                centerX + circleRadius,
                centerY + circleRadius);
        // _half and _2par4 are both width / 2, so the tick runs from (cx - w + offset, cy) down to
        // (cx - w/2 + offset, cy + w/2) and up to (cx + w/2 + offset, cy - w/2). With width 24 and
        // offset 8 that is (cx-16, cy), (cx-4, cy+12), (cx+20, cy-12).
        float _half = width / 2;
        float _2par4 = width * 2 / 4;

        tickPath.reset();
        tickPath.moveTo(centerX - width + offsetX, centerY);
        tickPath.lineTo(centerX - _half + offsetX, centerY + _half);
        tickPath.lineTo(centerX + _2par4 + offsetX, centerY - _2par4);
    }

    /**
     * Setting the same value again does nothing; a real change resets paints and animation state
     * and requests a redraw.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            resetState();
        }
    }

    public void toggle() {
        this.setChecked(!this.checked);
    }

    public TickViewConfig getConfig() {
        return config;
    }

    /**
     * A null config is ignored; otherwise it is passed to copyFrom on the existing config object,
     * which stays in place.
     */
    public void setConfig(TickViewConfig config) {
        if(config == null) {
            return;
        }
        applyConfig(config);
    }

    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // A non-checkable view still reports the click to ClickTracker but neither toggles
                // nor notifies the config.
                if(config.isCheckable()) {
                    toggle();
                    config.notifyCheckedChanged();
                }
                ClickTracker.trackViewClick(view);
            }
        });
    }
}
