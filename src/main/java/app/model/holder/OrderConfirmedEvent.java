package app.model.holder;

/**
 * Posted when the user confirmed receipt of an order, so order lists reload.
 */
public class OrderConfirmedEvent {
}
