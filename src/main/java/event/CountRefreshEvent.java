package event;

/**
 * Posted after the pending-order count was reset, so the screens that show it redraw.
 */
public class CountRefreshEvent {
}
