package app.model.holder;

/**
 * Carries the user's current number of unpaid orders, for the badge on the unpaid tab.
 */
public class UnpaidCountEvent {
    public int number;

    public UnpaidCountEvent(int number) {
        this.number = number;
    }
}
