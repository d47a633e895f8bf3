/*
 * Exposes a session and an enabled flag through read-only getters.
 */
package app.tracking6;

import session.Session;

public class SessionConfig implements SessionProvider{

    private boolean enabled;


    private Session session;

    @Override
    public Session getSession() {
        return session;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
