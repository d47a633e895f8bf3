package app.model.holder;

/**
 * Posted when the account's email has been set, so the screen that asked for it closes.
 */
public class ChangeEmailEvent {
}
