/*
 * Wraps a PeekBottomSheetDialog that lists payment banks. setBanks fills the adapter and show
 * opens the dialog. Tapping a bank passes it to the OnBankSelectedListener and dismisses the
 * dialog, while the close icon only dismisses. The dialog is built once in the constructor and
 * reused for every show.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.views.PeekBottomSheetDialog;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.shop.list.PaymentBankAdapter;

public class PaymentBankPopup {

    private Context context;
    private PeekBottomSheetDialog dialog;
    private UltimateRecyclerView bankList;
    private PaymentBankAdapter bankAdapter;
    private OnBankSelectedListener bankSelectListener;

    public PaymentBankPopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popwindow_payment_bank, null);
        bankList = contentView.findViewById(R.id.rvBank);
        contentView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // dialog is assigned later in initView. This listener reads the field at click
                // time, after construction has finished.
                dialog.dismiss();
                ClickTracker.trackClick(v);
            }
        });

        bankAdapter = new PaymentBankAdapter(context);
        bankList.setAdapter(bankAdapter);
        bankAdapter.setOnBankClickListener((view, payBank) -> onBankClick(view, payBank));

        LinearLayoutManager manager = new LinearLayoutManager(context);
        bankList.setLayoutManager(manager);
        dialog = new PeekBottomSheetDialog(context);
        dialog.setContentView(contentView);
        // View.inflate with a null parent leaves the root without layout params. Reading them here
        // relies on setContentView above having attached the view. The same value is used for the
        // content height and the peek height.
        int popContentHeight = (int) context.getResources().getDimension(R.dimen.select_coupon_height);
        contentView.getLayoutParams().height = popContentHeight;
        dialog.setContentHeight(popContentHeight);
        dialog.setPeekHeight(popContentHeight);
    }

    /**
     * The bank passed on is read from the clicked view's tag. The dialog is dismissed whether or
     * not a listener is set.
     */
    private void onBankClick(View view, PaymentMethod.Bank obj) {
        if(bankSelectListener != null)
            bankSelectListener.onBankSelected((PaymentMethod.Bank) view.getTag());
        dialog.dismiss();
    }



    public void setBanks(List<PaymentMethod.Bank> banks) {
        ArrayList<Object> items = new ArrayList<>();
        items.addAll(banks);
        // When a navigation bar is present, a spacer item of its height is added after the banks.
        // Without a bar, only the banks are listed.
        if (DisplayUtils.getNavigationBarHeight(context) > 0) items.add(bankAdapter.new SpaceItem(
DisplayUtils.getNavigationBarHeight(context)));
        bankAdapter.setItems(items);
    }

    public void setOnBankSelectedListener(OnBankSelectedListener listener) {
        bankSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnBankSelectedListener {
        void onBankSelected(PaymentMethod.Bank bank);
    }
}
