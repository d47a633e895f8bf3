// Stand-in for CountdownView (cn.iwgang.countdownview), which no registry serves: a view that
// shows a remaining time as "HH:MM:SS" (with "Nd " in front from one day up) and counts it down
// once a second, telling its end listener when it reaches zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class CountdownView extends View {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCountdownEndListener onCountdownEndListener;
    private long remainTime;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                show(0);
                if (onCountdownEndListener != null) onCountdownEndListener.onEnd(CountdownView.this);
                return;
            }
            show(left);
            // Next tick when the shown second changes.
            long delay = left % 1000;
            postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes in attrs are not read, so the text is fixed at 12sp and black with
     * bold digits, unlike the library, whose attributes set the sizes, the colors and which time
     * units show.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        timePaint.setTextSize(textSize);
        timePaint.setColor(Color.BLACK);
        timePaint.setFakeBoldText(true);
        suffixPaint.setTextSize(textSize);
        suffixPaint.setColor(Color.BLACK);
    }

    /**
     * Counts down from the given milliseconds; zero or less ends at once.
     */
    public void start(long millisecond) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millisecond);
        running = true;
        tick.run();
    }

    /**
     * Stops counting and keeps the time shown; restart() goes on from it.
     */
    public void stop() {
        if (running) {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        running = false;
        removeCallbacks(tick);
    }

    public void restart() {
        if (!running && remainTime > 0) start(remainTime);
    }

    /**
     * Shows the given time without counting.
     */
    public void updateShow(long millisecond) {
        stop();
        show(Math.max(0, millisecond));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    public void setTimeTextColor(int color) {
        timePaint.setColor(color);
        invalidate();
    }

    public void setSuffixTextColor(int color) {
        suffixPaint.setColor(color);
        invalidate();
    }

    private void show(long millisecond) {
        boolean longer = text(millisecond).length() != text(remainTime).length();
        remainTime = millisecond;
        if (longer) requestLayout();
        invalidate();
    }

    private static String text(long millisecond) {
        long seconds = (millisecond + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = timePaint.getFontMetrics();
        int width = (int) Math.ceil(timePaint.measureText(text(remainTime))) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = text(remainTime);
        Paint.FontMetrics metrics = timePaint.getFontMetrics();
        float baseline = (getHeight() - metrics.descent - metrics.ascent) / 2f;
        float x = getPaddingLeft();
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            Paint paint = Character.isDigit(c.charAt(0)) ? timePaint : suffixPaint;
            canvas.drawText(c, x, baseline, paint);
            x += timePaint.measureText(c);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            tick.run();
        }
    }
}
