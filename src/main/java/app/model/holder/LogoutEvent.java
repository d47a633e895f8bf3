package app.model.holder;

/**
 * Posted when the user has signed out.
 */
public class LogoutEvent {
}
