package braintreepay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.UserCanceledException;
import com.braintreepayments.api.dropin.DropInRequest;
import com.telmetix.client.module.address.bean.PaypalParamBean;

import app.logging.Logger;

/**
 * Starts the Braintree Drop-in for one payment (a card, or PayPal with payType
 * "braintree_paypal") with the client token the server handed out, and reports its end to the
 * listener on the main thread.
 *
 * The Drop-in UI of this build is the Braintree stand-in (stubs/braintree), which opens no
 * payment screen: every Drop-in ends as a cancel by the user, never with a nonce.
 */
public class BraintreePayHelper {

    private final FragmentActivity activity;
    private final String clientToken;
    private final DropInListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BraintreePayHelper(FragmentActivity activity, String clientToken, DropInListener listener) {
        this.activity = activity;
        this.clientToken = clientToken;
        this.listener = listener;
    }

    /**
     * amount and currency are what the Drop-in asks the user to pay; is3d asks for a 3-D Secure
     * check of a card, vault keeps the PayPal account for later payments. paypalParam, when
     * given, carries the PayPal request that the server prepared.
     */
    public void startDropIn(String amount, String currency, boolean is3d, String merchantName,
                            boolean vault, String payType, PaypalParamBean paypalParam) {
        if (TextUtils.isEmpty(clientToken)) {
            report(new IllegalStateException("No Braintree client token"));
            return;
        }
        DropInRequest request = new DropInRequest().clientToken(clientToken);
        Logger.debug("BraintreePayHelper", "drop-in " + payType + " " + amount + " " + currency
                + " 3ds=" + is3d + " vault=" + vault + " merchant=" + merchantName
                + (paypalParam != null ? " intent=" + paypalParam.intent : ""));
        // The stand-in Drop-in has no screen to show, so it ends as the user closing it.
        if (request.getIntent(activity).getComponent() == null) {
            report(new UserCanceledException("User canceled DropIn."));
        }
    }

    private void report(final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onDropInFailure(error);
                }
            }
        });
    }
}
