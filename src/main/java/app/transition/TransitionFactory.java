/*
 * Declares a factory that builds a Glide Transition from the data source and a first-resource
 * flag.
 */
package app.transition;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
	Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
