package stripepay;

import android.app.Activity;

import com.stripe.android.Stripe;

/**
 * Holds the Stripe client of one payment screen: the account for the order's customers (new
 * US customers are served by their own account), and, for a second payment, the order it pays.
 *
 * The Stripe SDK of this build is its stand-in (stubs/stripe): it opens no card screen and
 * confirms no payment, so a card payment never ends paid.
 */
public class PaymentHelper {

    /** The request code of the saved-card chooser; its result comes back to the activity. */
    public static final int REQUEST_CHOOSE_CARD = 6000;

    private final Activity activity;
    private final Stripe stripe;
    private String orderId = "";
    private boolean secondPay;

    public PaymentHelper(Activity activity, boolean newCustomers) {
        this.activity = activity;
        this.stripe = new Stripe(activity, publishableKey(newCustomers));
    }

    /**
     * The publishable key of the Stripe account: a setting, since no key ships with the code.
     */
    static String publishableKey(boolean newCustomers) {
        return System.getProperty(newCustomers ? "telmetix.stripe.key.new" : "telmetix.stripe.key", "");
    }

    public Stripe getStripe() {
        return stripe;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSecondPay(boolean secondPay) {
        this.secondPay = secondPay;
    }

    /**
     * Opens the chooser of the customer's saved cards, which answers the activity with request
     * code REQUEST_CHOOSE_CARD. The stand-in SDK has no such screen: nothing is chosen, and the
     * activity gets a cancel.
     */
    public void launchBinding() {
        try {
            activity.createPendingResult(REQUEST_CHOOSE_CARD, new android.content.Intent(), 0)
                    .send(Activity.RESULT_CANCELED);
        } catch (android.app.PendingIntent.CanceledException e) {
            app.logging.Logger.error(e.toString());
        }
    }
}
