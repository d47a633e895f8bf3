package event;

/**
 * Posted after the pending-order count changed, so the order counts are fetched again.
 */
public class RefreshOrderCountEvent {
}
