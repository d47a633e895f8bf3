/*
 * Makes a view a horizontally swipeable card: it follows the finger while moving and, on release,
 * slides off past 30% of its width or springs back otherwise. Subclasses get onSwipeStart on each
 * touch down, onDismiss when a slide-out animation ends or is cancelled, and onSwipeEnd when a
 * slide-back ends or is cancelled. The swiping flag blocks all touches from release until the
 * slide-back finishes, and after a slide-out it stays set. A release that moved no more than the
 * touch slop is turned into a click.
 */
package com.telmetix.client.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.telmetix.client.App;

abstract class SwipeDismissListener implements View.OnTouchListener {
    /**
     * The touch slop, in pixels, is read once from the application context; it is the threshold
     * that separates a click from a drag.
     */
    private final int touchSlop = ViewConfiguration.get(App.getInstance()).getScaledTouchSlop();
    /**
     * Raw screen X of the last processed event, moved forward on each move so that each delta is
     * incremental.
     */
    float downX;
    boolean swiping;
    /**
     * Sum of the absolute distances of each move since the last down, so a drag out and back still
     * counts as movement.
     */
    int totalMoved = 0;

    /**
     * Scrolled off screen.
     */
    private ViewPropertyAnimatorListener slideOutEndListener = new ViewPropertyAnimatorListenerAdapter() {
        // Cancellation is treated like completion, so the owner hears onDismiss either way.
        @Override
        public void onAnimationCancel(View view) {
            onDismiss(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            onDismiss(view);
        }
    };

    /**
     * Slide back end.
     */
    private ViewPropertyAnimatorListener slideInEndListener = new ViewPropertyAnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(View view) {
            // Clearing swiping lets touch handling resume once the card is back at rest.
            swiping = false;
            onSwipeEnd(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            swiping = false;
            onSwipeEnd(view);
        }
    };

    /**
     * Animates the translation back to 0 over 500 ms with deceleration; the listener then ends the
     * swipe.
     */
    private void slideBack(View view) {
        ViewCompat.animate(view)
                .translationX(0)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(slideInEndListener)
                .start();
    }

    private void slideOutLeft(View view) {
        // Moves the left edge to minus the screen width, fully off the left side; for example, a
        // 1080 px screen sets x to -1080.
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewCompat.animate(view)
                .x(-screenWidth)
                .setDuration(200)
                .setInterpolator(null)
                .setListener(slideOutEndListener)
                .start();
    }

    private void slideOutRight(View view) {
        // Moves the left edge to the screen width, just past the right side.
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewCompat.animate(view)
                .x(screenWidth)
                .setDuration(200)
                .setInterpolator(null)
                .setListener(slideOutEndListener)
                .start();
    }

    abstract void onDismiss(View view);

    abstract void onSwipeEnd(View view);

    abstract void onSwipeStart(View view);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (swiping) {
            // Do nothing until item finished previous action
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture resets the movement count and the anchor; onSwipeStart lets the
                // owner pause its timers.
                totalMoved = 0;
                downX = event.getRawX();
                onSwipeStart(v);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Example: with a slop of 16 px, 10 px of total jitter counts as a tap, so
                // performClick runs and no swipe decision is made.
                if (totalMoved <= touchSlop) {
                    v.performClick();
                    break;
                }
                swiping = true;
                // Fraction of the width dragged: a 1000 px view at translation 350 gives 0.35 and
                // slides right, while -200 gives -0.2 and springs back.
                float percent = v.getTranslationX() / v.getWidth();
                if (percent > 0.3f) {
                    // Scroll anchor to right of screen
                    slideOutRight(v);

                    break;
                } else if (percent < -0.3f) {
                    // Scroll anchor to left of screen
                    slideOutLeft(v);

                    break;
                } else {
                    // Revert back to original position
                    slideBack(v);

                    break;
                }
            }

            case MotionEvent.ACTION_MOVE: {
                // The delta is measured from the previous event, not from the down point, because
                // downX is moved forward below.
                final float deltaX = event.getRawX() - downX;
                totalMoved += Math.abs(deltaX);
                v.setTranslationX(v.getTranslationX() + deltaX);
                downX = (int) event.getRawX();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture always springs back, and input stays blocked until that
                // animation finishes.
                swiping = true;
                slideBack(v);
                break;
            }
            default:
                break;
        }

        // Every event is consumed, which keeps the whole gesture on this view, so the click has to
        // be raised by hand through performClick.
        return true;
    }
}
