/*
 * Plays a dropdown arrow's up or down view animation, and uses fill-after so the view keeps the
 * animation's end state. animateToggle picks the direction from a flag and can run a callback once
 * the animation ends.
 */
package app.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telmetix.client.App;
import com.telmetix.client.R;

public class ArrowAnimator {

    public static void animateDown(Context context, ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.drogdown_img_down);
        // Fill-after keeps the view in its final animated state instead of snapping back when the
        // animation finishes.
        animation.setFillAfter(true);
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }

    public static void animateUp(Context context, ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.drogdown_img_up);
        animation.setFillAfter(true);
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }

    /**
     * isUp true loads the up animation and false the down one. The context comes from the App
     * instance instead of a parameter, so this method takes any View.
     */
    public static void animateToggle(boolean isUp, View imageView, Runnable endAction) {
        int id = R.anim.drogdown_img_up;
        if (!isUp) {
            id = R.anim.drogdown_img_down;
        }
        Animation animation = AnimationUtils.loadAnimation(App.getInstance(), id);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // endAction may be null, in which case the end of the animation triggers nothing
                // further.
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }
}
