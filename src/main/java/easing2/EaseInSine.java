/*
 * Sine ease-in, slow at first: returns begin at time 0 and begin + change at time = duration,
 * where the cosine reaches 0.
 */
package easing2;

public class EaseInSine extends easing.Easing {

    @Override
    public Float interpolate(final float time,
                                     final float begin,
                                     final float change,
                                     final float duration) {
        return -change * (float)Math.cos(time / duration * (Math.PI / 2.0f) ) + change + begin;
    }
}
