/*
 * Sine ease-in-out from begin to begin + change over duration; at half the duration the cosine is
 * 0, so it returns begin + change/2.
 */
package easing2;

public class EaseInOutSine extends easing.Easing {

    @Override
    public Float interpolate(final float time,
                                     final float begin,
                                     final float change,
                                     final float duration) {
        return -change / 2.0f * ( (float) Math.cos(time * Math.PI / duration) - 1.0f ) + begin;
    }
}
