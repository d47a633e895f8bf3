/*
 * Binds flash-deal products into RecyclerView rows. Each row shows an image sized from the
 * product's width-to-height ratio, the name, the current and struck-through prices, a discount, a
 * sold-versus-stock progress bar, a recommend badge and an out-of-stock state. onCreateViewHolder
 * inflates one layout per row, BrivaTroViewHolder looks up its child views once, and
 * onBindViewHolder fills them from the HomeListBean at that position. The bound row carries the
 * bean and its image view as tags. The shared click listener reads these tags back to open the
 * product detail screen with an image transition and to log a click event chosen by dealType.
 */
package com.telmetix.client.module.brivatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader2;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import app.util.ImageUtils;
import app.util.StringUtils2;

import app.tracking4.GaEventTracker;

import app.feed.PriceLabelBinder;

import adapter.BaseListAdapter;

import renveno.visualanalytics.ClickTracker;

import exposure2.ExposureTracker;

public class FlashDealsListAdapter extends BaseListAdapter<HomeListBean> {


    /**
     * Activity given to the constructor; used only to inflate row layouts in onCreateViewHolder.
     */
    private Context context;
    /**
     * Selects which analytics call itemClickListener makes for a click.
     */
    public static enum Type {
        FLASH_DEAL,
        SUPER_DEALS,
    }

    /**
     * Starts as FLASH_DEAL and picks the tracking branch in itemClickListener.
     */
    private Type dealType = Type.FLASH_DEAL;

    public FlashDealsListAdapter(Activity context) {
        super();
        this.context = context;
    }


