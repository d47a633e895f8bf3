package visual;

/**
 * Settings handed to the visual analytics SDK at start: how often it flushes (seconds), whether it
 * tracks views on its own and whether it logs in debug mode.
 */
public class VisualConfig {
    private int flushInterval;
    private boolean autoTrack;
    private boolean debugMode;

    public void setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    public void setAutoTrack(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
