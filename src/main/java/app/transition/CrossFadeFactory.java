/*
 * Chooses Glide transitions for drawables. Images served from the memory cache appear at once
 * through NoTransition, and every other source gets a cross-fade. One CrossFadeTransition is
 * created lazily and shared by every later build call, which works because it holds only fixed
 * settings. The constructor is protected, so outside code gets a factory through the Builder.
 */
package app.transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class CrossFadeFactory implements TransitionFactory<Drawable> {
	private final int duration;
	private final boolean crossFadeEnabled;
	/**
	 * Created on the first non-memory-cache load; the creation is not synchronized.
	 */
	private CrossFadeTransition cachedTransition;

	protected CrossFadeFactory(int duration, boolean crossFadeEnabled) {
		this.duration = duration;
		this.crossFadeEnabled = crossFadeEnabled;
	}

	@Override
	public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
		// isFirstResource is ignored; only the data source decides.
		return dataSource == DataSource.MEMORY_CACHE ? NoTransition.getNoTransition() : getTransition();
	}

	private Transition<Drawable> getTransition() {
		if (cachedTransition == null) {
			cachedTransition = new CrossFadeTransition(duration, crossFadeEnabled);
		}
		return cachedTransition;
	}

	public static class Builder {
		private final int duration;
		/**
		 * This Builder leaves it at Java's default of false, and build passes it on unchanged.
		 */
		private boolean crossFadeEnabled;

		public Builder(int duration) {
			this.duration = duration;
		}

		public CrossFadeFactory build() {
			return new CrossFadeFactory(duration, crossFadeEnabled);
		}
	}
}
