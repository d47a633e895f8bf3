package event;

/**
 * Posted after products were added to the bag; number says where the add came from (1 from the
 * product and attribute pages, which refresh their own badge).
 */
public class CartCountEvent {
    public final int number;

    public CartCountEvent(int number) {
        this.number = number;
    }
}
