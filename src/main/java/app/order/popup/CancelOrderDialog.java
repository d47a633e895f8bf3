/*
 * Shows a full-screen dialog where the user picks a reason for cancelling an order from a Spinner,
 * may type extra text, and submits both through ApiRequests.cancelOrder. setData must run after
 * construction and before the user interacts, because it supplies the options list, order id and
 * listener and installs the adapter and selection listener. The selection listener records the
 * chosen position in selectedIndex, which onClick checks and submitCancel reads. Results reach the
 * caller through CancelOrderListener and through an UpdateShipToEvent posted on the default
 * EventBus.
 */
package app.order.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmetix.client.R;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.order.bean.CancelOption;
import com.telmetix.client.module.order.bean.CancelOrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.api.ApiRequests;
import apiresult.ApiResult;
import org.greenrobot.eventbus.EventBus;
import app.util.DisplayUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import callback.RequestCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {
    private Spinner reasonSpinner;
    private EditText reasonInput;//取消原因输入框
    private ArrayList<CancelOption> options;
    private String orderId;
    private CancelOrderListener listener;
    private TextView reasonText;
    /**
     * Position in options of the reason the user chose. -1 means nothing has been chosen yet, and
     * onClick refuses to submit in that state.
     */
    private int selectedIndex = -1;
    /**
     * Stays true until the Spinner's first onItemSelected callback, which is then consumed without
     * changing selectedIndex.
     */
    private boolean firstSelection = true;

    public CancelOrderDialog(@NonNull Context context) {
        super(context, R.style.QuantityDialog);
        initViews();
    }

    private void initViews() {
        // Inflating against the decor view with attachToRoot false lets the XML root's layout
        // params resolve without attaching it; setContentView attaches it afterwards.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_order_cancle,
                (ViewGroup) getWindow().getDecorView () //window 对象，注意:是 Dialog 类的
                , false);
        setContentView(layout);
        Window window = getWindow();
        //设置DialogWindow的宽，高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Touches outside the dialog don't close it, so it is closed by the cancel button or once
        // a request starts.
        setCanceledOnTouchOutside(false);
        reasonSpinner = layout.findViewById(R.id.spinner);
        reasonInput = layout.findViewById(R.id.et_reason);
        reasonText = layout.findViewById(R.id.tv_show_text);
        layout.findViewById(R.id.tv_ok).setOnClickListener(this);
        layout.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Reads the Spinner's private mPopup field to cap the drop-down list at a third of the
        // display height; for example, a 2400 px tall display gives 800 px. If the field is absent
        // or holds another type, the exceptions below are swallowed and the Spinner keeps its
        // default list.
        try {
            Field popupField = Spinner.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popupField.get(reasonSpinner);
            popupWindow.setHeight(DisplayUtils.getDisplayHeight(getContext()) / 3);
            // Picking the item the Spinner already holds fires no selection callback, so that pick
            // is handed to the selection listener here; other picks go through setSelection.
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: the Spinner starts at position 0 and its initial callback was
                    // consumed, so selectedIndex is -1. Tapping item 0 matches the selected
                    // position but not selectedIndex, so the listener is called directly and
                    // selectedIndex becomes 0. Tapping item 0 again takes setSelection, which
                    // changes nothing.
                    if (position == reasonSpinner.getSelectedItemPosition() && position != selectedIndex
                            && reasonSpinner.getOnItemSelectedListener() != null) {
                        reasonSpinner.getOnItemSelectedListener().onItemSelected(reasonSpinner, view, position, id);
                    } else {
                        reasonSpinner.setSelection(position);
                    }
                    // This click listener replaces the popup's own, so it has to close the list
                    // itself.
                    popupWindow.dismiss();
                }
            });
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
    }

    /**
     * Requires selectedIndex to point at a valid option; onClick calls this only after checking
     * that it is not -1.
     */
    private void submitCancel() {
        if (listener != null){
            listener.onRequestStart();
        }
        // The reason goes to the server as the option's reasonType turned into text. The free text
        // is trimmed and is sent even when the input is hidden, so it may be empty.
        String reason = String.valueOf(options.get(selectedIndex).reasonType);
        String cancelReason = reasonInput.getText().toString().trim();
        ApiRequests.cancelOrder(getContext(), orderId, reason, cancelReason, new RequestCallback<CancelOrderBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                // As soon as the request starts, the listener's onSuccess runs and the dialog
                // closes, before any server answer arrives.
                if (listener != null){
                    listener.onSuccess();
                }
                dismiss();
            }

            @Override
            public void onSuccess(CancelOrderBean data, ApiResult apiResult) {
                // Each returned order is reported with its numeric status turned into a string.
                // The EventBus event is posted only when both data and listener are non-null.
                if (data != null && listener != null) {
                    List<CancelOrderBean> list = data.orders;
                    if (list != null) {
                        for (CancelOrderBean bean : list) {
                            listener.onOrderUpdated(bean.orders_id, bean.orders_status + "", bean.orders_status_name, bean.showRepurchase);
                        }
                    }
                    EventBus.getDefault().post(new UpdateShipToEvent());
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable tr) {
                ToastUtils.showLongToastApp(apiResult.extraInfo);
            }
        });
    }

    /**
     * Must be called before the dialog is used, since the adapter, the selection listener, onClick
     * and submitCancel all read options. The adapter is given the same list object, so the dialog
     * and the adapter index the same entries.
     */
    public void setData(ArrayList<CancelOption> options, String id, CancelOrderListener listener) {
        this.options = options;
        this.orderId = id;
        this.listener = listener;
        ReasonAdapter adapter = new ReasonAdapter(options);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Spinner fires this once for its initial position when the adapter is set.
                // That call is only tracked, so selectedIndex stays -1 until the user really
                // picks.
                if (firstSelection) {
                    firstSelection = false;
                    ClickTracker.trackListView(parent, view, position);
                    return;
                }

                // The text input is shown only for options whose showInput is 1. The chosen
                // option's text is also copied into reasonText.
                reasonInput.setVisibility(CancelOrderDialog.this.options.get(position).showInput == 1 ? View.VISIBLE : View.GONE);
                selectedIndex = position;
                reasonText.setText(CancelOrderDialog.this.options.get(position).text);
                ClickTracker.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.tv_ok) {
            // The checks run in order: a reason must be chosen; then, if that reason shows the
            // input, the trimmed text must not be blank. Only then is the request sent.
            if (selectedIndex == -1) {
                ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_cancle_order_select_reason_first));

            } else if (options.get(selectedIndex).showInput == 1
                    && StringUtils2.isBlank(reasonInput.getText().toString().trim())) {
                ToastUtils.showLongToastApp(getContext().getString(R.string.shopping_cart_cancle_order_please_input_reason));

            } else {
                submitCancel();
            }

        }
        // Every click is tracked, including ones rejected by the checks above.
        ClickTracker.trackViewOnClick(v);
    }

    public interface CancelOrderListener {
        void onSuccess();
        void onRequestStart();
        void onOrderUpdated(String orderId, String status, String statusName, int showRepurchase);
    }

    /**
     * Adapter over the dialog's options list, using each position as the item id.
     */
    class ReasonAdapter extends BaseAdapter {
        private List<CancelOption> options;

        public ReasonAdapter(List<CancelOption> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(CancelOrderDialog.this.getContext()).inflate(R.layout.item_order_cancle_reason_select,
                    null);
            return view;
        }

        /**
         * Inflates a new drop-down row on each call. The row at selectedIndex gets
         * free_gift_bg_color and every other row is set back to white.
         */
        @Override
        public View getDropDownView(int position, View itemView, ViewGroup parent) {
            itemView = LayoutInflater.from(CancelOrderDialog.this.getContext()).inflate(R.layout.item_order_cancle_reason_drop,
                    null);
            if (itemView != null) {
                // The text id comes from the renveno.ghms R class, not the app's.
                TextView textView = itemView.findViewById(renveno.ghms.R.id.text);
                textView.setText(options.get(position).text);
                if (position == selectedIndex) {
                    textView.setBackgroundColor(getContext().getResources().getColor(R.color.free_gift_bg_color));
                } else {
                    textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                }
            }
            return itemView;
        }
    }

}
