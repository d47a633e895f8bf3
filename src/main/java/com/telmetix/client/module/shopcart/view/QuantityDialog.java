/*
 * Centered dialog for typing a cart item's quantity, which is checked against the item's stock
 * range before it goes to a callback. The two-argument constructor builds the views; setItem then
 * supplies the item and listener and pre-fills the field. OK validates the number and reports it
 * through OnQuantityConfirmListener, Cancel just closes, and both hide the soft keyboard that the
 * show listener opened.
 */
package com.telmetix.client.module.shopcart.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.KeyboardUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import renveno.visualanalytics.ClickTracker;

public class QuantityDialog extends Dialog {

    /**
     * Set by setItem; the OK handler reads its limits and cart_id, so setItem must run before OK
     * is tapped.
     */
    private SelectItem selectItem;
    private EditText quantityEdit;
    private OnQuantityConfirmListener listener;

    public QuantityDialog(Context context) {
        // Uses the QuantityDialog theme by default.
        this(context, R.style.QuantityDialog);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout
                        .layout_shopcart_quantity_dialog,
                (ViewGroup) getWindow()
                        .getDecorView(), false);
        quantityEdit = (EditText) rootView.findViewById(R.id.etQuantity);
        final TextView okView = (TextView) rootView.findViewById(R.id.tvOk);
        final TextView cancelView = (TextView) rootView.findViewById(R.id.tvCancel);

        setContentView(rootView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Taps outside the dialog do not close it; the buttons do.
        setCanceledOnTouchOutside(false);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Checks run in this order: a positive number, not sold out, not above the
                // maximum, not below the minimum. Each failure shows a toast, records the click
                // and returns with the dialog still open.
                int quantity = StringUtils2.objectToInt(quantityEdit.getText().toString());
                if (quantity <= 0) {
                    ToastUtils.showLongToastApp("Please enter a quantity");
                    ClickTracker.trackViewOnClick(view);
                    return;
                }

                int minNum = selectItem.buyMinNums;
                int maxNum = selectItem.buyMaxNums;

                // A maximum of 0 is treated as sold out and is tested before the upper bound, so
                // it gets its own message instead of the exceeded-stock one.
                if (maxNum == 0) {
                    ToastUtils.showLongToastApp("Sorry, this style has just sold out, please change other style.");
                    ClickTracker.trackViewOnClick(view);
                    return;
                }

                //不能大于最大值
                if (quantity > maxNum) {
                    ToastUtils.showLongToastApp("Sorry , you have exceeded the maximum stock (" + maxNum + ")");
                    ClickTracker.trackViewOnClick(view);
                    return;
                }

                //不能小于最小值
                if (quantity < minNum) {
                    ToastUtils.showLongToastApp("Sorry , you cannot buy less than " + minNum + " limit");
                    ClickTracker.trackViewOnClick(view);
                    return;
                }

                // The listener gets the item's cart id, the validated quantity and the item
                // itself; the keyboard is then hidden and the dialog closed.
                if (listener != null) {
                    listener.onConfirm(selectItem.cart_id, quantity, selectItem);
                }
                KeyboardUtils.hideKeyboardForView(getContext(), view);
                QuantityDialog.this.dismiss();
                ClickTracker.trackViewOnClick(view);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancel closes the dialog without calling the listener.
                KeyboardUtils.hideKeyboardForView(getContext(), view);

                QuantityDialog.this.dismiss();
                ClickTracker.trackViewOnClick(view);
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                //弹起软键盘
                quantityEdit.requestFocus();
                // Runs each time the dialog is shown: it focuses the field and opens the keyboard.
                KeyboardUtils.showKeyboard(getContext(), quantityEdit);

            }
        });
    }

    public void setItem(SelectItem item, OnQuantityConfirmListener listener) {
        this.selectItem = item;
        this.listener = listener;
        // The cursor goes after the pre-filled number so typing adds to it.
        quantityEdit.setText(String.valueOf(item.quantity));
        quantityEdit.setSelection(quantityEdit.getText().length());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * initViews runs here, so the views exist as soon as the dialog is built and setItem can be
     * called before show.
     */
    public QuantityDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();

    }

    public interface OnQuantityConfirmListener {
        void onConfirm(String cartId, int quantity, SelectItem item);
    }
}
