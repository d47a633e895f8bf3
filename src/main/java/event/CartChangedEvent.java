package event;

/**
 * Posted when products were added to or removed from the bag, so cart badges refresh. It is
 * CartCountEvent under the name that the bundle add and the limit dialog post; the number says
 * where the change came from (0 unless given).
 */
public class CartChangedEvent extends CartCountEvent {

    public CartChangedEvent() {
        this(0);
    }

    public CartChangedEvent(int type) {
        super(type);
    }
}
