package app.model.holder;

/**
 * Posted when the web payment page is closed; orderIds names the order(s) it was paying.
 */
public class PayClosedEvent {
    public String orderIds;

    public PayClosedEvent(String orderIds) {
        this.orderIds = orderIds;
    }
}
