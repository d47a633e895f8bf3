// Stand-in for AndroidViewAnimations (com.daimajia.androidanimations), whose published package
// holds no compiled classes: the animations that YoYo plays on a view.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {

    /** Drops the view in from above its place, fading it in. */
    SlideInDown {
        @Override
        Animator animator(View target) {
            float distance = target.getHeight() + target.getTop();
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -distance, 0f));
            return set;
        }
    },

    /** Moves the view up out of sight, fading it out. */
    SlideOutUp {
        @Override
        Animator animator(View target) {
            float distance = target.getBottom();
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, -distance));
            return set;
        }
    };

    abstract Animator animator(View target);
}