    /**
     * Tolerates a null items list, and notifyDataSetChanged runs in either case, so the
     * RecyclerView redraws with no rows.
     */
    @Override
    public void clearItems() {
        if(items!=null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BrivaTroViewHolder) {
            final BrivaTroViewHolder holder = (BrivaTroViewHolder) viewHolder;
            final HomeListBean item = items.get(position);

            // Every image gets the full apponly_width dimension as its width; only the height
            // varies by item.
            int parentWidth = (int) holder.productImage.getContext().getResources().getDimension(R.dimen.apponly_width);

            // For example, an image_width of "600" and an image_height of "800" give a ratio of
            // 0.75, so a 360px-wide slot gets a 480px-tall image.
            double ratio = StringUtils2.toDouble(item.image_width) / StringUtils2.toDouble(item.image_height);
            // A missing or zero size yields NaN, 0 or infinity, so the ratio then falls back to
            // 0.75, a 3:4 portrait image.
            if (Double.isNaN(ratio) || Double.isInfinite(ratio) || ratio <= 0) {
                ratio = 0.75;
            }

            int sizes[] = new int[]{parentWidth, (int) (parentWidth / ratio)};

            // Sizes the view before the image load starts, so the load targets a view that already
            // has its final dimensions.
            ViewGroup.LayoutParams params = holder.productImage.getLayoutParams();
            params.width = sizes[0];
            params.height = sizes[1];
            holder.productImage.setLayoutParams(params);
            ImageLoader2.loadWithSkeleton(holder.itemView.getContext(), ImageUtils.toViewUrl(item.image_url), holder.productImage);


            // name
            holder.nameText.setText((item.products_name));
            // getLineCount only has a value after layout, so the check is posted to run after the
            // TextView is measured. Comparing the name first skips the update if a recycled holder
            // has been rebound to another item before the Runnable runs. spaceView is shown only
            // when the name wraps past one line. A null products_name throws inside the try and is
            // only logged.
            holder.nameText.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (item.products_name.equalsIgnoreCase(holder.nameText.getText().toString())) {
                            int lineCount = holder.nameText.getLineCount();
                            app.util.ResourceUtils.setVisible(holder.spaceView, lineCount > 1);
                        }
                    } catch (Exception e) {
                        Logger.logError(e.toString());
                    }
                }
            });

            // price
            holder.finalPriceText.setText(item.format_specials_price);
            holder.originalPriceText.setText(item.format_products_price);
            // ORs the strike-through bit into the existing paint flags instead of replacing them,
            // so the other flags stay set; rebinding a recycled row sets the same bit again with
            // no further effect.
            holder.originalPriceText.getPaint().setFlags(holder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A missing or non-numeric discount parses to 0. Only a positive value sets the text,
            // and it is the raw item.discount string that gets formatted in.
            int discount = StringUtils2.parseIntOrDefault(item.discount, 0);
            if(discount>0){
                holder.discountText.setText(holder.discountText.getResources().getString(R.string.order_detail_discount, item.discount));
            }

            // Runs after the manual price setup, so any value it sets on these three views
            // overrides the ones above.
            PriceLabelBinder.bindHomeListActivity(item, holder.finalPriceText, holder.originalPriceText, holder.discountText, null);

            // The ints drive the progress bar and the out-of-stock test, while the label below
            // formats the raw strings.
            int sold = StringUtils2.objectToInt(item.products_sold_new);
            int stock = StringUtils2.objectToInt(item.stock_limit);
            holder.soldText.setText(holder.soldText.getResources().getString(R.string.flash_deals_sold, item.products_sold_new, item.stock_limit));

            // Max is set before progress because ProgressBar clamps progress to the current max.
            // For example, if a recycled bar still has max 20, setting progress 30 first would
            // clamp it to 20, and a later setMax(50) would leave it at 20.
            holder.soldProgress.setMax(stock);
            holder.soldProgress.setProgress(sold);
            holder.soldProgress.setVisibility(View.VISIBLE);

            // recommend
            if (TextUtils.isEmpty(item.is_recommend) || !"1".equals(item.is_recommend)) {
                holder.recommendImage.setVisibility(View.GONE);
            } else {
                holder.recommendImage.setVisibility(View.VISIBLE);
            }

            // out of stock
            boolean isOutStock = item.is_sold == 1 || sold >= stock;
            app.util.ResourceUtils.setVisible(holder.statusView, isOutStock);
            holder.buyText.setBackground(app.util.ResourceUtils.getDrawable(isOutStock ? R.drawable.bg_black_99_stroke_2dp_corners_no_solid_shape : R.drawable.bg_black_33_stroke_2dp_corners_no_solid_shape));
            holder.buyText.setTextColor(app.util.ResourceUtils.getColor(isOutStock ? R.color.common_black_99_color : R.color.common_black_33_color));

            // Both tags are reset on every bind so a recycled row points at its current item.
            // itemClickListener reads the keyed tag for the transition image and the default tag
            // for the bean.
            holder.itemView.setTag(R.id.ivItem, holder.productImage);
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(itemClickListener);

            ExposureTracker.track(holder.productImage, holder.itemView, item.products_id, null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, since RecyclerView attaches rows
        // itself. The layout params are then replaced so each row spans the full width and wraps
        // its height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_flash_deals_list, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BrivaTroViewHolder(view);
    }

    /**
     * The position doubles as the id, so ids are not tied to products and shift when items are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding doesn't repeat findViewById.
     */
    class BrivaTroViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        ImageView recommendImage;
        View statusView;
        LikeLoadingButton wishButton;
        TextView nameText;
        TextView soldText;
        TextView discountText;
        TextView finalPriceText;
        TextView originalPriceText;
        TextView buyText;

        ProgressBar soldProgress;
        View spaceView;

        public BrivaTroViewHolder(View self) {
            super(self);
            productImage = self.findViewById(R.id.ivItem);
            recommendImage = self.findViewById(R.id.ivRecommend);
            statusView = self.findViewById(R.id.ivStatus);
            wishButton = self.findViewById(R.id.btnWish);
            nameText = self.findViewById(R.id.tvName);
            soldText = self.findViewById(R.id.tvSold);
            discountText = self.findViewById(R.id.tvDiscount);
            finalPriceText = self.findViewById(R.id.tvFinalPrice);
            originalPriceText = self.findViewById(R.id.tvOrigPrice);
            buyText = self.findViewById(R.id.tvBuy);
            spaceView = self.findViewById(R.id.space);

            soldProgress = self.findViewById(R.id.pbSold);
        }

    }

    /**
     * Turns the tagged bean into a history entry and opens ProductDetailActivity with the
     * "FromBrivaTro" source, using the tagged image as the transition view. Analytics calls run
     * after navigation starts.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            HomeListBean item = (HomeListBean) view.getTag();
            ProductHistoryBean bean = ProductHistoryBean.fromHomeList(item);
            Intent intent = ProductDetailActivity.createIntent(view.getContext(), item.products_id, bean, "FromBrivaTro");
            View productImage = (View) view.getTag(R.id.ivItem);
            ProductDetailActivity.startWithTransition(view.getContext(), intent, productImage);

            // dealType picks between the two event names; ClickTracker then logs the generic click
            // for either type.
            switch (dealType) {
                case FLASH_DEAL:
                    GaEventTracker.trackFlashDealsDetailClick();
                    break;
                case SUPER_DEALS:
                    GaEventTracker.trackSuperDealsDetailClick();
                    break;
            }
            ClickTracker.trackClick(view);
        }
    };


}
