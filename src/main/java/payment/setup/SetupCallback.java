package payment.setup;

/**
 * Receives the outcome of a 3-D Secure authentication (CardinalSdk.authenticate).
 */
public interface SetupCallback {
}
