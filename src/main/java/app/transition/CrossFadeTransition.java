/*
 * Animates a Glide target from the drawable it currently shows to the new one, using an Android
 * TransitionDrawable over the given number of milliseconds.
 */
package app.transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.Transition.ViewAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition<Drawable> {

	private final int duration;
	private final boolean crossFadeEnabled;

	public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
		this.duration = duration;
		this.crossFadeEnabled = crossFadeEnabled;
	}

	@Override
	public boolean transition(Drawable current, ViewAdapter adapter) {
		Drawable previous = adapter.getCurrentDrawable();
		// A target showing nothing fades in from a transparent layer, so the two-layer drawable
		// always has a first layer.
		if (previous == null) {
			previous = new ColorDrawable(Color.TRANSPARENT);
		}

		TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
				previous,
				current
		});

		// With cross-fade off, the first layer stays opaque while the new one fades in over it;
		// with it on, the first layer fades out at the same time.
		transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
		transitionDrawable.startTransition(duration);
		adapter.setDrawable(transitionDrawable);
		// Returning true tells Glide the drawable has already been set on the target.
		return true;
	}
}
