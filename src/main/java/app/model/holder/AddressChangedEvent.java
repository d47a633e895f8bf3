package app.model.holder;

/**
 * Posted when an address was saved from checkout.
 */
public class AddressChangedEvent {
}
