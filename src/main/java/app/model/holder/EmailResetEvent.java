package app.model.holder;

/**
 * Posted when the account email was reset, so the bag reloads.
 */
public class EmailResetEvent {
}
