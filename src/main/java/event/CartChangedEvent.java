package event;

/**
 * Posted when products were added to or removed from the bag, so cart badges refresh; type says
 * where the change came from (0 unless given).
 */
public class CartChangedEvent {
    public final int type;

    public CartChangedEvent() {
        this(0);
    }

    public CartChangedEvent(int type) {
        this.type = type;
    }
}
