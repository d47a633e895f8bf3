package event;

/**
 * Posted when the user's profile details changed, so the account page shows them again.
 */
public class UserInfoChangedEvent {
}
