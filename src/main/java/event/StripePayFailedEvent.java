package event;

/**
 * Posted when a card payment through Stripe was refused.
 */
public class StripePayFailedEvent {
}
