/*
 * Wraps a PopupWindow and can dim the area behind its content by animating the content view's
 * background from transparent to a translucent black after it is shown. Callers pass or set a
 * content view, then show it below an anchor or at a point. When dimming is enabled, both show
 * methods start the fade and dismiss() clears it again. The dismiss listener is registered once at
 * construction and forwards to a field, so setOnDismissListener works whether it is called before
 * or after showing.
 */
package popup;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

public class BasePopupWindow {
    protected Activity activity;
    private PopupWindow popupWindow;
    private boolean dimEnabled = true;
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Defaults to a popup that fills the parent in both directions.
     */
    public BasePopupWindow(Activity activity) {
        this(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, activity);
    }

    public void dismiss() {
        popupWindow.dismiss();
        clearBackground();
    }

    /**
     * Resets the content view's background only when dimming is on, matching the condition in
     * fadeInBackground.
     */
    public void clearBackground() {
        if (dimEnabled) {
            popupWindow.getContentView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void initPopup() {
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void fadeBackground(View view, int duration) {
        // The animator calls setBackgroundColor on the view. The ARGB evaluator interpolates each
        // channel separately, whereas plain integer interpolation would pass through unrelated
        // colors.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", Color.TRANSPARENT, 0x55000000);
        // The fade starts 300 ms after it is requested, so with fadeInBackground's 200 ms duration
        // it finishes about half a second after showing.
        animator.setStartDelay(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    public void fadeInBackground() {
        if (dimEnabled) {
            fadeBackground(popupWindow.getContentView(), 200);
        }
    }

    public void showBelowView(View anchor, int dx, int dy, int gravity) {
        final Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // The popup height is the screen height below the anchor's visible bottom edge. A 2000 px
        // screen with the anchor ending at 500 px gives 1500 px, so the popup fills the rest of
        // the screen.
        int remainingHeight = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        popupWindow.setHeight(remainingHeight);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Positions the popup at the anchor's on-screen left edge, just under its bottom.
        // showBelow passes top-start gravity, so these values act as offsets from the top-left.
        popupWindow.showAtLocation(anchor, gravity, location[0], location[1] + anchor.getHeight());
        fadeInBackground();
    }

    public void showAtLocation(View anchor, int gravity, int dx, int dy) {
        popupWindow.showAtLocation(anchor, gravity, dx, dy);
        fadeInBackground();
    }

    public BasePopupWindow(int width, int height, final Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(width, height);
        initPopup();
    }

    public BasePopupWindow(View contentView, int width, int height, Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(contentView, width, height);
        initPopup();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void setBackground(Drawable background) {
        popupWindow.setBackgroundDrawable(background);
    }

    public void setDimEnabled(boolean enable) {
        this.dimEnabled = enable;
    }

    public void setContentView(View contentView) {
        popupWindow.setContentView(contentView);
    }

    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        popupWindow.setOutsideTouchable(outsideTouchable);
    }

    public void setTouchable(boolean touchable) {
        popupWindow.setTouchable(touchable);
    }

    public void setWidth(int width) {
        popupWindow.setWidth(width);
    }

    public void showBelow(View anchor) {
        showBelowView(anchor, 0, 0, Gravity.TOP | Gravity.START);
    }
}
