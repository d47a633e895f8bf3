package event;

/**
 * Posted when the user has acknowledged that a card payment went past the card's limit.
 */
public class CreditLimitEvent {
}
