/*
 * Spins without an animator: each onDraw takes the arc's start angle from the clock and requests
 * another frame while the view is shown. onSizeChanged fits a square into the padded area once per
 * size change, and onDraw reuses those bounds.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: an arc that turns round a faint circle while the view is shown.
 */
public class ProgressWheel extends View {

    /** One full turn, in milliseconds. */
    private static final long TURN_MILLIS = 1000;
    private static final float ARC_DEGREES = 90f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(Color.parseColor("#33000000"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#E8364B"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = arcPaint.getStrokeWidth() / 2;
        // Takes the shorter padded side, centres that square in the padded area, and insets it by
        // half the stroke so the stroke stays inside. Example: 100×60 with no padding and a 6px
        // stroke gives size 60, left 20, and bounds (23, 3, 77, 57).
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // The uptime modulo TURN_MILLIS maps to 0–360 degrees; 250ms into a turn gives 90, which
        // is six o'clock, since 0 is three o'clock and angles run clockwise.
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(bounds, start, ARC_DEGREES, false, arcPaint);
        // When the view is hidden, the frame loop stops; it restarts the next time the view is
        // drawn.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
