package sessions;

/**
 * The callbacks that the app hands to the tracking session at start; SessionManager counts the
 * session as active once it holds them.
 */
public class SessionCallbacks {

    private SessionCallbacks() {
    }

    public static SessionCallbacks create() {
        return new SessionCallbacks();
    }
}
