package events;

/**
 * Posted by the home tab once the home settings have loaded: with true after the quick load, with
 * 1 after the full settings pass.
 */
public class ProfileSession {
    public final int state;

    public ProfileSession(boolean loaded) {
        this(loaded ? 1 : 0);
    }

    public ProfileSession(int state) {
        this.state = state;
    }
}
