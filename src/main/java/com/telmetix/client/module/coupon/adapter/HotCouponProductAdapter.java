/*
 * Shows hot-coupon products as image-and-price cells. Each bind sizes the image from the display
 * width, loads it with a skeleton placeholder, sets the price, registers exposure tracking and
 * attaches a click that opens product detail. The bean is stored as the item view's tag, and the
 * click reads it back to build the history entry and detail intent, then reports the click to both
 * trackers. The layout hook halves the top spacing of the first cell.
 */
package com.telmetix.client.module.coupon.adapter;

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

public class HotCouponProductAdapter extends BaseListAdapter<HomeListBean> {

    private Context context;

    public HotCouponProductAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Starts from the base bounds and halves only the first item's top offset; for example, a top
     * of 16 becomes 8, and integer division rounds an odd value such as 15 down to 7.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int itemCount, int childCount, Rect outRect, int spacing) {
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, itemCount, childCount, outRect, spacing);
        if (position == 0) {
            itemLayoutParams.bounds.top = itemLayoutParams.bounds.top / 2;
        }
        return itemLayoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotProductViewHolder) {
            HotProductViewHolder productViewHolder = (HotProductViewHolder) holder;
            HomeListBean item = items.get(position);
            // Image height is 15.8% of the display width, truncated; on a 1080 px wide screen that
            // is (int) 170.64 = 170 px.
            int h = (int) (DisplayUtils.getDisplayWidth(context) * 0.158);
            ImageSizeHelper.applyFixedImageSize(context, item, productViewHolder.image, h);
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(item.image_url), productViewHolder.image, R.drawable.bg_skeleton);
            productViewHolder.price.setText(item.format_final_price);
            // The listener reads the bean from the tag rather than capturing item, so it always
            // acts on the bean last bound to this view.
            productViewHolder.itemView.setTag(item);
            productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    HomeListBean homeListBean = (HomeListBean) view.getTag();
                    ProductHistoryBean productHistory = ProductHistoryBean.fromHomeList(homeListBean);
                    Intent intent = ProductDetailActivity.createIntent(view.getContext(), homeListBean.products_id, productHistory, "FromBrivaTro");
                    view.getContext().startActivity(intent);
                    GaEventTracker.trackHotCouponProductClick();
                    ClickTracker.trackClick(view);
                }
            });
            // Exposure is reported for the image within the item view with the product id; the
            // fourth argument is null here, while the recommend adapter passes a label.
            ExposureTracker.track(productViewHolder.image, productViewHolder.itemView, item.products_id, null);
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_center_hot_coupon_product, parent, false);
        // Wrap-content params replace the inflated ones, so each cell takes its content's size
        // within the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HotProductViewHolder(view);
    }

    /**
     * Stable ids are on, but because ids equal positions, an item's id changes whenever the items
     * before it shift.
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

    class HotProductViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TextView price;

        public HotProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            price = itemView.findViewById(R.id.tvPrice);
        }
    }
}
