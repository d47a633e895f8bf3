package event;

/**
 * Tells the home feed that its banner changed.
 */
public class BannerChangedEvent {
}
