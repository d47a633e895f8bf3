package event;

/**
 * Posted when the store settings (currency, ship-to, account) changed, so the bag and account
 * pages reload.
 */
public class StoreParameters {
}
