package app.model.holder;

/**
 * Posted when a payment page closes before the order was paid, so order lists and counts reload.
 */
public class OrderRefreshEvent {
}
