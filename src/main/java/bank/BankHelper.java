package bank;

import com.telmetix.client.module.shopcart.bean.PaymentMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.PaymentStore;

/**
 * The bank (issuer) chosen for each payment method that offers a bank list, keyed by the method's
 * code and kept in PaymentStore.
 */
public class BankHelper {

    /**
     * For each method with a bank list: the bank already picked if the list still holds it, else
     * the server's last used issuer if the list holds that, else null.
     */
    public static Map<String, String> buildBankCodes(List<PaymentMethod> paymentMethods) {
        Map<String, String> codes = new HashMap<>();
        if (paymentMethods == null) {
            return codes;
        }
        for (PaymentMethod method : paymentMethods) {
            if (method == null || method.bankInfo == null || !method.bankInfo.hasBankList()) {
                continue;
            }
            String picked = PaymentStore.getValue(method.code);
            if (method.bankInfo.hasBankCode(picked)) {
                codes.put(method.code, picked);
            } else if (method.bankInfo.hasBankCode(method.bankInfo.issuer_last)) {
                codes.put(method.code, method.bankInfo.issuer_last);
            } else {
                codes.put(method.code, null);
            }
        }
        return codes;
    }

    public static void storeBankCodes(Map<String, String> bankCodes) {
        for (Map.Entry<String, String> entry : bankCodes.entrySet()) {
            PaymentStore.saveValue(entry.getKey(), entry.getValue());
        }
    }

    /** The bank stored for the payment method, or null when none is. */
    public static String getBankCode(String paymentMethodCode) {
        return PaymentStore.getValue(paymentMethodCode);
    }
}
