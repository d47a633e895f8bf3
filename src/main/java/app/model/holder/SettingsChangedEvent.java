package app.model.holder;

/**
 * Posted when a setting changed, so that the settings screens show it again.
 */
public class SettingsChangedEvent {
}
