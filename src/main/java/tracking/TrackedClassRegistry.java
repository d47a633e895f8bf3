package tracking;

import java.util.ArrayList;
import java.util.List;

import analytics.PageTracker;
import analytics.ScrollableTabs;

/**
 * Tells analytics which pages are tracked (through the registered PageTracker) and which
 * container classes scroll (through the registered ScrollableTabs). App registers both at start.
 */
public class TrackedClassRegistry {

    private static final TrackedClassRegistry INSTANCE = new TrackedClassRegistry();

    private PageTracker pageTracker;
    private ScrollableTabs provider;

    public static TrackedClassRegistry getInstance() {
        return INSTANCE;
    }

    public void register(PageTracker pageTracker) {
        this.pageTracker = pageTracker;
    }

    public void registerProvider(ScrollableTabs provider) {
        this.provider = provider;
    }

    public boolean isTracked(String pageName) {
        return pageTracker != null && pageTracker.isTrackedPage(pageName);
    }

    public List<String> getTrackedClasses() {
        return provider == null ? new ArrayList<String>() : provider.getSignature();
    }
}
