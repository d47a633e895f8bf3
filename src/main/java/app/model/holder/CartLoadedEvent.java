package app.model.holder;

import events.CartBadgeEvent;

/**
 * Posted when the bag's content was loaded, so the list screens refresh their bag count. It is
 * the main screen's CartBadgeEvent too: the count in AppState has changed.
 */
public class CartLoadedEvent extends CartBadgeEvent {
}
