/*
 * Clips the image to a rounded rectangle the size of the view and, once a border width is set,
 * strokes a rounded rectangle of the same radius over it. The clip path is rebuilt on size
 * changes. The border is drawn after the clip is restored, so it is not cut by it.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners (4dp) and an optional border drawn along them.
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fixed 4dp in pixels, used for both the clip and the border corners.
        radius = 4 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // A width of 0 means no border, because onDraw skips the stroke then, rather than drawing
        // a hairline.
        borderPaint.setStrokeWidth(0);
    }

    public void setBorderWidthDP(float width) {
        borderPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        float stroke = borderPaint.getStrokeWidth();
        if (stroke > 0) {
            RectF inner = new RectF(bounds);
            // The rectangle is inset by half the stroke so the whole border stays inside the view;
            // 2dp at density 2 (4px) insets it by 2px on each side.
            inner.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(inner, radius, radius, borderPaint);
        }
    }
}
