package event;

/**
 * Asks the home feed to load its recommendations again.
 */
public class RefreshHomeEvent {
}
