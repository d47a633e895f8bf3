package event;

/**
 * Posted when the payment flow hands over to an order's detail screen; orderId names the order.
 */
public class OrderDetailOpenedEvent {
    public String orderId;

    public OrderDetailOpenedEvent(String orderId) {
        this.orderId = orderId;
    }
}
