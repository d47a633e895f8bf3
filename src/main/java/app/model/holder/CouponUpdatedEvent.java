package app.model.holder;

/**
 * Posted when the coupon chosen for an order changed, so the order confirmation reloads.
 */
public class CouponUpdatedEvent {
}
