/*
 * FrameLayout whose single touch listener sees each touch event before the children do.
 */
package renveno.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 小窗口布局
 */
public final class FloatWindowLayout extends FrameLayout {

    private OnTouchListener touchListener;

    public FloatWindowLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FloatWindowLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void setOnTouchListener(OnTouchListener best) {
        // Stored here instead of being passed to View, so View's own listener path never sees it.
        touchListener = best;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the listener returns true, the event is consumed and children never receive it;
        // otherwise normal dispatch runs.
        if (touchListener != null && touchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
