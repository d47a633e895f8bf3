/*
 * LinearLayout that keeps a static, process-wide flag saying whether the screen is off.
 */
package renveno.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

/**
 * 屏幕状态监听
 */
public class FloatView extends LinearLayout {

    /**
     * Static, so every instance writes the same value and all readers see it.
     */
    public static boolean screenOff;

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen state 0 is View.SCREEN_STATE_OFF; any other state clears the flag.
        screenOff = screenState == 0;
    }

    /**
     * 保存实例状态时标记为锁屏
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> sparseArray) {
        super.dispatchSaveInstanceState(sparseArray);
        // Saving view state also marks the screen off, until the next screen-state change resets
        // the flag.
        screenOff = true;
    }


    public interface ScreenStateCallback {
    }

    public void setScreenStateCallback(ScreenStateCallback screenStateCallback) {

    }
}
