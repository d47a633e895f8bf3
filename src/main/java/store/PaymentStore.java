package store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers, for the time the app runs, the bank that the user picked for each payment method
 * (by method code), and tells the observers each newly picked bank id.
 */
public class PaymentStore {

    /** Told the bank id that was just stored. */
    public interface Observer {
        void onChanged(String code);
    }

    private static final Map<String, String> VALUES = new HashMap<>();
    private static final List<Observer> OBSERVERS = new ArrayList<>();

    public static synchronized void saveValue(String key, String value) {
        String old = VALUES.put(key, value);
        if (value != null && !value.equals(old)) {
            for (Observer observer : new ArrayList<>(OBSERVERS)) {
                observer.onChanged(value);
            }
        }
    }

    /** The bank id stored for the method, or null when none was picked. */
    public static synchronized String getValue(String key) {
        return VALUES.get(key);
    }

    public static synchronized void observe(Observer observer) {
        OBSERVERS.add(observer);
    }
}
