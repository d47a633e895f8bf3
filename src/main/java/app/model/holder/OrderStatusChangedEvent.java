package app.model.holder;

/**
 * Posted when an order's state changed on the server (cancelled, deleted, receipt confirmed,
 * refund requested), so the order detail and the order lists reload it.
 */
public class OrderStatusChangedEvent {
}
