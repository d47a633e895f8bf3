package app.model.holder;

/**
 * Holds one String in a public field. The checkout screen closes when one is posted.
 */
public class ClosePlaceOrderEvent {
    public String val;

    public ClosePlaceOrderEvent(String val) {
        this.val = val;
    }
}
