/*
 * Lists a mix of entries: each HomeListBean becomes a product card and any other entry becomes a
 * plain row. getDataViewType returns 3 for products and 2 otherwise. createDataViewHolder turns
 * type 3 into a card and any other type into a holder with no fields, and bindDataItem fills only
 * the cards. Tapping a card opens the product detail screen with a transition from the card's
 * image, reading the product and the image from tags set during binding.
 */
package app.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed.PriceLabelBinder;
import adapter.BaseListAdapter;
import app.util.ImageUtils;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import image.ImageLoader2;

public class SimilarProductAdapter extends BaseListAdapter<Object> {
    private Context context;
    private Activity activity;

    public SimilarProductAdapter(Activity act) {
        super();
        activity = act;
        context = act;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Only product cards carry data; the plain rows are shown as inflated.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            HomeListBean product = (HomeListBean) items.get(position);
            viewHolder.name.setText(product.products_name);
            String url = ImageUtils.toViewUrl(product.image_url);
            ImageLoader2.loadWithSkeleton(viewHolder.itemView.getContext(), url, viewHolder.image);
            // The drop price and the function area are hidden on every bind, so they never show in
            // this list.
            viewHolder.dropPrice.setVisibility(View.GONE);
            viewHolder.functionLayout.setVisibility(View.GONE);
            viewHolder.finalPrice.setText(product.format_final_price);
            viewHolder.origPrice.setText(product.format_products_price);
            // The strike-through is ORed in on every bind so other paint flags stay, and so a
            // recycled card whose flag was cleared by the special-price branch gets it back.
            viewHolder.origPrice.getPaint().setFlags(viewHolder.origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            PriceLabelBinder.bindHomeListActivity(product, viewHolder.finalPrice, viewHolder.origPrice, null, null);
            viewHolder.specialPrice.setVisibility(View.GONE);
            // For list_type 2 with a specialPro, the original-price slot shows a fixed string
            // instead of a struck price, replacing any text set earlier, and the special text is
            // shown.
            if (product.list_type == 2
                    && product.specialPro != null) {
                viewHolder.origPrice.setText(R.string.wishlist_price_or);
                viewHolder.specialPrice.setVisibility(View.VISIBLE);
                viewHolder.specialPrice.setText(product.specialPro.special_text);
                viewHolder.origPrice.setVisibility(View.VISIBLE);
                // ANDing with the inverted flag removes only the strike-through and leaves the
                // other paint flags as they are.
                viewHolder.origPrice.getPaint().setFlags(viewHolder.origPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The image goes under the R.id.ivItem key and the product under the plain tag; both
            // are reset on each bind because holders are recycled across positions.
            viewHolder.itemView.setTag(R.id.ivItem, viewHolder.image);
            viewHolder.itemView.setTag(product);
            viewHolder.itemView.setOnClickListener(itemClickListener);
            ExposureTracker.track(viewHolder.image, viewHolder.itemView, product.products_id, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Example: a HomeListBean at a position gives type 3 and a product card; type 2, or any
        // other value, gives the plain row.
        if (viewType != 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_similar_more, parent, false);
            RecyclerView.LayoutParams layoutParams = new
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wishlist, parent, false);
            RecyclerView.LayoutParams layoutParams = new
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new ProductViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Shared by every product card; it relies on the tags that bindDataItem sets, and the source
     * label it passes to the detail screen is FromSimilar.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            HomeListBean product = (HomeListBean) v.getTag();
            ProductHistoryBean historyBean = ProductHistoryBean.fromHomeList(product);
            Intent intent = ProductDetailActivity.createIntent(v.getContext(), product.products_id, historyBean,
                    "FromSimilar");
            View ivItem = (View) v.getTag(R.id.ivItem);
            ProductDetailActivity.startWithTransition(v.getContext(), intent, ivItem);
            ClickTracker.trackClick(v);
        }
    };

    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof HomeListBean) {
            return 3;
        } else return 2;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView freeShippingIcon;
        TextView name;
        TextView finalPrice;
        TextView origPrice;
        TextView specialPrice;
        TextView dropPrice;
        View itemLayout;
        View functionLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            freeShippingIcon = itemView.findViewById(R.id.ivFreeShipping);
            name = itemView.findViewById(R.id.tvName);
            finalPrice = itemView.findViewById(R.id.tvFinalPrice);
            origPrice = itemView.findViewById(R.id.tvOrigPrice);
            specialPrice = itemView.findViewById(R.id.tvSpecialPrice);
            dropPrice = itemView.findViewById(R.id.tvDropPrice);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            functionLayout = itemView.findViewById(R.id.layoutFunction);
        }
    }

    /**
     * Keeps no view references; its row is shown as the layout inflates it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
