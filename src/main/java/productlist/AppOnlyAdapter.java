/*
 * Binds HomeListBean items into cells inflated from one item layout. Each bind fills the picture,
 * name, prices and discount badge, and sets a tap that opens the product detail with a transition
 * from the tapped cell, tagged with the source "AppOnly".
 */
package productlist;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;

import adapter.BaseListAdapter;
import app.util.ImageUtils;
import app.util.StringUtils2;
import image.ImageLoader2;

/**
 * The app-only products, two to a row: picture, name, price and discount. A tap opens the
 * product.
 */
public class AppOnlyAdapter extends BaseListAdapter<HomeListBean> {

    private final Activity activity;

    public AppOnlyAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_app_only_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        ProductHolder holder = (ProductHolder) viewHolder;
        final HomeListBean item = items.get(position);
        // The skeleton drawable stands in while the picture loads; the URL first goes through
        // ImageUtils.toViewUrl.
        ImageLoader2.loadWithSize(activity, ImageUtils.toViewUrl(item.image_url), holder.imageView, R.drawable.bg_skeleton);
        holder.nameView.setText(item.products_name);
        holder.priceView.setText(item.format_final_price);
        // The original price shows only when it differs from the final one. Equal strings,
        // including both null, leave it empty, and setting "" also clears text left by a recycled
        // cell.
        holder.originalPriceView.setText(TextUtils.equals(item.format_final_price, item.format_products_price) ? "" : item.format_products_price);
        // A discount that is missing or not a number counts as 0 and hides the badge; for example
        // "15" shows the badge and "0" hides it. Both branches set visibility because holders are
        // reused.
        if (StringUtils2.parseIntOrDefault(item.discount, 0) > 0) {
            holder.discountView.setText(activity.getString(R.string.order_detail_discount, item.discount));
            holder.discountView.setVisibility(View.VISIBLE);
        } else {
            holder.discountView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every bind, so a reused cell always opens the product it
                // now shows, and the history record is built from that same item.
                Intent intent = ProductDetailActivity.createIntent(activity, item.products_id, ProductHistoryBean.fromHomeList(item), "AppOnly");
                ProductDetailActivity.startWithTransition(activity, intent, v);
            }
        });
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView priceView;
        final TextView originalPriceView;
        final TextView discountView;

        ProductHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            nameView = itemView.findViewById(R.id.tvName);
            priceView = itemView.findViewById(R.id.tvPrice);
            originalPriceView = itemView.findViewById(R.id.tvOrigPrice);
            discountView = itemView.findViewById(R.id.tvDiscount);
        }
    }
}
