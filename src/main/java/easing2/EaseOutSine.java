/*
 * Sine ease-out, slowing toward the end: returns begin at time 0 and begin + change at time =
 * duration, where the sine reaches 1.
 */
package easing2;

public class EaseOutSine extends easing.Easing {

    @Override
    public Float interpolate(final float time,
                                     final float begin,
                                     final float change,
                                     final float duration) {
        return change * (float)Math.sin(time / duration * (Math.PI / 2.0f) ) + begin;
    }
}
