/*
 * Exposes one shared instance that passes setup, authentication and validation straight to a
 * delegate. The static delegate is only assigned inside getInstance, so getInstance must run
 * before any instance method is called. authenticate and validate forward their arguments
 * unchanged and let InvalidInputException propagate.
 */
package cardinal;

import android.content.Context;

import com.solretix.challenge.CardinalDelegate;
import com.solretix.shared.models.exceptions.InvalidInputException;

import payment.setup.SetupCallback;
import payment.setup.SetupConfiguration;
import payment.validation.ValidationCallback;

public class CardinalSdk {
    final private static Object lock = new Object();
    private static CardinalSdk instance;

    private static CardinalDelegate delegate;
    private static boolean usingSubclass;


    public static synchronized CardinalSdk getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CardinalSdk();
                    delegate = CardinalDelegate.getInstance();
                }
            }
        }
        return instance;
    }

    public void init(Context applicationContext, SetupConfiguration configuration) throws InvalidInputException {
        // Compares the runtime class name with this class's name, so an instance of any subclass
        // gives true. The flag is static and is overwritten on each init call, then handed to the
        // delegate with the context and configuration.
        usingSubclass = !this.getClass().getName().equals(CardinalSdk.class.getName());
        delegate.init(applicationContext, configuration, usingSubclass);
    }

    public void authenticate(String jwt, String request, SetupCallback callback)
            throws InvalidInputException {
        delegate.authenticate(jwt, request, callback);
    }

    public void validate(String jwt, ValidationCallback callback) throws InvalidInputException {
        delegate.validate(jwt, callback);
    }
}
