package event;

/**
 * Posted after a review was submitted, so the review list loads again.
 */
public class ReviewRefreshEvent {
}
