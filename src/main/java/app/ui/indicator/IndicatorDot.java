/*
 * A custom View that draws one filled circle centred in its bounds with a caller-supplied Paint.
 * The radius starts at 16 pixels.
 */
package app.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorDot extends View{
    private float pointRadius;
    private Paint paint;

    public IndicatorDot(Context context, Paint paint) {
        super(context);
        this.pointRadius = 16;
        setPaint(paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, pointRadius, paint);
    }

    private void setPaint(Paint color) {
        this.paint = color;
    }

    /**
     * The new radius takes effect at the next draw; this method does not request one.
     */
    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
    }
}
