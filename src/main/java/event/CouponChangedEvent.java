package event;

/**
 * Posted when a coupon was claimed in the coupon center, so the lists of my coupons reload.
 */
public class CouponChangedEvent {
}
