/*
 * Binds HomeListBean products into fixed-size tiles that show an image, the final price, a
 * struck-through original price and an optional discount label. Tile size is computed on each bind
 * from the screen width so that three tiles fit across, and the price views go to PriceLabelBinder
 * after the adapter fills them. Tapping a tile opens the product detail screen with a history
 * record built from the item, then records analytics events. Items live in the list inherited from
 * BaseListAdapter.
 */
package com.telmetix.client.module.brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;
import adapter.BaseListAdapter;
import image.ImageLoader2;
import app.feed.PriceLabelBinder;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.ImageUtils;
import app.util.StringUtils2;

public class BrandRecommendAdapter extends BaseListAdapter<HomeListBean> {

    public BrandRecommendAdapter(Context context) {
        this.context = context;
        // Spacing in pixels, read from the dp_8 dimension; the tile-width formula subtracts it six
        // times.
        itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
    }

    private Context context;

    private int itemSpacing;

    @Override
    public void clearItems() {
        // Guards a null inherited list; the view is refreshed either way.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder h, int i) {
        if (h instanceof ProductViewHolder) {

            ProductViewHolder holder = (ProductViewHolder) h;
            final HomeListBean item = items.get(i);

            int displayWith = DisplayUtils.getDisplayWidth(context);
            // Six spacings come off the width before it is split in three with integer division.
            // For a 1080 px screen and 24 px spacing, (1080 - 144) / 3 = 312.
            int itemW = (displayWith - itemSpacing * 6) / 3;
            int itemH;
            // showType 1 gives a square tile (312 x 312). Any other value gives a 3:4 tile that is
            // 312 * 4 / 3 = 416 px high.
            if (item.showType == 1) {
                itemH = itemW;
            } else {
                itemH = itemW * 4 / 3;
            }
            ViewGroup.LayoutParams layoutParams = holder.imageLayout.getLayoutParams();
            layoutParams.width = itemW;
            layoutParams.height = itemH;
            holder.imageLayout.setLayoutParams(layoutParams);

            String imgUrl = ImageUtils.toViewUrl(item.image_url);
            ImageLoader2.load(context, imgUrl, holder.productImage);

            holder.priceView.setText(item.format_final_price);
            holder.originalPriceView.setText(item.format_products_price);
            // setFlags keeps the existing paint flags and adds strike-through.
            holder.originalPriceView.getPaint().setFlags(holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The discount label text is set only when the discount parses to a positive integer,
            // with 0 as the fallback value.
            if (StringUtils2.parseIntOrDefault(item.discount, 0) > 0) {
                holder.discountView.setText(holder.discountView.getResources().getString(R.string.order_detail_discount, item.discount));
            }
            // Runs after the price and discount texts are filled, so any changes it makes to these
            // views come last.
            PriceLabelBinder.bindHomeListActivity(item, holder.priceView, holder.originalPriceView, holder.discountView, null);

            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The item is read back from the view's tag, which is set on each bind, so a
                    // recycled view opens the product it shows now.
                    HomeListBean bean = (HomeListBean) v.getTag();
                    ProductHistoryBean productHistoryBean = ProductHistoryBean.fromHomeList(bean);
                    // "FromBrand" is passed as the source label, together with the product id and
                    // the history record.
                    Intent intent = ProductDetailActivity.createIntent(v.getContext(), bean.products_id, productHistoryBean, "FromBrand");
                    v.getContext().startActivity(intent);
                    GaEventTracker.trackBrandTopProductClick();
                    ClickTracker.onViewClicked(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_recommend, parent, false);
        // The image size comes from the params set in bindDataItem.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(view);
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;

        TextView priceView;
        TextView originalPriceView;
        TextView discountView;
        RelativeLayout imageLayout;
        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivItem);
            originalPriceView = itemView.findViewById(R.id.tvOrigPrice);
            priceView = itemView.findViewById(R.id.tvPrice);
            discountView = itemView.findViewById(R.id.tvDiscount);
            imageLayout = itemView.findViewById(R.id.layoutImage);
        }
    }
}
