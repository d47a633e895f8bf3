/*
 * Custom image view that draws, over its image, an arc of lineProgress degrees around the view
 * center, a dot lineProgress degrees past the start angle, a circle at the start angle and an
 * optional label beside that circle. Appearance is read once from styled attributes in the
 * constructor into fields and four Paints. setAnimLineProgress and setAnimCircleRadius are the
 * only setters that redraw, so driving them over time moves the dot and resizes the start circle.
 * Other setters take effect on the next draw.
 */
package com.telmetix.client.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources3.ResourceIds;

/**
 * 描述：环绕动画小圆点
 */

public class SurroundView extends AppCompatImageView
{

    private int circleColor = 0xffff0000;
    private int dotColor = 0xffff0000;
    private int lineColor = 0xffff0000;
    private int textColor = 0xffffffff;

    private float circleRadius = 20;
    private float dotRadius = 5;
    private float lineRadius = 0;
    private float crossSize = 5;
    private float lineStrokeWidth = 2;
    /**
     * Degrees measured in the canvas after it is rotated by startCanvasAngle.
     */
    private float startAngle = 225; //视觉角度
    private boolean clockwise = true;

    private float textSize = 20;
    /**
     * The constructor replaces this default. When the attribute is absent, getString returns null
     * and no label is drawn.
     */
    private String text = "V1";
    private float textStrokeWidth = 2;
    private boolean showText = true;
    /**
     * Also added to startAngle when placing the label, because the label is drawn without the
     * rotation.
     */
    private float startCanvasAngle = -90; //画布旋转角度

    private boolean hidden = false;

    /**
     * Sweep in whole degrees. At 0 no arc is drawn and the dot sits on the start circle.
     */
    private int lineProgress;
    /**
     * Radius of the start circle as drawn. It starts equal to circleRadius and afterwards changes
     * only through setAnimCircleRadius.
     */
    private float animCircleRadius;

    private Paint circlePaint, dotPaint, linePaint, textPaint;
    protected RectF arcRect;

