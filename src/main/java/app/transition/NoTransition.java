/*
 * Glide transition that does nothing, plus a factory that always returns it. Both are single
 * shared instances cast to whatever resource type the caller asks for. This works because
 * transition ignores its arguments and holds no state.
 */
package app.transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.Transition.ViewAdapter;
import com.bumptech.glide.request.transition.TransitionFactory;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
	@SuppressWarnings("rawtypes")
	static final NoTransition<?> NO_TRANSITION = new NoTransition();

	@SuppressWarnings("rawtypes")
	private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory();

	@SuppressWarnings("unchecked")
	public static <R> Transition<R> getNoTransition() {
		return (Transition<R>) NO_TRANSITION;
	}

	@SuppressWarnings("unchecked")
	public static <R> TransitionFactory<R> getNoTransitionFactory() {
		return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
	}

	@Override
	public boolean transition(R current, ViewAdapter adapter) {
		// Returning false lets Glide set the resource on the target itself, with no animation.
		return false;
	}

	public static class NoTransitionFactory<R> implements TransitionFactory<R> {

		@SuppressWarnings("unchecked")
		@Override
		public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
			// Returns the shared instance whatever the data source or first-resource flag.
			return (Transition<R>) NO_TRANSITION;
		}
	}
}
