package event;

/**
 * Posted when the start-payment screen closes; orderId is the order it was paying, or "" when
 * there is none to show.
 */
public class ClosePayEvent {
    public String orderId;

    public ClosePayEvent(String orderId) {
        this.orderId = orderId;
    }
}
