package connection;

/**
 * The bridge of the Facebook login.
 */
public interface FacebookBridge extends ActivityBridge {
}
