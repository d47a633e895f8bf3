package event;

/**
 * Asks the account page to rebuild its items from the stored user.
 */
public class AccountRefreshEvent {
}
