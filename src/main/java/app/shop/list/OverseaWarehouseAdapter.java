/*
 * Shows one row per overseas warehouse shipment: a "ship from" label with the warehouse name, the
 * formatted fee, the shipping days, and a horizontal strip of that warehouse's product images.
 * Each WarehouseViewHolder builds its own nested list and WarehouseImageAdapter once, when the
 * holder is created. bindDataItem only fills in the text and hands the row's productInfo to that
 * inner adapter, so a recycled row reuses its nested list.
 */
package app.shop.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public class OverseaWarehouseAdapter extends BaseRecyclerAdapter<PlaceOrderBean.OverseaShipFee> {

    private Context context;

    public OverseaWarehouseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WarehouseViewHolder) {
            final WarehouseViewHolder viewHolder = (WarehouseViewHolder) holder;
            final PlaceOrderBean.OverseaShipFee item = items.get(position);

            // The localized "ship from" string and the warehouse name are joined with one space.
            viewHolder.warehouseView.setText(context.getString(R.string.shopping_cart_ship_from) + " " + item.warehouse);
            viewHolder.priceView.setText(item.formatPrice);
            viewHolder.timeView.setText(" " + item.shipday);

            // Replaces the inner adapter's items on every bind, so a recycled holder shows the
            // images of the row it now represents.
            viewHolder.imageAdapter.setItems(item.productInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_oversea_warehouse, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new WarehouseViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class WarehouseViewHolder extends RecyclerView.ViewHolder {
        TextView warehouseView;
        TextView priceView;
        TextView timeView;
        private UltimateRecyclerView productList;
        /**
         * One image adapter per holder, owned by that holder's nested list for the holder's whole
         * life.
         */
        private WarehouseImageAdapter imageAdapter;

        WarehouseViewHolder(View itemView) {
            super(itemView);
            warehouseView = (TextView) itemView.findViewById(R.id.tvWarehouse);
            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            productList = (UltimateRecyclerView) itemView.findViewById(R.id.rvList);
            // The inner adapter and a horizontal, non-reversed layout manager are attached once
            // here rather than on each bind.
            imageAdapter = new WarehouseImageAdapter(itemView.getContext());
            productList.setAdapter(imageAdapter);
            productList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
