/*
 * Draws a run of text as a rounded tag with a fill, a border and a centered label. getSize
 * measures the text at the style's text size and stores tagWidth, which draw reads later, so a
 * span must be measured before it is drawn. draw paints the background and border with the
 * caller's paint, then the label with a copy that carries the style's text size. Under a
 * right-to-left locale the start and end margins and paddings swap sides.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;

import com.telmetix.client.App;

/**
 * 普通tag，可自定义各种样式
 */
public class RoundedTagSpan extends BaseTagSpan {

    public RoundedTagSpan(SpanStyle style) {
        super(style);
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                                int middle, int bottom, @NonNull Paint paint) {
        // tag背景
        paint.setColor(style.backgroundColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float leftMargin = style.marginStart;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            leftMargin = style.marginEnd;
        }
        // The fill runs from the font ascent above middle down to 0.6 of the descent below it,
        // shifted by the leading margin.
        RectF rectFBg = new RectF(leftMargin + x, middle + fontMetricsInt.ascent, x + tagWidth + leftMargin, middle + (0.6f) * fontMetricsInt.descent);
        canvas.drawRoundRect(rectFBg, style.cornerRadius, style.cornerRadius, paint);

        // tag边框
        paint.setStrokeWidth(style.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.strokeColor);
        // The border's left and top edges are inset by the stroke width, while its right and
        // bottom edges match the fill.
        RectF rectFStroke = new RectF(leftMargin + x + style.strokeWidth, middle + fontMetricsInt.ascent + style.strokeWidth, x + tagWidth + leftMargin,
                middle + (0.6f) * fontMetricsInt.descent);
        canvas.drawRoundRect(rectFStroke, style.cornerRadius, style.cornerRadius, paint);
    }

    /**
     * 画文字
     */
    private void drawLabel(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                           int middle, int bottom, @NonNull Paint paint) {
        // 绘制文字
        paint.setColor(style.textColor);
        Typeface fromAsset = Typeface.createFromAsset(App.getInstance().getResources().getAssets(), "fonts/avenir_heavy.otf");
        // 设置字体
        paint.setTypeface(fromAsset);
        paint.setAntiAlias(true);
        // Centered alignment makes labelX the text's horizontal midpoint rather than its left
        // edge.
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float leftMargin = style.marginStart;
        float leftPadding = style.paddingStart;
        float rightPadding = style.paddingEnd;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            leftMargin = style.marginEnd;
            leftPadding = style.paddingEnd;
            rightPadding = style.paddingStart;
        }
        // Example: x 0, tagWidth 60, leading padding 8, trailing padding 12, margin 4 gives
        // (60-8-12)/2 + 8 + 4 = 32.
        float labelX = x + ((tagWidth - leftPadding - rightPadding) / 2.0f + leftPadding + leftMargin);
        // Integer arithmetic. Example: middle 40, ascent -30, descent 8 gives (40-8+30)/2 + 8 = 31
        // + 8 = 39.
        float labelY = (middle - fontMetricsInt.descent - fontMetricsInt.ascent) / 2 + fontMetricsInt.descent;
        canvas.drawText(text.subSequence(start, end).toString(), labelX, labelY, paint);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int middle, int bottom, @NonNull Paint paint) {
        // The copy keeps the text size change off the caller's paint. The background still uses
        // the caller's paint, whose color, style and stroke width it changes.
        Paint labelPaint = new Paint(paint);
        labelPaint.setTextSize(style.textSize);
        // 画背景
        drawBackground(canvas, text, start, end, x, top, middle, bottom, paint);
        // 画文字
        drawLabel(canvas, text, start, end, x, top, middle, bottom, labelPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint labelPaint = new Paint(paint);
        labelPaint.setTextSize(style.textSize);
        // Example: paddings 8 and 12, text width 40, stroke 1 gives 8 + 40 + 12 + 2 = 62. With
        // margins 4 and 6 the total is 72, truncated to int on return.
        tagWidth = style.paddingStart + labelPaint.measureText(text.subSequence(start, end).toString()) + style.paddingEnd + style.strokeWidth
                * 2;
        // 总宽度加上左右 margin
        totalWidth = style.marginStart + tagWidth + style.marginEnd;
        return (int) (totalWidth);
    }
}
