package session;

import sessions.SessionCallbacks;

/**
 * The tracking session of the app. It is active from the moment the app hands in its callbacks at
 * start-up; exposure lists report only while it is active. Batching settings keep their defaults
 * until the session configures them: no product-option (POA) keys, and the collector's own flush
 * count (0 here).
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private volatile SessionCallbacks callbacks;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setCallbacks(SessionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean isActive() {
        return callbacks != null;
    }

    /** No session setting turns product-option keys on. */
    public boolean isPoaEnabled() {
        return false;
    }

    /** No session setting fixes a flush count; 0 leaves the collector's default. */
    public int getFlushCount() {
        return 0;
    }
}
