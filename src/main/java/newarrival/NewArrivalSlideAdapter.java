/*
 * Feeds a horizontal strip of recommended products, where each card shows an image, the final
 * price and a discount badge. Tapping a card opens the product detail screen with an image
 * transition. Spacing comes from newItemLayout, which gives the two outer cards wider outer
 * margins than the gaps between cards. Each bound view is also registered for exposure tracking by
 * product id, and item ids are stable and equal to the position.
 */
package newarrival;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;

import app.feed.ImageSizeHelper;

import app.recycler.footer.ItemLayoutParams;

import app.tracking4.GaEventTracker;

import app.util.ImageUtils;
import app.util.StringUtils2;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exposure2.ExposureTracker;

import image.ImageLoader2;

/**
 * 横向滑动推荐
 */
public class NewArrivalSlideAdapter extends BaseListAdapter<HomeListBean> {

    private Context context;
    private int itemSpacing;


    public NewArrivalSlideAdapter(Context context) {
        this.context = context;
        // Read once here in pixels; newItemLayout derives every margin from it.
        itemSpacing = (int) context.getResources().getDimension(com.telmetix.client.R.dimen.dp_8);
    }

    @Override
    public void clearItems() {
        // Guards against a null list before clearing it and refreshing the view.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int itemViewHolderPosition, int viewType, int itemSpanIndex, Rect defaultBounds, int spanCount) {
        ItemLayoutParams layout = super.newItemLayout(itemViewHolderPosition, viewType, itemSpanIndex, defaultBounds, spanCount);
        layout.bounds = new Rect(defaultBounds.left * 2, defaultBounds.top, defaultBounds.right * 2, defaultBounds.bottom);

        // Position 0 is tested first, so a single-item list gets the first-card margins. With
        // itemSpacing 16 px, the first card gets 24 px on the left and 16 on the right, the last
        // card the reverse, and inner cards 16 on both sides. The integer division rounds down
        // first, so 15 px gives 21, not 22.
        if (itemViewHolderPosition == 0) {
            layout.bounds = new Rect(itemSpacing / 2 * 3, 0, itemSpacing, 0);
        } else if (itemViewHolderPosition == items.size() - 1) {
            layout.bounds = new Rect(itemSpacing, 0, itemSpacing / 2 * 3, 0);
        } else {
            layout.bounds = new Rect(itemSpacing, 0, itemSpacing, 0);
        }
        return layout;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SlideViewHolder) {
            SlideViewHolder myHolder = (SlideViewHolder) holder;
            HomeListBean homeListBean = items.get(position);
            int imageSize = context.getResources().getDimensionPixelOffset(com.telmetix.client.R.dimen.dp_100);
            ImageSizeHelper.applyScaledImageSize(context, homeListBean, myHolder.imageView, imageSize);
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(homeListBean.image_url), myHolder.imageView, com.telmetix.client.R.drawable.bg_skeleton);
            myHolder.priceView.setText(homeListBean.format_final_price);
            myHolder.discountView.setText(StringUtils2.concat(homeListBean.discount + "", "% OFF"));
            // Discounts under 10 hide the badge: a discount of 8 hides it, while 25 shows "25%
            // OFF".
            if (StringUtils2.objectToInt(homeListBean.discount) < 10) {
                myHolder.discountView.setVisibility(View.GONE);
            } else {
                myHolder.discountView.setVisibility(View.VISIBLE);
            }
            // The image view is tagged under the ivItem key so the click handler can pass it to
            // the transition as the shared element; the bean sits under the default tag.
            myHolder.itemView.setTag(com.telmetix.client.R.id.ivItem, myHolder.imageView);
            myHolder.itemView.setTag(homeListBean);
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HomeListBean homeBean = (HomeListBean) v.getTag();
                    // A fresh bean carries only the eight copied fields into the history record
                    // and the detail intent.
                    HomeListBean model = new HomeListBean();
                    model.products_id = homeBean.products_id;
                    model.image_url = homeBean.image_url;
                    model.discount = homeBean.discount;
                    model.url = homeBean.url;
                    model.image_height = homeBean.image_height;
                    model.image_width = homeBean.image_width;
                    model.format_final_price = homeBean.format_final_price;
                    model.format_products_price = homeBean.format_products_price;
                    ProductHistoryBean historyBean = ProductHistoryBean.fromHomeList(model);

                    Intent intent = ProductDetailActivity.createIntent(v.getContext(), model.products_id, historyBean, "FromBrand");
                    View ivBrand = (View) v.getTag(com.telmetix.client.R.id.ivItem);
                    ProductDetailActivity.startWithTransition(v.getContext(), intent, ivBrand);
                    GaEventTracker.trackNewArrivalRecommendClick();
                    ClickTracker.trackClick(v);
                }
            });

            // Ties the card view to its product id for exposure reporting; rebinding a recycled
            // view passes the new item's id.
            ExposureTracker.bindExposure(myHolder.itemView, homeListBean.products_id, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.telmetix.client.R.layout.item_new_arrival_slide_item, parent, false);
        // Replaces the inflated params with wrap-content in both directions, so each card's size
        // follows its content within the strip.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new SlideViewHolder(view);
    }

    class SlideViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView priceView;
        TextView discountView;

        public SlideViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.telmetix.client.R.id.ivItem);
            discountView = itemView.findViewById(com.telmetix.client.R.id.tvDiscount);
            priceView = itemView.findViewById(com.telmetix.client.R.id.tvPrice);

        }
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item keeps its id only while it stays at the same
        // index.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }
}
