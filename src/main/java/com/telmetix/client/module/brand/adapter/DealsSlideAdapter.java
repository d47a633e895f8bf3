/*
 * Feeds the horizontal deals strip inside the brand street deals row, with one card per
 * HomeListBean showing a scaled product image, brand logo, price and discount badge. newItemLayout
 * gives the first and last cards wider outer padding. A card click opens the product detail screen
 * with a shared-element transition from the card image.
 */
package com.telmetix.client.module.brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.BaseListAdapter;
import app.util.ImageUtils;
import app.util.StringUtils2;
import app.feed.ImageSizeHelper;
import image.ImageLoader2;

public class DealsSlideAdapter extends BaseListAdapter<HomeListBean> {

    private Context context;
    /**
     * Base spacing in pixels, taken from dp_8, used for card padding in newItemLayout.
     */
    private int itemSpacing;

    public DealsSlideAdapter(Context context) {
        this.context = context;
        this.itemSpacing = (int)context.getResources().getDimension(R.dimen.dp_8);
    }

    /**
     * Clears the list if present and always refreshes the view, so the strip empties at once.
     */
    @Override
    public void clearItems() {
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets per-card padding. The first card gets itemSpacing/2*3 on the left and itemSpacing on
     * the right, the last card gets the reverse, and middle cards get itemSpacing on both sides.
     * With itemSpacing of 24 px the first card is (36, 0, 24, 0). A single card takes the
     * first-card branch because pos 0 is tested first.
     */
    @Override
    public ItemLayoutParams newItemLayout(int pos, int spanSize, int columnIndex, Rect bounds, int customSpacingPx) {
        ItemLayoutParams layoutParams = super.newItemLayout(pos, spanSize, columnIndex, bounds, customSpacingPx);
        layoutParams.bounds = new Rect(2 * bounds.left, bounds.top, 2 * bounds.right, bounds.bottom);
        if(pos == 0)
            layoutParams.bounds = new Rect(itemSpacing/2 * 3, 0, itemSpacing, 0);
        else if(pos == items.size() -1)
            layoutParams.bounds = new Rect(itemSpacing , 0, itemSpacing/2 * 3, 0);
        else
            layoutParams.bounds = new Rect(itemSpacing , 0, itemSpacing, 0);

        return layoutParams;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Item ids equal positions, so with stable ids on, an id follows the slot rather than the
     * product.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_brand_deals_slide_item, parent, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DealsSlideViewHolder(v);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DealsSlideViewHolder) {
            DealsSlideViewHolder dealsSlideViewHolder = (DealsSlideViewHolder) holder;
            final HomeListBean product = items.get(position);

            // The image is fitted to a dp_100 height. Element [0] of the result from
            // applyScaledImageSize becomes the width of the image container, so the card matches
            // the scaled image.
            int maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
            int minWidth = ImageSizeHelper.applyScaledImageSize(context, product,dealsSlideViewHolder.image, maxHeight)[0];
            dealsSlideViewHolder.imageLayout.getLayoutParams().width = minWidth;

            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(product.image_url), dealsSlideViewHolder.image, R.drawable.bg_skeleton);
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(product.logourl), dealsSlideViewHolder.brandLogo, R.drawable.bg_skeleton);

            dealsSlideViewHolder.priceText.setText(product.format_final_price);
            // The badge reads the discount followed by "% OFF", so 25 gives "25% OFF". It is shown
            // only when objectToInt(discount) is 10 or more; a discount of 8 hides it.
            dealsSlideViewHolder.discountText.setText(StringUtils2.concat(product.discount + "", "% OFF"));
            if (StringUtils2.objectToInt(product.discount) < 10) {
                dealsSlideViewHolder.discountText.setVisibility(View.GONE);
            } else {
                dealsSlideViewHolder.discountText.setVisibility(View.VISIBLE);
            }

            // The image view and the product are stored as tags so the click listener reads the
            // bound card's data.
            dealsSlideViewHolder.itemView.setTag(R.id.ivItem, dealsSlideViewHolder.image);
            dealsSlideViewHolder.itemView.setTag(product);
            dealsSlideViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HomeListBean clickedBean = (HomeListBean) v.getTag();
                    // The detail intent and history record are built from a new HomeListBean that
                    // carries only the clicked product's id, image, discount, url, image size and
                    // two formatted prices.
                    HomeListBean product = new HomeListBean();
                    product.products_id = clickedBean.products_id;
                    product.image_url = clickedBean.image_url;
                    product.discount = clickedBean.discount;
                    product.url = clickedBean.url;
                    product.image_height = clickedBean.image_height;
                    product.image_width = clickedBean.image_width;
                    product.format_final_price = clickedBean.format_final_price;
                    product.format_products_price = clickedBean.format_products_price;

                    ProductHistoryBean history = ProductHistoryBean.fromHomeList(product);
                    Intent intent = com.telmetix.client.module.detail.activity.ProductDetailActivity.createIntent(v.getContext(), product.products_id, history,"FromBrand");

                    View imageView = (View) v.getTag(R.id.ivItem);
                    com.telmetix.client.module.detail.activity.ProductDetailActivity.startWithTransition(v.getContext(),intent,imageView);

                    app.tracking4.GaEventTracker.trackBrandFdProductClick();

                    renveno.visualanalytics.ClickTracker.trackClick(v);
                }
            });
            // Exposure of each card is keyed by the product id.
            exposure2.ExposureTracker.trackExposureItem(dealsSlideViewHolder.itemView, product.products_id,null);
        }
    }

    class DealsSlideViewHolder extends RecyclerView.ViewHolder {

        View imageLayout;
        ImageView image;
        ImageView brandLogo;
        TextView discountText;
        TextView priceText;

        public DealsSlideViewHolder(View itemView) {
            super(itemView);

            imageLayout = itemView.findViewById(R.id.layoutImage);
            image = itemView.findViewById(R.id.ivItem);
            discountText = itemView.findViewById(R.id.tvDiscount);
            priceText = itemView.findViewById(R.id.tvPrice);
            brandLogo = itemView.findViewById(R.id.iv_brand);
        }
    }

    @Override
    public int getDataCount() {
        return items.size();
    }
}
