package analytics;

/**
 * Says which pages analytics tracks: visit and exposure reports are sent only for them.
 */
public interface PageTracker {
    boolean isTrackedPage(String pageName);
}
