package events;

/**
 * Posted once the cart count in AppState has changed, so the bottom bar redraws its badge.
 */
public class CartBadgeEvent {
}
