/*
 * Sweeps a white band across the text by giving the text paint a LinearGradient shader and moving
 * it with a ValueAnimator. setShinning starts or stops the animator; each update stores offset and
 * invalidates, and onDraw shifts the gradient by offset × width before the text is drawn.
 * Detaching cancels the animator and attaching restarts it while shining. A size change drops the
 * gradient so it is rebuilt for the new width.
 */
package com.telmetix.client.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that, while shining, has a light band sweep across it again and again.
 */
public class ShiningTextView extends AppCompatTextView {

    private final Matrix matrix = new Matrix();
    private ValueAnimator sweep;
    private LinearGradient gradient;
    private boolean shinning;
    private float offset;

    public ShiningTextView(Context context) {
        super(context);
    }

    public ShiningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShinning(boolean shinning) {
        if (this.shinning == shinning) {
            return;
        }
        this.shinning = shinning;
        if (shinning) {
            // The offset runs from -1 to 2 widths, so the band, a third of the width, starts off
            // the left side and ends past the right. For w = 300 the shift goes from -300 to 600
            // px.
            sweep = ValueAnimator.ofFloat(-1f, 2f);
            sweep.setDuration(1500);
            sweep.setRepeatCount(ValueAnimator.INFINITE);
            sweep.addUpdateListener(a -> {
                offset = (float) a.getAnimatedValue();
                invalidate();
            });
            sweep.start();
        } else {
            if (sweep != null) {
                sweep.cancel();
                sweep = null;
            }
            // Dropping the shader brings back the plain text colour.
            getPaint().setShader(null);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shinning && getWidth() > 0) {
            int color = getCurrentTextColor();
            int w = getWidth();
            // Built lazily from the text colour current at that time, and kept until the next size
            // change. CLAMP extends that colour outside the band, so only the band itself looks
            // different.
            if (gradient == null) {
                gradient = new LinearGradient(0, 0, w / 3f, 0, new int[]{color, 0xFFFFFFFF, color},
                        new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            matrix.setTranslate(offset * w, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sweep != null) {
            sweep.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shinning && sweep != null && !sweep.isStarted()) {
            sweep.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces onDraw to build a gradient that matches the new width.
        gradient = null;
    }
}
