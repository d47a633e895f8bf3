// Stand-in for AndroidViewAnimations (com.daimajia.androidanimations), whose published package
// holds no compiled classes: plays a technique's animation on a view, for a duration, and tells
// the end to a callback.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class YoYo {

    public interface AnimatorCallback {
        void call(Animator animator);
    }

    public static AnimationComposer with(Techniques techniques) {
        return new AnimationComposer(techniques);
    }

    public static final class AnimationComposer {
        private final Techniques techniques;
        private long duration = 1000;
        private AnimatorCallback onEnd;

        private AnimationComposer(Techniques techniques) {
            this.techniques = techniques;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer onEnd(AnimatorCallback callback) {
            this.onEnd = callback;
            return this;
        }

        /**
         * Plays after the view's next layout, once its size is known.
         */
        public void playOn(final View target) {
            final AnimatorCallback callback = onEnd;
            target.post(() -> {
                Animator animator = techniques.animator(target);
                animator.setDuration(duration);
                if (callback != null) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callback.call(animation);
                        }
                    });
                }
                animator.start();
            });
        }
    }
}
