// Stand-in for QuickSideBar (com.bigkoo.quicksidebar), which no registry serves: a vertical bar
// of letters, evenly spaced; touching or sliding on it tells the listener the letter under the
// finger, which is drawn highlighted.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with an empty letter list, so it draws nothing and ignores every touch until setLetters
 * gives it letters, whereas the library's bar starts with the letters A to Z and #.
 */
public class QuickSideBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters != null ? letters : new ArrayList<>();
        choose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            float baseline = itemHeight * i + (itemHeight - metrics.descent - metrics.ascent) / 2f;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        float y = event.getY();
        int index = Math.max(0, Math.min(letters.size() - 1, (int) (y / itemHeight())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) listener.onLetterTouching(false);
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onLetterTouching(true);
                // fall through: the letter under the finger is chosen at once
            default:
                if (index != choose) {
                    choose = index;
                    if (listener != null) listener.onLetterChanged(letters.get(index), index, y);
                    invalidate();
                }
                break;
        }
        return true;
    }
}
