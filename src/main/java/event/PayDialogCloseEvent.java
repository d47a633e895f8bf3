package event;

/**
 * Posted when a payment dialog (the card or Drop-in sheet) has been closed without paying.
 */
public class PayDialogCloseEvent {
}
