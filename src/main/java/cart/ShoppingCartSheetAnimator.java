/*
 * Animates the shopping cart bottom sheet from the click callbacks of ViewClickListener. The
 * tertiary and close callbacks play the sheet's open and close animations, and the primary and
 * secondary callbacks fade a view in or out. Closing also dismisses the host dialog after a fixed
 * delay.
 */
package cart;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmetix.client.R;

import app.ui.listener.DialogHost;
import app.ui.listener.ViewClickListener;

/**
 * 购物车列表弹层动画
 */
public class ShoppingCartSheetAnimator implements ViewClickListener {

    private DialogHost host;
    /**
     * Length in milliseconds of the fades and of the wait before dismissing on close.
     */
    private final int durationMs = 400;

    public ShoppingCartSheetAnimator(DialogHost host) {
        this.host = host;
    }

    private void animateAlpha(View view, boolean show) {
        PropertyValuesHolder holder =
                show ? PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                        : PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator.ofPropertyValuesHolder(view, holder).setDuration(durationMs).start();
    }

    @Override
    public void onTertiaryClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(host.getContext(), R.anim.open_shopping_cart_bottom_sheet_ani);
        // Keeps the view at the animation's end state instead of snapping back when it finishes.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public void onCloseClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(host.getContext(), R.anim.close_shopping_cart_bottom_sheet_ani);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        // The dismiss is posted to the view 400 ms later rather than run at once, so the close
        // animation gets to play before the dialog goes.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.dismiss();
            }
        }, durationMs);
    }

    @Override
    public void onPrimaryClick(View view) {
        animateAlpha(view, true);
    }

    @Override
    public void onSecondaryClick(View view) {
        animateAlpha(view, false);
    }


}
