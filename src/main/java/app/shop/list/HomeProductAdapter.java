/*
 * Fills a two-column grid of HomeListBean products. Each image is sized from the screen width and
 * the item's showType, and the row shows prices, discount, a special-price line, a brand logo and
 * promotion text. Tapping a row opens the product detail screen with a transition from the product
 * image, using the bean and image view stored as tags during binding. The add-to-bag icon hands
 * its bean to the caller's OnItemClickListener, and each row is registered for exposure tracking.
 */
package app.shop.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.HtmlTextUtils;
import app.util.ImageUtils;
import app.util.DisplayUtils;
import app.util.StringUtils2;

import app.feed.PriceLabelBinder;

import adapter.BaseListAdapter;
import image.ImageLoader2;
import exposure2.ExposureTracker;
import app.tracking4.GaEventTracker;
import views.ViewHelper;

public class HomeProductAdapter extends BaseListAdapter<HomeListBean> {

    private Context context;
    private int spacing;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener = view -> openProductDetail(view);


    public HomeProductAdapter(Activity activity) {
        this.context = activity;
        // Gap between the columns and at both screen edges, in pixels, read once here.
        spacing = activity.getResources().getDimensionPixelOffset(com.telmetix.client.R.dimen.dp_10);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            HomeListBean itemBean = items.get(position);
            int displayWidth = DisplayUtils.getDisplayWidth(context);
            // Two columns leave three gaps. For example, a 1080 px screen with 30 px spacing gives
            // (1080 - 90) / 2 = 495 px wide and 660 px tall, or 495 px tall when showType is 1.
            int imageWidth = (displayWidth - 3 * spacing) / 2;
            int imageHeight = imageWidth * 4 / 3;
            if (itemBean.showType == 1) {
                imageHeight = imageWidth;
            }
            ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            viewHolder.image.setLayoutParams(params);

            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(itemBean.image_url), viewHolder.image, com.telmetix.client.R.drawable.bg_skeleton);
            if (!TextUtils.isEmpty(itemBean.logo_pro_image)) {
                viewHolder.logo.setVisibility(View.VISIBLE);
                ImageLoader2.load(context, itemBean.logo_pro_image, viewHolder.logo);
            } else {
                viewHolder.logo.setVisibility(View.GONE);
            }
            viewHolder.finalPrice.setText(itemBean.format_final_price);
            viewHolder.origPrice.setText(itemBean.format_products_price);
            viewHolder.origPrice.getPaint().setFlags(viewHolder.origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A missing or non-numeric discount parses to 0, which leaves the discount text
            // untouched before PriceLabelBinder runs.
            if (StringUtils2.parseIntOrDefault(itemBean.discount, 0) > 0) {
                viewHolder.discount.setText(viewHolder.discount.getResources().getString(R.string.order_detail_discount, itemBean.discount));
            }
            PriceLabelBinder.bindHomeListActivity(itemBean, viewHolder.finalPrice, viewHolder.origPrice, viewHolder.discount, null);
            viewHolder.specialPrice.setVisibility(View.GONE);

            if (itemBean.list_type == 2) {
                // For list_type 2 with special-price data, the discount is hidden and the
                // original-price view is reused as plain text: it shows the wishlist_price_or
                // string with the strike-through flag cleared.
                if (itemBean.specialPro != null) {
                    viewHolder.discount.setVisibility(View.GONE);
                    viewHolder.origPrice.setVisibility(View.VISIBLE);
                    viewHolder.origPrice.setText(R.string.wishlist_price_or);
                    viewHolder.origPrice.getPaint().setFlags(viewHolder.origPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    viewHolder.specialPrice.setVisibility(View.VISIBLE);
                    viewHolder.specialPrice.setText(itemBean.specialPro.special_text);
                }
            }


            // The image view goes under the ivItem key for the transition, the bean as the default
            // tag, and the position under its own key.
            viewHolder.itemView.setTag(com.telmetix.client.R.id.ivItem, viewHolder.image);
            viewHolder.itemView.setTag(itemBean);
            viewHolder.itemView.setTag(com.telmetix.client.R.id.category_product_position, position);
            viewHolder.itemView.setOnClickListener(clickListener);

            // actDesc takes precedence over mnDesc; both are parsed as HTML, and the block is
            // hidden when neither is set.
            if (!TextUtils.isEmpty(itemBean.actDesc)) {
                viewHolder.activityLayout.setVisibility(View.VISIBLE);
                viewHolder.activityText.setText(HtmlTextUtils.fromHtmlSafe(itemBean.actDesc));
            } else if (!TextUtils.isEmpty(itemBean.mnDesc)) {
                viewHolder.activityLayout.setVisibility(View.VISIBLE);
                viewHolder.activityText.setText(HtmlTextUtils.fromHtmlSafe(itemBean.mnDesc));
            } else {
                viewHolder.activityLayout.setVisibility(View.GONE);
            }

            viewHolder.addToBag.setTag(itemBean);
            // Re-enabled on every bind so a recycled row always starts enabled.
            viewHolder.addToBag.setEnabled(true);
            viewHolder.addToBag.setOnClickListener(view -> onAddToBagClick(view));

            ExposureTracker.trackProductExposure(viewHolder.itemView, viewHolder.itemView, itemBean.products_id, null);
            ViewHelper.setTrackedTextFlag(viewHolder.itemView, "ProductItem", true);
        }
    }

    @Override
    protected int getFooterBgColor() {
        return com.telmetix.client.R.color.white;
    }

    @SensorsDataInstrumented
    private static void openProductDetail(View view) {
        // Relies on both tags set in bindDataItem. The intent carries the "FromAppOnly" value and
        // is started with the stored image view as the transition view.
        HomeListBean homeListBean = (HomeListBean) view.getTag();
        ProductHistoryBean item = ProductHistoryBean.fromHomeList(homeListBean);
        Intent intent = ProductDetailActivity.createIntent(view.getContext(), homeListBean.products_id, item, "FromAppOnly");
        ProductDetailActivity.startWithTransition(view.getContext(), intent, (View) view.getTag(com.telmetix.client.R.id.ivItem));
        GaEventTracker.trackFreeShippingProductImageClick();
        ClickTracker.trackViewClick(view);
    }

    @SensorsDataInstrumented
    private void onAddToBagClick(View view) {
        HomeListBean bean = (HomeListBean) view.getTag();
        // What adding to the bag does is left entirely to the listener; without one the tap is
        // only tracked.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, bean);
        }
        ClickTracker.trackViewClick(view);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HomeListBean bean);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not product ids.
        return position;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView logo;
        ImageView addToBag;
        TextView finalPrice;
        TextView origPrice;
        TextView discount;
        FrameLayout activityLayout;
        TextView activityText;
        TextView specialPrice;

        ProductViewHolder(View view) {
            super(view);
            image = view.findViewById(com.telmetix.client.R.id.ivItem);
            logo = view.findViewById(com.telmetix.client.R.id.ivLogo);
            addToBag = view.findViewById(com.telmetix.client.R.id.ivAddToBag);
            finalPrice = view.findViewById(com.telmetix.client.R.id.tvFinalPrice);
            origPrice = view.findViewById(com.telmetix.client.R.id.tvOrigPrice);
            specialPrice = view.findViewById(com.telmetix.client.R.id.tvSpecialPrice);
            activityLayout = view.findViewById(com.telmetix.client.R.id.layoutActivity);
            activityText = view.findViewById(com.telmetix.client.R.id.tvActivity);
            discount = view.findViewById(com.telmetix.client.R.id.tvDiscount);
        }
    }
}
