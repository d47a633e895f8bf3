package app.model.holder;

/**
 * Tells the bag and order screens that an order changed and must load again.
 */
public class OrderChangedEvent {
}
