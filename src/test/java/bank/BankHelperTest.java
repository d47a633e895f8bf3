package bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmetix.client.module.shopcart.bean.PaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import store.PaymentStore;

/**
 * The bank chosen for each payment method when a new payment list arrives: the user's pick while
 * the list still offers it, else the bank used last time, else none, so that paying asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public class BankHelperTest {

    private static PaymentMethod method(String code, String lastUsed, String... bankIds) {
        PaymentMethod method = new PaymentMethod();
        method.code = code;
        method.bankInfo = method.new BankInfo();
        method.bankInfo.issuer_last = lastUsed;
        method.bankInfo.items = new ArrayList<>();
        for (String id : bankIds) {
            PaymentMethod.BankInfoItem item = method.new BankInfoItem();
            item.id = id;
            method.bankInfo.items.add(item);
        }
        return method;
    }

    @Test
    public void aNewPaymentListKeepsAPickItStillOffersElseTheLastUsedBank() {
        PaymentStore.saveValue("ideal", "rabo");
        PaymentStore.saveValue("eps", "gone");
        PaymentStore.saveValue("pse", "gone");

        BankHelper.storeBankCodes(BankHelper.buildBankCodes(Arrays.asList(
                method("ideal", "ing", "ing", "rabo"),
                method("eps", "bawag", "bawag", "erste"),
                method("pse", "nequi", "bancolombia"))));

        assertEquals("rabo", BankHelper.getBankCode("ideal"));
        assertEquals("bawag", BankHelper.getBankCode("eps"));
        assertNull(BankHelper.getBankCode("pse"));
    }
}
