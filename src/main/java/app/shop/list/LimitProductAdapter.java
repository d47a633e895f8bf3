/*
 * Lists order items of type PlaceOrderBean.LimitItem, one row each, showing an image, the product
 * name, its joined attribute values, the final price and a quantity label. createDataViewHolder
 * always inflates the same full-width row, so every position uses one holder type. bindDataItem
 * reads the item at its position from the inherited items list and hides the divider under the
 * last row. Row ids are positions, and the data count is the list size.
 */
package app.shop.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import image.ImageLoader2;

public class LimitProductAdapter extends BaseRecyclerAdapter<PlaceOrderBean.LimitItem> {
    private Context context;

    public LimitProductAdapter(Context context) {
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
        if (holder instanceof LimitProductViewHolder) {
            final LimitProductViewHolder viewHolder = (LimitProductViewHolder) holder;
            final PlaceOrderBean.LimitItem item = items.get(position);
            ImageLoader2.loadWithSkeleton(context, item.image_url, viewHolder.imageView);
            viewHolder.nameView.setText(item.products_name);
            StringBuilder atrrValues = new StringBuilder();
            // Joins attribute values with " , ", so "Red" and "XL" give "Red , XL". A null or
            // empty attribute list sets empty text, so a recycled row does not keep the previous
            // item's attributes.
            if (item.attributes != null && item.attributes.size() > 0) {
                for (int i = 0; i < item.attributes.size(); i++) {
                    atrrValues.append(item.attributes.get(i).value);
                    if (i != item.attributes.size() - 1) {
                        atrrValues.append(" , ");
                    }
                }
                viewHolder.attrsView.setText(atrrValues.toString());
            } else {
                viewHolder.attrsView.setText("");
            }
            viewHolder.priceView.setText(item.format_final_price);
            // The int quantity is turned into a string and passed as the format argument of the
            // quantity string resource.
            viewHolder.quantityView.setText(context.getString(R.string.order_detail_quantity, item.quantity + ""));

            // The divider shows under every row but the last. With three items, positions 0 and 1
            // show it and position 2 hides it.
            if (position < getItems().size() - 1) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
            }

            ImageLoader2.loadWithSkeleton(viewHolder.imageView.getContext(), item.image_url, viewHolder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_limit_product, parent, false);
        // Explicit params make the row span the list width and wrap its height, whatever the
        // inflated root declared.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new LimitProductViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class LimitProductViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView attrsView;

        TextView priceView;
        TextView quantityView;

        View dividerView;

        LimitProductViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivItem);
            nameView = (TextView) itemView.findViewById(R.id.tvProductName);
            attrsView = (TextView) itemView.findViewById(R.id.tvAttrs);
            priceView = (TextView) itemView.findViewById(R.id.tvProductPrice);
            quantityView = (TextView) itemView.findViewById(R.id.tvQuantity);
            dividerView = (View) itemView.findViewById(R.id.lineView);
        }
    }
}
