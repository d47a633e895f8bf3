package exposure2;

import exposure.CompositeDisposable;

/**
 * An adapter with an exposure tracker of its own, so a list nested in another list's row is
 * exposed by its own tracker.
 */
public interface ExposureAdapter {

    CompositeDisposable getTracker();
}
