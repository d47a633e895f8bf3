package connection;

/**
 * The bridge of the Google login, which keeps a connection to Google Play services while its
 * screen is started.
 */
public interface GoogleBridge extends ActivityBridge {
    void connect();

    void disconnect();
}
