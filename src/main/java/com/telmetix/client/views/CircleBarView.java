/*
 * Draws a full pale ring with a clockwise arc over it, starting at twelve o'clock, whose angle
 * grows from 0 while an Animation started by setProgress runs. Each animation frame recomputes
 * sweepAngle from the elapsed fraction, lets the formatter write the TextView's text and adjust
 * barPaint, then invalidates so onDraw paints the new arc. The max, text view and formatter are
 * read on every frame, so they should be set before setProgress to apply from the first frame.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * A ring that fills clockwise up to progress out of maxNum, animated from empty. While it runs,
 * the formatter writes the text of the attached TextView and may change the ring's paint.
 */
public class CircleBarView extends View {

    /**
     * interpolatedTime runs from 0 to 1 over the animation; progress is the target value and max
     * the ring's full value.
     */
    public interface ProgressFormatter {
        String format(float interpolatedTime, float progress, float max);

        void configurePaint(Paint paint, float interpolatedTime, float progress, float max);
    }

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxNum = 100f;
    private float progressNum;
    private float sweepAngle;
    private TextView textView;
    private ProgressFormatter formatter;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels; both paints use it, and onDraw insets the oval by half of barPaint's
        // width.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0xFFF5D0D5);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFFE8364B);
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnAnimationListener(ProgressFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Fills the ring to progress over duration milliseconds.
     */
    public void setProgress(float progress, int duration) {
        // Each call starts a new fill from an empty ring, replacing any animation still running on
        // the view.
        progressNum = progress;
        Animation fill = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: maxNum 100, progress 75, halfway (0.5) gives 360 × 0.5 × 75 / 100 = 135
                // degrees, and 270 at the end. A max of zero or less keeps the ring empty instead
                // of dividing by it.
                sweepAngle = maxNum <= 0 ? 0 : 360f * interpolatedTime * progressNum / maxNum;
                if (formatter != null) {
                    if (textView != null) {
                        textView.setText(formatter.format(interpolatedTime, progressNum, maxNum));
                    }
                    // The paint changes stay after the animation ends, because onDraw keeps
                    // drawing with the same barPaint.
                    formatter.configurePaint(barPaint, interpolatedTime, progressNum, maxNum);
                }
                invalidate();
            }
        };
        fill.setDuration(duration);
        startAnimation(fill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is the square of the shorter side, anchored at the top-left, inset by half the
        // stroke so the stroke is not cut at the edges. A 100×60 view with a 6px stroke gives (3,
        // 3, 57, 57).
        float inset = barPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        canvas.drawArc(oval, -90, sweepAngle, false, barPaint);
    }
}
