package event;

/**
 * Posted when a product's bundle changed, so the product page fetches the bundle again.
 */
public class BundleChangedEvent {
}
