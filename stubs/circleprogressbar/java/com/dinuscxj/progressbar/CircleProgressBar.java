// Stand-in for CircleProgressBar (com.dinuscxj.progressbar), which no registry serves: a progress
// bar drawn as a ring that fills clockwise from the top, with the formatter's text (by default the
// percentage) in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ProgressFormatter progressFormatter = (progress, max) -> (max > 0 ? progress * 100 / max : 0) + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Its own XML attributes in attrs are not read, so the 2dp stroke, the colors and the 12sp
     * text stay fixed, unlike the library, whose attributes set stroke width, colors and text
     * size.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(96, 0, 0, 0));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.argb(128, 0, 0, 0));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ring.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(ring, fillPaint);
        canvas.drawOval(ring, trackPaint);
        int max = getMax();
        float sweep = max > 0 ? 360f * getProgress() / max : 0;
        canvas.drawArc(ring, -90, sweep, false, progressPaint);
        if (progressFormatter != null) {
            CharSequence text = progressFormatter.format(getProgress(), max);
            if (text != null) {
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float baseline = getHeight() / 2f - (metrics.descent + metrics.ascent) / 2f;
                canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, textPaint);
            }
        }
    }
}
