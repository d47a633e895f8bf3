package tween;

/**
 * Base of the easing equations: maps the current time to a value between the starting value and
 * the starting value plus the change.
 */
public abstract class Easing {

    /**
     * @param t        current time
     * @param b        starting value
     * @param c        change in value
     * @param duration duration of the animation
     */
    public abstract Float ease(float t, float b, float c, float duration);
}
