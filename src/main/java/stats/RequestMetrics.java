/*
 * Holds the timings of one call as plain public fields that the listener fills in; the only logic
 * is toString.
 */
package stats;

/**
 * Timings of one HTTP call, gathered by MetricsEventListener: the event times (elapsed-realtime
 * milliseconds) and the durations worked out from them when the call ends.
 */
public class RequestMetrics {
    public String tag;
    public String url;
    public String label;

    /**
     * Longs default to 0, so the time of an event that never happened for this call stays 0.
     */
    public long callStartTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public long connectEndTime;
    public long secureConnectStartTime;
    public long secureConnectEndTime;
    public long connectionAcquiredTime;
    public long connectionReleasedTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;
    public long responseBodyStartTime;
    public long responseBodyEndTime;
    public long callEndTime;

    /**
     * These also stay 0 until they are filled in when the call ends.
     */
    public long dnsDuration;
    public long connectDuration;
    public long secureConnectDuration;
    public long waitDuration;
    public long fetchDuration;
    public long responseDuration;
    public long callDuration;

    @Override
    public String toString() {
        // Prints the labels and the durations only; the raw event times are left out.
        return "RequestMetrics{url=" + url + ", label=" + label + ", tag=" + tag
                + ", dns=" + dnsDuration + ", connect=" + connectDuration
                + ", secureConnect=" + secureConnectDuration + ", wait=" + waitDuration
                + ", fetch=" + fetchDuration + ", response=" + responseDuration
                + ", call=" + callDuration + "}";
    }
}