    public SurroundView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SurroundView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性的值
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SurroundView, defStyleAttr, 0);

        // Values are read by index position in ResourceIds.SurroundView. Most fall back to the
        // field default when the attribute is missing.
        circleColor = a.getColor(0, 0xffff0000);
        dotColor = a.getColor(3, 0xffff0000);
        lineColor = a.getColor(6, 0xffff0000);
        textColor = a.getColor(12, 0xffffffff);

        circleRadius = a.getDimension(1, 20);
        dotRadius = a.getDimension(4, dotRadius);
        lineRadius = a.getDimension(7, lineRadius);
        crossSize = a.getDimension(2, 5);
        lineStrokeWidth = a.getDimension(8, lineStrokeWidth);

        textSize = a.getDimension(13, textSize);
        text = a.getString(11);
        textStrokeWidth = a.getDimension(14, 2);

        startAngle = a.getFloat(9, startAngle);
        startCanvasAngle = a.getFloat(10, startCanvasAngle);

        clockwise = a.getBoolean(5, clockwise);

        animCircleRadius = circleRadius;

        // 使用完后，记得将TypedArray进行回收
        a.recycle();

        // 初始化Views
        initViews();
    }


    private void initViews()
    {
        initPaints();
        arcRect = new RectF();
    }

    private void initPaints()
    {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(textStrokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 渲染逻辑
     */

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (hidden) return;


        // Recomputed on every draw from the measured width, so values from the attribute or from
        // setLineRadius are replaced. The division by 2 is integer division: width 201,
        // circleRadius 20 and crossSize 5 give 100 - 20 - 5 = 75.
        lineRadius = getMeasuredWidth() / 2 - circleRadius - crossSize;

        canvas.save();

        canvas.translate(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
        // After moving the origin to the center, rotating by startCanvasAngle shifts where angle 0
        // points. With the defaults, startAngle 225 lands at screen angle 135.
        canvas.rotate(startCanvasAngle);

        arcRect.set(-lineRadius, -lineRadius, lineRadius, lineRadius);

        if (lineProgress != 0)
        {
            // A negative sweep makes drawArc run the other way from startAngle. For example,
            // progress 90 covers 225 to 315 when clockwise and 225 to 135 otherwise.
            float sweepAngle = clockwise ? lineProgress : -lineProgress;
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, linePaint);
        }

        // Points come from polar form (r·cos θ, r·sin θ) in the rotated canvas. The dot uses angle
        // startAngle + lineProgress with dotRadius, and the circle uses startAngle alone with
        // animCircleRadius.
        canvas.drawCircle((float) (lineRadius * Math.cos(Math.toRadians(lineProgress + startAngle))), (float) (lineRadius * Math.sin(Math.toRadians(lineProgress + startAngle))), dotRadius, dotPaint);
        canvas.drawCircle((float) (lineRadius * Math.cos(Math.toRadians(startAngle))), (float) (lineRadius * Math.sin(Math.toRadians(startAngle))), animCircleRadius, circlePaint);

        canvas.restore();

        // draw text
        canvas.save();
        // The canvas is translated but not rotated here, so the text stays upright.
        canvas.translate(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

        // Adding startCanvasAngle applies the rotation by hand. With the defaults, 225 + (-90) =
        // 135 degrees, and lineRadius 75 gives x ≈ -53, y ≈ 53, the same screen point as the start
        // circle.
        float x = (float) (lineRadius * Math.cos(Math.toRadians(startAngle + startCanvasAngle)));
        float y = (float) (lineRadius * Math.sin(Math.toRadians(startAngle + startCanvasAngle)));

        if (showText && !TextUtils.isEmpty(text))
        {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Moves the baseline down by two thirds of descent + bottom, so the horizontally
            // centered text sits roughly centered on that point.
            y = y + (fm.descent + fm.bottom) / 3 * 2;
            canvas.drawText(text, x, y, textPaint);
        }

        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // EXACTLY specs keep their size, and other modes fall back to the suggested minimum.
        // Padding is then subtracted, so an exact width of 200 with padding 10 on each side
        // measures 180.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : getSuggestedMinimumWidth();
        int height = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : getSuggestedMinimumHeight();

        setMeasuredDimension(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
    }

    @Keep
    public void setAnimCircleRadius(float animCircleRadius)
    {
        this.animCircleRadius = animCircleRadius;
        invalidate();
    }

    /**
     * Progress is in degrees. invalidate redraws both the arc and the dot.
     */
    @Keep
    public void setAnimLineProgress(int lineProgress)
    {
        this.lineProgress = lineProgress;
        invalidate();
    }

    public float getCircleRadius()
    {
        return circleRadius;
    }

    /**
     * Geometry setters like this one only store the value and do not call invalidate. circleRadius
     * feeds lineRadius in onDraw, but the circle itself is drawn with animCircleRadius.
     */
    public void setCircleRadius(float circleRadius)
    {
        this.circleRadius = circleRadius;
    }

    public void setCrossSize(float crossSize)
    {
        this.crossSize = crossSize;
    }

    public void setLineRadius(float lineRadius)
    {
        this.lineRadius = lineRadius;
    }

    public void setDotRadius(float dotRadius)
    {
        this.dotRadius = dotRadius;
    }

    /**
     * Color and stroke setters also update the matching Paint, because the paints are built only
     * once in initPaints.
     */
    public void setCircleColor(int circleColor)
    {
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
    }

    public void setDotColor(int dotColor)
    {
        this.dotColor = dotColor;
        dotPaint.setColor(dotColor);
    }

    public void setLineColor(int lineColor)
    {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
    }

    public void setLineStrokeWidth(int lineStrokeWidth)
    {
        this.lineStrokeWidth = lineStrokeWidth;
        linePaint.setStrokeWidth(lineStrokeWidth);
    }

    public void setStartAngle(float startAngle)
    {
        this.startAngle = startAngle;
    }

    public void setStartCanvasAngle(float startCanvasAngle)
    {
        this.startCanvasAngle = startCanvasAngle;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public void setTextStrokeWidth(int textStrokeWidth)
    {
        this.textStrokeWidth = textStrokeWidth;
        textPaint.setStrokeWidth(textStrokeWidth);
    }
}
