package address.ui;

import android.view.View;

import com.telmetix.client.module.address.bean.AddressBean;

/**
 * Action codes run from 0 to 3, as listed on onItemClick, and AddressAdapter sends all four.
 */
public interface OnAddressClickListener {

    /**
     * Called when an address item or one of its buttons is clicked.
     *
     * @param val
     * @param action 0 switch, 1 set as default, 2 delete, 3 edit
     */
    void onItemClick(View view, AddressBean val, int action);
}
