/*
 * Binds ranked product rows for a category list, showing image, rank badge, name, prices, discount
 * and a wishlist button. A row tap opens the product detail screen and passes the row's image view
 * to ProductDetailActivity.startWithTransition. During bind, the bean, the image view and the
 * position are stored as view tags. The two listeners are shared by all rows and read each row's
 * data back from the clicked view. Wishlist toggles update the bean and post it on the default
 * EventBus, and a like also records a recommendation event and an analytics wishlist event.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.category.viewholder.ShimmerViewHolder;
import app.feed.PriceLabelBinder;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.StringUtils2;
import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.greenrobot.eventbus.EventBus;
import image.ImageLoader2;
import app.config.AppState;

import java.util.HashMap;

/**
 * Category list that shows each product with its rank number and a wishlist button. It swaps the
 * item and skeleton view holders of ProductCategoryAdapter for rank layouts and reads items from
 * the inherited items.
 */
public class CategoryRankAdapter extends ProductCategoryAdapter {
    /**
     * Kept here because the listeners below use it for resources, recommendation lookups and
     * analytics.
     */
    private Context context;

    public CategoryRankAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createSkeletonViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_select_rank_skeleton_item, viewGroup, false);
        // Replaces the params that inflate built against the parent with
        // StaggeredGridLayoutManager params that wrap content in both directions.
        view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ShimmerViewHolder(view);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is skipped without binding.
        if(holder instanceof RankViewHolder) {
            // The inherited items list must hold HomeListBean entries here, or the cast throws
            // ClassCastException.
            HomeListBean bean = (HomeListBean) items.get(position);
            RankViewHolder viewHolder = (RankViewHolder)holder;
            ImageLoader2.load(context, bean.image_url, viewHolder.productImage);
            // The rank comes from the adapter position, not from the bean, so it follows list
            // order.
            bindRankView(position, viewHolder.rankNumText);
            viewHolder.descText.setText(bean.products_name);
            viewHolder.finalPriceText.setText(bean.format_final_price);
            viewHolder.originPriceText.setText(bean.format_products_price);

            // Only a discount that parses to a positive integer is written: "15" sets the text,
            // while empty, "0" or non-numeric input (parsed to the default 0) leaves it unchanged
            // before PriceLabelBinder runs on all four price views.
            if(!TextUtils.isEmpty(bean.discount) && StringUtils2.parseIntOrDefault(bean.discount, 0) > 0) {
                viewHolder.discountText.setText(context.getResources().getString(R.string.order_detail_discount, bean.discount));
            }
            PriceLabelBinder.bindHomeListActivity(bean, viewHolder.finalPriceText, viewHolder.originPriceText, viewHolder.discountText, viewHolder.activePriceText);
            // The liked state comes from the shared likedSkus set rather than from the bean, so
            // a recycled row shows the current state for its product.
            boolean isWished = AppState.getInstance().likedSkus.contains(bean.products_id);
            viewHolder.wishButton.setLiked(isWished);
            // wishClickListener reads this bean back through view.getTag() when the button is
            // toggled.
            viewHolder.wishButton.setTag(bean);
            viewHolder.wishButton.setProductId(bean.products_id);
            viewHolder.wishButton.setLikeLoadingCallBack(wishClickListener);
            View itemView = viewHolder.itemView;
            // itemClickListener reads the image view from this keyed tag and the bean from the
            // plain tag.
            itemView.setTag(R.id.product_iv, viewHolder.productImage);
            itemView.setTag(bean);
            itemView.setTag(R.id.category_product_position, position);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    // The top three ranks get their own badge; only the first 50 are numbered.
    private void bindRankView(int position, TextView rankView) {
        // Positions 3 and above keep the plain rank_normal background.
        int background = R.drawable.rank_normal;
        if(position == 0) {
            background = R.drawable.rank_first;
        } else if(position == 1) {
            background = R.drawable.rank_secondary;
        } else if(position == 2) {
            background = R.drawable.rank_third;
        }
        // Positions 0 to 49 show ranks 1 to 50, so position 0 shows "1" on rank_first and position
        // 49 shows "50" on rank_normal, while position 50 hides the badge with GONE.
        if(position < 50) {
            rankView.setBackgroundResource(background);
            rankView.setText(String.valueOf(position + 1));
            rankView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            rankView.setVisibility(View.VISIBLE);
        } else {
            rankView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dynamic_select_rank_item_layout, parent, false);
        return new RankViewHolder(rootView);
    }

    /**
     * One listener instance serves every row and relies on the tags set in bindDataItem.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            HomeListBean bean = (HomeListBean) v.getTag();
            // Converts the list bean into the ProductHistoryBean that the detail intent expects.
            ProductHistoryBean historyBean = ProductHistoryBean.fromHomeList(bean);
            HashMap<String, String> attrs = new HashMap<>();
            // attr_value_id is added only when a color value id exists; otherwise the detail
            // screen gets an empty map.
            if(!TextUtils.isEmpty(bean.color_value_id)) {
                attrs.put("attr_value_id", bean.color_value_id);
            }
            Intent intent = ProductDetailActivity.createIntent(v.getContext(), bean.products_id, historyBean, "FromCategory", "", attrs);
            View view = (View) v.getTag(R.id.product_iv);
            ProductDetailActivity.startWithTransition(v.getContext(), intent, view);
            // Logs the category click with the product model, then records the click with
            // ClickTracker.
            GaEventTracker.trackCategoryEvent("ViewDetailClick", bean.products_model);
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Looks each child view up once per holder, so binding does not repeat findViewById.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView productImage;
        TextView rankNumText;
        TextView descText;
        TextView finalPriceText;
        TextView originPriceText;
        TextView activePriceText;
        TextView discountText;
        LikeLoadingButton wishButton;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rank_item_layout);
            productImage = itemView.findViewById(R.id.product_iv);
            rankNumText = itemView.findViewById(R.id.rank_num_tv);
            descText = itemView.findViewById(R.id.desc_tv);
            finalPriceText = itemView.findViewById(R.id.final_price_tv);
            originPriceText = itemView.findViewById(R.id.origin_price_tv);
            activePriceText = itemView.findViewById(R.id.active_price_tv);
            discountText = itemView.findViewById(R.id.tvDiscount);
            wishButton = itemView.findViewById(R.id.wish_btn);
        }
    }


    // Wishlist button click listener
    private LikeLoadingButton.LikeLoadingCallback wishClickListener = new LikeLoadingButton.LikeLoadingCallback() {
        @Override
        public void onLike(View view, String productId, boolean isCustomer) {
            HomeListBean bean = (HomeListBean) view.getTag();
            // The same bean is updated and then posted, so EventBus subscribers see it with the
            // wish already added.
            bean.addWish();
            EventBus.getDefault().post(bean);
            // Recommendation tracking runs only when RecManager has a current record. A copy is
            // tracked so that the current record keeps its own fields.
            PageRecord record = RecManager.getCurrentInfo();
            if (record != null) {
                PageRecord detailRecord = new PageRecord();
                detailRecord.copyFrom(record);
                detailRecord.previousPosition = RecManager.getFactory().getValueWithContext(context, record.currentPage);
                detailRecord.withProductId(productId);
                detailRecord.track("wish");
            }
            // Receives the application context rather than the adapter's context.
            AnalyticsDispatcher.trackWishlistAdd(context.getApplicationContext(),
                    bean.botCat,
                    bean.products_id,
                    bean.products_name,
                    bean.products_model);
        }

        @Override
        public void onUnlike(View view, String productId, boolean isCustomer) {
            HomeListBean bean = (HomeListBean) view.getTag();
            // Unlike only updates and posts the bean; unlike a like, it sends no recommendation or
            // analytics event.
            bean.removeWish();
            EventBus.getDefault().post(bean);
        }
    };
}
