package events;

/**
 * Asks the home tab to load the home settings again.
 */
public class RefreshSettingsEvent {
}
