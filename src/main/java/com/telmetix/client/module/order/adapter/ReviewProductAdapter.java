/*
 * Shows order products as horizontally scrolling cards inside the review row of
 * ConfirmSuccessAdapter. pageType, set with setPageType before holders are created, fixes each
 * card's height in the holder constructor and, on bind, whether the review button (100) or the
 * hint (101) shows. Tapping the image opens the product detail screen; tapping the review button
 * opens the unreviewed list for that product and its order.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.order.bean.ConfirmSuccessBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.TrackingPageMap;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.util.ImageUtils;
import app.util.ResourceUtils;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

public class ReviewProductAdapter extends BaseRecyclerAdapter<ConfirmSuccessBean.ProductItem> {

    private Context context;
    private int pageType;
    private int itemSpacing;

    public ReviewProductAdapter(Context context) {
        this.context = context;
        // Read once here; newItemLayout derives the extra edge padding from it.
        itemSpacing = (int) context.getResources().getDimension(R.dimen.dp_6);
    }

    /**
     * Clears the vertical bounds and adds extra outer padding to the first card's left and the
     * last card's right. The integer division runs first: with itemSpacing 16px, 16/3 = 5 and 5*8
     * = 40px. Because of the else-if, a list with a single card gets only the left padding.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int viewType, int column, Rect rect, int orientation) {
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, viewType, column, rect, orientation);
        itemLayoutParams.bounds.top = 0; itemLayoutParams.bounds.bottom = 0;
        if(position == 0){
            itemLayoutParams.bounds.left = (itemSpacing/3)*8;
        }else if(position == items.size()-1){
            itemLayoutParams.bounds.right = (itemSpacing/3)*8;
        }
        return itemLayoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder rawHolder, int position) {
        if(!(rawHolder instanceof ReviewProductViewHolder)) {
            return;
        }
        ReviewProductViewHolder holder = (ReviewProductViewHolder) rawHolder;
        ConfirmSuccessBean.ProductItem item = items.get(position);
        ImageLoader2.load(context,ImageUtils.toViewUrl(item.image_url),holder.image);
        // item is captured per bind, so each listener opens the product it was bound with. The
        // next page record is tagged with the confirm-success key before the detail screen starts,
        // and only when a current record exists.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ProductHistoryBean pro = ProductHistoryBean.fromHomeList(item);
                Intent intent = ProductDetailActivity.createIntent(view.getContext(),item.products_id, pro,"FromOrderRecommend");
                PageRecord record = RecManager.getCurrentInfo();
                if (record != null) {
                    record.getNext().withPreviousPage(TrackingPageMap.confirmSuccessRecKey);
                }
                view.getContext().startActivity(intent);
                ClickTracker.onViewClicked(view);
            }
        });

        holder.reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the unreviewed list for this product and its order, with the middle
                // argument empty, and sends the click as a review-success event.
                UnReviewListActivity.start(context,item.products_id,"",item.getOrderId());
                GaEventTracker.trackReviewSuccess("ReviewNowButtonClick");
                ClickTracker.onViewClicked(v);
            }
        });

        // A pageType other than 100 or 101 hides both the review button and the hint.
        ResourceUtils.setVisible(holder.reviewButton, pageType == 100);
        ResourceUtils.setVisible(holder.hint, pageType == 101);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_review_product, parent, false);
        return new ReviewProductViewHolder(view);
    }
    public ReviewProductAdapter setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    class ReviewProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView hint;
        View reviewButton;
        View layoutItem;
        public ReviewProductViewHolder(View itemView) {
            super(itemView);
            image =  itemView.findViewById(R.id.ivItem);
            hint = itemView.findViewById(R.id.tvHint);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            reviewButton = itemView.findViewById(R.id.tv_review);
            // The height comes from pageType when the holder is built: 56dp when it is 100,
            // otherwise 46dp. setPageType must therefore run before the first holder is made, as
            // ConfirmSuccessAdapter does right after construction.
            layoutItem.getLayoutParams().height = ResourceUtils.dpToPx((pageType == 100 ? 56F:46F));
            layoutItem.requestLayout();
        }
    }
}
