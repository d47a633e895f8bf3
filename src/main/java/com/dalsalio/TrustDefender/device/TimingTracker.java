package com.dalsalio.TrustDefender.device;

/**
 * TimingTracker gathers timing information for the sources through a shared instance.
 */
public class TimingTracker {

    /**
     * All sources share this one instance, so each increment/complete pair overwrites the values
     * left by the previous one.
     */
    private static final TimingTracker instance = new TimingTracker();

    // the number of sources
    private int count = 0;

    // the time the source starts at
    private long startTime = 0;
    // the previous source start time
    private long previousTime = 0;
    // the time the source ends
    private long endTime = 0;
    // a special message, e.g.: a timeout
    private String message = null;
    // source complete status
    private TMXStatusCode statusCode = TMXStatusCode.TMX_OK;

    public static TimingTracker getInstance() {
        return instance;
    }

    public String getMessage() {
        return message;
    }

    /**
     * complete sets the information for the source that has hit an endpoint.
     * @param message a message describing the end of the source
     * @param statusCode of source or processing
     */
    public void complete(String message, TMXStatusCode statusCode) {
        // Copies the start of the current source. For example, increment at 1000 and complete at
        // 1250 makes getElapsed return 250.
        this.previousTime = this.startTime;
        this.endTime = TimeUtil.Clock.now();
        this.message = message;
        this.statusCode = statusCode;
    }

    public long getElapsed() {
        // Returns 0 until complete has been called at least once.
        return (this.endTime == 0) ? 0 : this.endTime - this.previousTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public TMXStatusCode getStatus() {
        return this.statusCode;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        this.count += 1;
        this.startTime = TimeUtil.Clock.now();
    }

    public long getDuration() {
        // Measured from the latest increment to now, whether or not complete has run.
        return TimeUtil.Clock.now() - this.startTime;
    }
}
