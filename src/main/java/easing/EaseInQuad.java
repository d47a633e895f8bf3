package easing;

import tween.Easing;

/**
 * Easing equation function for a quadratic (t^2) acceleration: accelerating from zero velocity.
 */
public class EaseInQuad extends Easing {
    @Override
    /**
     * Easing equation function for a quadratic (t^2) acceleration: accelerating from zero velocity.
     *
     * @param t        Current time.
     * @param b        Starting value.
     * @param c        Change in value.
     * @param duration Duration of animation.
     * @return The eased value.
     */
    public Float ease(float t, float b, float c, float duration) {
        // Time is normalized by duration first, e.g. b=0, c=100, duration=2, t=1 gives 25;
        // duration 0 gives NaN or infinity.
        return c * (t = t / duration) * t + b;
    }
}
