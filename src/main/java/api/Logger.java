package api;

/**
 * The log of LibKit (LibKit.getLogger()), which the app can switch off.
 */
public interface Logger {

    void log(String message);

    void setEnabled(boolean enabled);
}
