package events;

/**
 * Posted when the bag changed, so the main tabs fetch the bag count again; type says where the
 * change came from (0 unless given).
 */
public class CartRefreshEvent {
    public final int type;

    public CartRefreshEvent() {
        this(0);
    }

    public CartRefreshEvent(int type) {
        this.type = type;
    }
}
