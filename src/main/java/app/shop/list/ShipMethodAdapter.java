/*
 * Turns a mixed list of shipping methods and spacer items into checkout sheet rows, choosing each
 * row's view type by the item's class. The selection lives in selectedItem: the caller seeds it
 * with setSelectedItem, a row tap replaces it, and every bind compares row codes against it to
 * decide the check mark. A tap first updates the selection and rebinds all rows, then tells the
 * optional listener which method was picked.
 */
package app.shop.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The shipping methods of the checkout sheet (PlaceOrderBean.ShipmentItem rows, view type 1) and
 * an optional spacer row (SpaceItem, type 2) above the navigation bar. The selected method, by
 * code, shows checked; a tap on a method goes to the listener.
 */
public class ShipMethodAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;
    /**
     * The method shown as checked; rows match it by code, so an equal-code copy from a fresh
     * server reply still counts as selected.
     */
    private PlaceOrderBean.ShipmentItem selectedItem;
    private OnItemClickListener itemClickListener;

    public ShipMethodAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedItem(PlaceOrderBean.ShipmentItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both sides need a code: a null selection checks no row, and a row whose code is null is
     * never checked; e.g. selected "std" checks only the row with code "std".
     */
    private boolean isSelected(PlaceOrderBean.ShipmentItem item) {
        return selectedItem != null && item.code != null && item.code.equals(selectedItem.code);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShipViewHolder) {
            ShipViewHolder viewHolder = (ShipViewHolder) holder;
            PlaceOrderBean.ShipmentItem item = (PlaceOrderBean.ShipmentItem) items.get(position);
            viewHolder.nameView.setText(item.name);
            viewHolder.priceView.setText(item.shipping_price);
            // Views are recycled, so the day line is hidden or shown again on every bind rather
            // than only when it is empty.
            if (TextUtils.isEmpty(item.shipday)) {
                viewHolder.dayView.setVisibility(View.GONE);
            } else {
                viewHolder.dayView.setVisibility(View.VISIBLE);
                viewHolder.dayView.setText(context.getString(R.string.shopping_cart_shipping_method_day, item.shipday));
            }
            viewHolder.checkView.setSelected(isSelected(item));
            // The tag carries the item bound to this view right now, so a tap on a recycled view
            // reads the current row, not an earlier one.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(this::onShipItemClick);
        } else if (holder instanceof SpaceViewHolder) {
            SpaceItem item = (SpaceItem) items.get(position);
            ((SpaceViewHolder) holder).spaceView.getLayoutParams().height = item.height;
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ship_method, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ShipViewHolder(view);
        }
        // Any view type other than 1 gets a spacer holder, matching getDataViewType, which maps
        // every non-ShipmentItem to 2.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SpaceViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        return items.get(position) instanceof PlaceOrderBean.ShipmentItem ? 1 : 2;
    }

    @SensorsDataInstrumented
    private void onShipItemClick(View view) {
        PlaceOrderBean.ShipmentItem item = (PlaceOrderBean.ShipmentItem) view.getTag();
        // The selection changes before the rebind so that every row's check mark, including the
        // old one that must clear, is drawn from the new choice.
        selectedItem = item;
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
        ClickTracker.trackViewClick(view);
    }

    class ShipViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView dayView;
        ImageView checkView;

        ShipViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvShipName);
            priceView = itemView.findViewById(R.id.tvShipPrice);
            dayView = itemView.findViewById(R.id.tvShipDays);
            checkView = itemView.findViewById(R.id.ivShipChecked);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        View spaceView;

        SpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, PlaceOrderBean.ShipmentItem item);
    }

    /**
     * Inner, not static, so a spacer is created through an adapter instance; its height goes
     * straight into the spacer view's layout height on bind.
     */
    public class SpaceItem {
        int height;

        public SpaceItem(int height) {
            this.height = height;
        }
    }
}
