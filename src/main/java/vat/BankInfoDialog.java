package vat;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;

import java.util.List;

/**
 * Lets the user pick the bank to pay with, from the banks of a payment method. The picked bank's
 * id goes to the listener and the dialog closes.
 */
public class BankInfoDialog {

    /** Told the id of the bank that was picked. */
    public interface OnItemPickedListener {
        void onItemPicked(String code);
    }

    private final Context context;
    private final List<PaymentMethod.BankInfoItem> items;
    private OnItemPickedListener listener;
    private String selectedCode;

    public BankInfoDialog(Context context, List<PaymentMethod.BankInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    public BankInfoDialog setOnItemPicked(OnItemPickedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Marks the bank picked before, by its id; null marks none. */
    public BankInfoDialog setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        return this;
    }

    public void show() {
        String[] names = new String[items.size()];
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).name;
            if (items.get(i).id != null && items.get(i).id.equals(selectedCode)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.payment_select_bank)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemPicked(items.get(which).id);
                    }
                })
                .show();
    }
}
