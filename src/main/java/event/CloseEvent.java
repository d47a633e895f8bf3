package event;

/**
 * Asks the address book to close.
 */
public class CloseEvent {
}
