package event;

/**
 * Asks the start-payment screen to close.
 */
public class FinishPayEvent {
}
