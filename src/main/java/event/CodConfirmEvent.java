package event;

/**
 * Posted when a cash-on-delivery order has been confirmed and its confirmation screen opens.
 */
public class CodConfirmEvent {
}
