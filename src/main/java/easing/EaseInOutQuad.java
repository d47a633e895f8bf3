package easing;

import tween.Easing;

/**
 * Easing equation function for a quadratic (t^2) easing in/out: acceleration until halfway, then deceleration.
 */
public class EaseInOutQuad extends Easing {
    @Override
    /**
     * Easing equation function for a quadratic (t^2) easing in/out: acceleration until halfway, then deceleration.
     *
     * @param t        Current time.
     * @param b        Starting value.
     * @param c        Change in value.
     * @param duration Duration of animation.
     * @return The eased value.
     */
    public Float ease(float t, float b, float c, float duration) {
        // Time is measured in half-durations, so t below 1 is the accelerating first half.
        if ((t = t / (duration / 2)) < 1)
            return c / 2 * t * t + b;
        // Second half example with c=100, duration=2, t=1.5: t becomes 0.5, so -50 * (0.5*(-1.5) -
        // 1) = 87.5.
        return -c / 2 * ((--t) * (t - 2) - 1) + b;
    }
}
