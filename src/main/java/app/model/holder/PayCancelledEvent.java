package app.model.holder;

/**
 * Tells order screens that a payment was cancelled.
 */
public class PayCancelledEvent {
}
