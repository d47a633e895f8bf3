package app.model.holder;

/**
 * Asks the cart badges to reload the number of items in the bag.
 */
public class CartCountRefreshEvent {
}
