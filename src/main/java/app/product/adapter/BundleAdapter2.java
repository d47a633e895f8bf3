/*
 * Lists bundle products as tiles showing a price and an image. Every tile's root view gets the
 * whole BundleData as its tag, plus the product's id and a tracking flag set through ViewHelper.
 * All tiles share one click listener.
 */
package app.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;
import views.ViewHelper;
import com.telmetix.client.R;
import com.telmetix.client.module.detail.adapterbean.BundleData;

import image.ImageLoader2;

public class BundleAdapter2 extends BaseListAdapter<BundleData.BundleProduct> {
    private Context context;

    private BundleData bundle;

    /**
     * Attached in the holder constructor, so it must be set before the holders are created; a
     * later change does not reach holders that already exist.
     */
    private View.OnClickListener itemClickListener;

    public BundleAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.product_detail_bought_together_item, parent, false);
        return new BundleViewHolder(itemView);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        BundleData.BundleProduct item = (BundleData.BundleProduct) getItems().get(position);
        BundleViewHolder viewHolder = (BundleViewHolder) holder;
        viewHolder.productPrice.setText(item.format_final_price);
        ImageLoader2.loadWithSize(context, item.mImageUrl, viewHolder.productIcon, R.drawable.bg_skeleton);

        // Every tile carries the same bundle object, so the tag alone does not identify the tapped
        // product; the product id goes on separately through setProductsTag.
        viewHolder.itemView.setTag(bundle);
        ViewHelper.setProductsTag(viewHolder.itemView, item.mProductId);
        ViewHelper.setTrackedTextFlag(viewHolder.itemView, "BoughtTogetherItem", true);
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    public void setBundle(BundleData bundle) {
        this.bundle = bundle;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class BundleViewHolder extends RecyclerView.ViewHolder {
        ImageView productIcon;
        TextView productPrice;

        public BundleViewHolder(View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(R.id.product_icon_iv);
            productPrice = itemView.findViewById(R.id.product_price_tv);

            itemView.setOnClickListener(itemClickListener);
        }
    }
}
