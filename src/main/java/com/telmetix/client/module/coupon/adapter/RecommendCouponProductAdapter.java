/*
 * Feeds the horizontal product strip inside each coupon center row. Cells show a product image
 * sized from the display width, loaded with a skeleton placeholder, plus the formatted final
 * price. Each cell stores its bean as the tag, and a click goes through a static handler that
 * opens product detail and records the click in two trackers. Exposure tracking carries the
 * coupon_recommend label.
 */
package com.telmetix.client.module.coupon.adapter;

import android.content.Context;
import android.content.Intent;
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

import app.util.DisplayUtils;
import app.util.ImageUtils;

import app.feed.ImageSizeHelper;

import image.ImageLoader2;

import exposure2.ExposureTracker;

import renveno.visualanalytics.ClickTracker;

import app.tracking4.GaEventTracker;

import adapter.BaseListAdapter;

public class RecommendCouponProductAdapter extends BaseListAdapter<HomeListBean> {

    private Context context;

    public RecommendCouponProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the history entry and detail intent from the tagged bean and starts the intent from
     * the view's own context, then records the click. The view must carry a HomeListBean tag,
     * which bindDataItem sets before attaching the listener.
     */
    @SensorsDataInstrumented
    private static void openProductDetail(View view) {
        HomeListBean homeListBean = (HomeListBean) view.getTag();
        ProductHistoryBean productHistory = ProductHistoryBean.fromHomeList(homeListBean);
        Intent intent = ProductDetailActivity.createIntent(view.getContext(), homeListBean.products_id, productHistory, "FromBrivaTro");
        view.getContext().startActivity(intent);
        GaEventTracker.trackRecommendProductClick();
        ClickTracker.trackClick(view);
    }


    /**
     * Empties the list if it exists and always redraws, so a null list still triggers a refresh
     * without throwing.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendProductViewHolder) {
            RecommendProductViewHolder productViewHolder = (RecommendProductViewHolder) holder;
            HomeListBean item = items.get(position);
            // Image height is 26% of the display width, truncated; on a 1080 px screen that is
            // (int) 280.8 = 280 px, larger than the hot-coupon cell's 15.8%.
            int h = (int) (DisplayUtils.getDisplayWidth(context) * 0.26);
            ImageSizeHelper.applyFixedImageSize(context, item, productViewHolder.image, h);
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(item.image_url), productViewHolder.image, R.drawable.bg_skeleton);
            productViewHolder.price.setText(item.format_final_price);
            productViewHolder.itemView.setTag(item);
            productViewHolder.itemView.setOnClickListener(view -> openProductDetail(view));
            // The coupon_recommend label tags these exposures, so they can be told apart from
            // other product exposures.
            ExposureTracker.track(productViewHolder.image, productViewHolder.itemView, item.products_id, "coupon_recommend");
        }
    }

    /**
     * Opens detail with a transition from the view stored under the ivItem tag key, rather than a
     * plain startActivity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            HomeListBean homeListBean = (HomeListBean) view.getTag();
            ProductHistoryBean productHistory = ProductHistoryBean.fromHomeList(homeListBean);
            Intent intent = ProductDetailActivity.createIntent(view.getContext(), homeListBean.products_id, productHistory, "FromBrivaTro");
            View productImage = (View) view.getTag(R.id.ivItem);
            ProductDetailActivity.startWithTransition(view.getContext(), intent, productImage);
            ClickTracker.trackClick(view);
        }
    };

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_center_recommend_product, parent, false);
        // Wrap-content params replace the inflated ones, so each cell takes its content's width in
        // the horizontal strip.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecommendProductViewHolder(view);
    }

    /**
     * Stable ids are on, but because ids equal positions, a product's id changes when the list is
     * replaced by the coupon row's bind.
     */
    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class RecommendProductViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TextView price;

        public RecommendProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            price = itemView.findViewById(R.id.tvPrice);
        }
    }
}
