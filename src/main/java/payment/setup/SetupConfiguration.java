package payment.setup;

/**
 * The settings a 3-D Secure session is set up with (CardinalSdk.init).
 */
public class SetupConfiguration {
}
