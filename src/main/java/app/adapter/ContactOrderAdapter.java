/*
 * Shows orders as checkable rows with a detail button. The full order list is kept in orders,
 * while setItems receives only the first three until refreshOrders hands it all of them. Each
 * row's check state is written back onto the ContactOrder objects in orders, so getCheckedOrderIds
 * and hasCheckedOrders read the selection from that list. selectedCount counts the boxes the user
 * has ticked and caps it at five. ignoreCheckEvents is raised around both programmatic setChecked
 * calls so the listener does not count those changes. setOrders must run before getCheckedOrderIds
 * or any row touches orders.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.settings.bean.ContactOrder;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactOrderAdapter extends BaseRecyclerAdapter<ContactOrder> {

    /**
     * Every order built by setOrders. setItems is always handed a prefix of this list, so a row
     * position also indexes it.
     */
    private List<ContactOrder> orders;
    private Context context;
    /**
     * True while the adapter itself changes a checkbox. The check listener then only tracks the
     * click and leaves isCheck and selectedCount alone.
     */
    private boolean ignoreCheckEvents;
    /**
     * Number of boxes ticked through the listener. Once it reaches 5, a further tick is refused.
     */
    private int selectedCount = 0;

    public ContactOrderAdapter(Context mContext) {
        context = mContext;
    }

    public String getCheckedOrderIds() { // 获取勾选订单id
        // Appends a comma after each checked id, so checked ids A and C give "A,C,", and no
        // checked order gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (ContactOrder order : orders) {
            if (order.isCheck) {
                builder.append(order.order);
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public void setOrders(String[] orderIds) {
        // Replaces the previous list and its ContactOrder objects on every call.
        orders = new ArrayList<>();
        for (String id : orderIds) {
            ContactOrder order = new ContactOrder(id);
            orders.add(order);
        }
        // At most the first three orders are handed to setItems: five ids give three rows, and two
        // ids give two rows.
        setItems(orders.subList(0, Math.min(3, orders.size())));
    }

    public boolean hasCheckedOrders() { // 是否选中订单
        // Returns false before setOrders or for an empty list. Otherwise it returns true as soon
        // as one order is checked.
        if (orders == null || orders.isEmpty()) {
            return false;
        }
        for (ContactOrder order : orders) {
            if (order.isCheck) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContactOrderViewHolder) {
            final ContactOrderViewHolder viewHolder = (ContactOrderViewHolder) holder;
            ContactOrder order = items.get(position);
            // The user cannot toggle rows whose order is not enabled.
            viewHolder.checkBox.setEnabled(order.isEnable);
            // A recycled holder still carries the previous row's listener, so setChecked here
            // would fire it. Raising the flag makes that listener ignore the change.
            ignoreCheckEvents = true;
            viewHolder.checkBox.setChecked(order.isCheck);
            ignoreCheckEvents = false;
            viewHolder.checkBox.setText(context.getString(R.string.order_detail_no) + order.order);
            // The tag carries the row position to both listeners, which read it back when clicked.
            viewHolder.checkBox.setTag(position);
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (ignoreCheckEvents) {
                        ClickTracker.trackViewOnClick(buttonView);
                        return;
                    }
                    // 最多选择5个
                    if (selectedCount == 5 && isChecked) {
                        ToastUtils.showLongToastApp(context.getString(R.string.contact_us_order_limit_5));
                        ignoreCheckEvents = true;
                        buttonView.setChecked(false);
                        ignoreCheckEvents = false;
                        ClickTracker.trackViewOnClick(buttonView);
                        return;
                    }
                    // Writes the new state to the order at this row's position in the full list,
                    // then moves the count up or down by one.
                    int selected = (int) buttonView.getTag();
                    orders.get(selected).isCheck = isChecked;
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    ClickTracker.trackViewOnClick(buttonView);
                }
            });
            viewHolder.detailButton.setTag(position);
            viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reads the position from the checkbox's tag, which holds the same row
                    // position as this button's tag.
                    int position = (int) viewHolder.checkBox.getTag();
                    // Opens the detail screen for this row's order id, with an empty string as the
                    // third argument.
                    OrderDetailActivity.start(context, orders.get(position).order, "");
                    ClickTracker.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent for its layout params but not attached. RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_layout,
                parent, false);
        return new ContactOrderViewHolder(view);
    }

    public void refreshOrders() {
        setItems(orders);
    }

    /**
     * Holds the row's checkbox, whose text shows the order number, and the detail image.
     */
    class ContactOrderViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView detailButton;

        public ContactOrderViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbOrder);
            detailButton = itemView.findViewById(R.id.btnDetail);
        }
    }
}
