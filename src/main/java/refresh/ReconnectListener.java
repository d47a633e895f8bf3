package refresh;

/** Told when the user taps the retry button of a failed or empty page. */
public interface ReconnectListener {
    void onReconnect();
}
