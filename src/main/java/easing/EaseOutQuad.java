package easing;

import tween.Easing;

/**
 * Easing equation function for a quadratic (t^2) easing out: decelerating from zero velocity.
 */
public class EaseOutQuad extends Easing {
    @Override
    /**
     * Easing equation function for a quadratic (t^2) easing out: decelerating from zero velocity.
     *
     * @param t        Current time.
     * @param b        Starting value.
     * @param c        Change in value.
     * @param duration Duration of animation.
     * @return The eased value.
     */
    public Float ease(float t, float b, float c, float duration) {
        // Normalized t runs from 0 to 1, giving b at the start and b+c at the end; c=100, t=0.5
        // gives 75.
        return -c * (t = t / duration) * (t - 2) + b;
    }
}
