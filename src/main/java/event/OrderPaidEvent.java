package event;

/**
 * Posted by the payment result screen once an order's payment has ended, so the payment page
 * behind it closes. orderIds names the order(s), comma separated.
 */
public class OrderPaidEvent {
    public String orderIds;

    public OrderPaidEvent(String orderIds) {
        this.orderIds = orderIds;
    }
}
