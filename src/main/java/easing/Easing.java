package easing;

/**
 * Base of the easing curves: maps the current time to a value between begin and begin + change.
 */
public abstract class Easing {

    public abstract Float interpolate(float time, float begin, float change, float duration);
}
