package l7;

/**
 * Base of the value evaluators: gives the value at a time within the duration.
 */
public abstract class Easing {

    public abstract Float calculate(float time, float start, float end, float duration);
}
