package app.model.holder;

/**
 * Asks the order detail screen to close.
 */
public class FinishEvent {
}
