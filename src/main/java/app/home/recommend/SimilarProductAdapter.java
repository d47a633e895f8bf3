/*
 * Feeds the similar-products screen from one mixed list: a header record, product records, and any
 * other object, which is shown as a "more" row. getDataViewType() maps these to view types 1, 3
 * and 2; createDataViewHolder() builds a holder for each type and bindDataItem() fills it. Header
 * taps open either the detail page or quick buy. Product rows are handed to ProductItemViewHolder
 * in its buy-button layout, with this adapter passed in so wishlist changes reach duplicate
 * entries. newItemLayout() supplies spacing, span and color for each position.
 */
package app.home.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.footer.ItemLayoutParams;

import app.tracking4.GaEventTracker;
import app.util.ImageUtils;
import app.recommend.RecManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.SimilarActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.HomeSimilarHeadBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import image.ImageLoader2;

import adapter.BaseListAdapter;

/**
 * @description 相似商品页适配器
 */

public class SimilarProductAdapter extends BaseListAdapter<Object> {

    /**
     * Must be an Activity, since Buy Now casts it before launching quick buy.
     */
    private Context context;
    /**
     * Both spacings are converted to whole pixels by truncation.
     */
    private int itemSpacing;
    private int headSpacing;
    // 商品点击事件
    private View.OnClickListener similarClickListener = new View.OnClickListener() {
        // Shared by the header card and its Buy Now view, and the view id decides the branch; both
        // read the record from the view tag.
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Buy Now starts quick buy with an empty source and request code 1009. Any other tap
            // opens the detail page with source "FromSimilar", using the header image as the
            // transition view.
            if (v.getId() == R.id.tvBuyNow) {
                HomeListBean bean = (HomeListBean) v.getTag();
                ProductAttributionActivity.launchWithProductsId((Activity) context, bean.products_id, "", 1009);
                RecManager.getCurrentInfo().getNext().withPreviousPage(SimilarActivity.class.getSimpleName());

                //分析Buy Now按钮
                GaEventTracker.trackProductBuyNowClick();
            } else {
                HomeListBean bean = (HomeListBean) v.getTag();
                ProductHistoryBean productHistoryBean = ProductHistoryBean.fromHomeList(bean);
                Intent intent = ProductDetailActivity.createIntent(v.getContext(), bean.products_id, productHistoryBean, "FromSimilar");
                View transitionView = (View) v.getTag(R.id.ivItem);
                ProductDetailActivity.startWithTransition(v.getContext(), intent, transitionView);

                //分析Similar头部商品点击
                GaEventTracker.trackSimilarProductImageClick();

            }

            ClickTracker.trackClick(v);
        }
    };

    // 相似品点击统计
    private ProductItemViewHolder.ItemClickCallback itemCallback = new ProductItemViewHolder.ItemClickCallback() {

        // Only the moment before opening is tracked; onAfterOpen does nothing here.
        @Override
        public void onBeforeOpen() {
            //记录下相似商品点击
            GaEventTracker.trackSimilarItemsImageClick();
        }

        @Override
        public void onAfterOpen() {
        }
    };

    /**
     * 初始化适配器
     */
    public SimilarProductAdapter(Context context) {
        this.context = context;
        itemSpacing = (int) context.getResources().getDimension(R.dimen.dp_6);
        // headSpacing is 12dp, twice the 6dp item spacing.
        headSpacing = (int) this.context.getResources().getDimension(R.dimen.dp_12);
    }

    @Override
    protected int getFooterBgColor() {
        // The footer area uses a white background.
        return R.color.white;
    }

    public int getSpanCount() {
        return 1;
    }

    /**
     * Starts from default values: itemSpacing above and below, span 2, and the activity background
     * color. Data positions of type 3 get headSpacing on all four sides and white, while the other
     * data types get zero bounds but keep the default span and color. Positions at or past
     * items.size(), such as a footer, keep all the defaults.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int section, int listSize, Rect parentDividerBackups, int itemOffset) {
        ItemLayoutParams offsets = new ItemLayoutParams();
        offsets.bounds = new Rect(0, itemSpacing, 0, itemSpacing);
        offsets.span = 2;
        offsets.column = ContextCompat.getColor(context, com.jph.takephoto.R.color.activity_bg_color);

        if (position < items.size()) {
            int viewType = getDataViewType(position);
            if (viewType == 3) {
                offsets.bounds = new Rect(headSpacing, headSpacing, headSpacing, headSpacing);
                offsets.span = 2;
                offsets.column = ContextCompat.getColor(context, R.color.white);
            } else {
                offsets.bounds = new Rect(0, 0, 0, 0);
            }
        }

        return offsets;
    }

    @Override
    public int getDataViewType(int position) {
        // The header type is checked first; HomeListBean gives type 3, and any other object falls
        // through to 2, the "more" row.
        if (items.get(position) instanceof HomeSimilarHeadBean) {
            return 1;
        } else if (items.get(position) instanceof HomeListBean) {
            return 3;
        }
        return 2;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Every holder except product rows, meaning the header and the "more" row, spans the full
        // grid width.
        if (!(holder instanceof ProductItemViewHolder)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }

        if (holder instanceof SimilarHeadViewHolder) {
            //相似商品头部
            SimilarHeadViewHolder headViewHolder = (SimilarHeadViewHolder) holder;
            // The header record wraps the product it describes.
            HomeListBean bean = ((HomeSimilarHeadBean) items.get(position)).bean;
            ImageLoader2.load(headViewHolder.itemView.getContext(), ImageUtils.toViewUrl(bean.image_url), headViewHolder.image);

            headViewHolder.nameView.setText(bean.products_name);
            headViewHolder.finalPriceView.setText(bean.format_final_price);
            headViewHolder.origPriceView.setText(bean.format_products_price);
            //原价加中划线
            headViewHolder.origPriceView.getPaint().setFlags(headViewHolder.origPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Uses the same tag keys as ProductItemViewHolder, so similarClickListener finds the
            // record and the transition image in the same places.
            headViewHolder.itemView.setTag(R.id.ivItem, headViewHolder.image);
            headViewHolder.itemView.setTag(bean);
            headViewHolder.itemView.setOnClickListener(similarClickListener);
            headViewHolder.buyNowView.setTag(bean);
            headViewHolder.buyNowView.setOnClickListener(similarClickListener);
        } else if (holder instanceof ProductItemViewHolder) {
            //普通推荐商品信息
            ProductItemViewHolder productViewHolder = (ProductItemViewHolder) holder;
            if (!(items.get(position) instanceof HomeListBean)) return;  //避免出现ClassCastException类型转换异常
            HomeListBean bean = (HomeListBean) items.get(position);
            Logger.debug("HomeListBean", "position:" + position + ":" + bean.showType);
            // The order matters: padding (three 12dp gaps) must be set before setLayoutType(2)
            // computes the label width, and both must be set before bind() reads them. Source
            // "FromHome" goes to the detail intent.
            productViewHolder.setClickCallback(itemCallback);
            productViewHolder.setSource("FromHome");
            productViewHolder.setTotalPadding((int) context.getResources().getDimension(R.dimen.dp_12) * 3);
            productViewHolder.setLayoutType(2);
            productViewHolder.bind(context, this, bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Type 1 becomes the header, type 3 a product card, and anything else the "more" row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_similar_head, parent, false);
            return new SimilarHeadViewHolder(view);
        } else if (viewType == 3) {
            return ProductItemViewHolder.create(context, parent);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_similar_more, parent, false);
            return new SimilarMoreViewHolder(view);
        }
    }

    /**
     * 相似商品头部
     */
    class SimilarHeadViewHolder extends RecyclerView.ViewHolder {

        /**
         * The header's image view doubles as the shared-element view when its detail page opens.
         */
        ImageView image;
        TextView nameView;
        TextView finalPriceView;
        TextView origPriceView;

        TextView buyNowView;

        public SimilarHeadViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            nameView = itemView.findViewById(R.id.tvName);
            finalPriceView = itemView.findViewById(R.id.tvFinalPrice);
            origPriceView = itemView.findViewById(R.id.tvOrigPrice);
            buyNowView = itemView.findViewById(R.id.tvBuyNow);
        }
    }

    /**
     * 点击更多按钮view
     */
    class SimilarMoreViewHolder extends RecyclerView.ViewHolder {


        /**
         * The "more" row binds no data and has no click handling in this adapter.
         */
        SimilarMoreViewHolder(View view) {
            super(view);

        }
    }

}
