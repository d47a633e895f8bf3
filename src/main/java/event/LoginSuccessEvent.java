package event;

/**
 * Posted when the user has signed in; the login screen closes and pages that depend on the user
 * refresh.
 */
public class LoginSuccessEvent {
}
