package app.model.holder;

/**
 * Posted when the address book changed: number 0 after an address was saved or deleted, so the
 * address list reloads, and 1 after an address was picked for checkout, which asks no reload.
 */
public class AddressBookChangedEvent {
    public int number;

    public AddressBookChangedEvent() {
    }

    public AddressBookChangedEvent(int number) {
        this.number = number;
    }
}
