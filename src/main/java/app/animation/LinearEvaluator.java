/*
 * Returns start plus end scaled by the elapsed fraction time/duration.
 */
package app.animation;

import l7.Easing;

public class LinearEvaluator extends Easing {
	@Override
	public Float calculate(float time, float start, float end, float duration) {
		// Example: time 5, duration 10, end 20 and start 2 give 10 + 2 = 12.
		float d = end * time / duration;
		return d + start;
	}
}
