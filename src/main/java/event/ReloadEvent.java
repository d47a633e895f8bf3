package event;

/**
 * Asks the home feed to reload.
 */
public class ReloadEvent {
}
