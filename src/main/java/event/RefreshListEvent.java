package event;

/**
 * Asks the product page to redraw its list.
 */
public class RefreshListEvent {
}
