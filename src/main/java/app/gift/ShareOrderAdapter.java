/*
 * Shows share orders in a list. Each row is inflated with data binding from item_share_order, and
 * its ShareOrderBean is handed to the binding through setOrder. The footer background is white.
 */
package app.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ShareOrderBinding;
import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.newuser.bean.ShareOrderBean;

public class ShareOrderAdapter extends BaseRecyclerAdapter<ShareOrderBean> {

    private Context context;

    public ShareOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ShareOrderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share_order, parent, false);
        return new OrderViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // A null bean skips setOrder, so a recycled row keeps the order it last showed.
        ShareOrderBean bean = items.get(position);
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        if (bean != null) {
            viewHolder.binding.setOrder(bean);
        }

    }

    /**
     * Holds the binding created in createDataViewHolder so bindDataItem can reuse it instead of
     * inflating again. bindDataItem casts the holder it receives to this type.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoText;
        ShareOrderBinding binding;

        OrderViewHolder(View itemView, ShareOrderBinding binding) {
            super(itemView);
            this.binding = binding;
            orderNoText = itemView.findViewById(R.id.order_no);
        }
    }


    @Override
    protected int getFooterBgColor() {
        // Returns a colour resource id, not a resolved colour value.
        return R.color.white;
    }
}
