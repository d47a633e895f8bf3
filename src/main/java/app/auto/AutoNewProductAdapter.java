/*
 * Shows HomeListBean products in rows of three, each an image with a price under it. Each bind
 * works out a column width from the screen width minus five dp_8 gaps, then picks a 3:4 or square
 * image by showType. A null entry becomes an invisible cell that still takes up space. Each cell
 * stores its bean, position and image view as tags, so one shared click listener can record the
 * page trail and click source, then open product detail with a shared-element transition from that
 * image.
 */
package app.auto;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import image.ImageLoader2;
import views.ViewHelper;
import exposure2.ExposureTracker;
import renveno.visualanalytics.ClickTracker;
import app.config.AppState;
import page.AppContext;
import app.tracking4.GaEventTracker;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import adapter.BaseListAdapter;

public class AutoNewProductAdapter extends BaseListAdapter<HomeListBean> {

    private Context context;
    private int itemSpacing;
    private int totalSpacing;
    /**
     * Zero-based group number, written as groupIndex + 1 in the exposure and click parameters.
     */
    private int groupIndex = 0;
    private AutoBean autoBean;

    public AutoNewProductAdapter(Context context) {
        this.context = context;
        itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        // Five gaps for a row of three cards, which gives the horizontal space taken out before
        // the screen width is split into columns.
        totalSpacing = itemSpacing * 5;
    }


    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHolder) {
            ProductHolder h = (ProductHolder) holder;
            // items.get(position) may be null. bind handles that as a placeholder cell.
            h.bind(items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_auto_new_product_iamge_price_item, parent, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProductHolder(itemView);
    }


    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView priceView;
        View layoutItem;
        View spaceView;



        ProductHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            priceView = itemView.findViewById(R.id.tvPrice);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            spaceView = itemView.findViewById(R.id.viewSpace);
        }

        void bind(HomeListBean item, int position) {
            // Recomputed on each bind from the current display width. For example, 1080 px with a
            // 24 px dp_8 gives totalSpacing 120 and width (1080 - 120) / 3 = 320.
            int width = Math.round((DisplayUtils.getDisplayWidth(itemView.getContext()) - totalSpacing) / 3F);
            int[] wh = new int[]{width, 0};
            // Reset to VISIBLE first, because a recycled holder may have been a placeholder
            // before.
            layoutItem.setVisibility(View.VISIBLE);
            if (item == null) {
                layoutItem.setVisibility(View.INVISIBLE);
                // The placeholder keeps its slot width (column plus one gap), but the method
                // returns before the tags and listener are set. Its last listener stays on the
                // reused view, but it is INVISIBLE.
                layoutItem.getLayoutParams().width=width+itemSpacing;
                return;
            }
            // A ratio of 0.75 makes a 3:4 portrait image (320 px wide gives 426 px high). showType
            // 1 makes it square.
            double p = 0.75;
            if (item.showType == 1) {
                p = 1;
            }
            wh[1] = (int) (wh[0] / p);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = wh[0];
            layoutParams.height = wh[1];
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The price label matches the image width, so long prices wrap within the column.
            priceView.getLayoutParams().width = wh[0];

            if (!TextUtils.isEmpty(item.image_url)) {
                ImageLoader2.loadWithSize(context, item.image_url, imageView, R.drawable.bg_skeleton);
            } else {
                imageView.setImageDrawable(null);
            }

            layoutItem.setTag(item);
            layoutItem.setTag(R.id.tvName, position);
            // The image view is kept as a tag so the click listener can use it for the detail-page
            // transition.
            layoutItem.setTag(R.id.ivItem, imageView);
            layoutItem.setOnClickListener(clickListener);
            priceView.setText(item.format_final_price);
            if (!TextUtils.isEmpty(item.products_id)) {
                String params = "ProductGroup_" + (groupIndex + 1) + "_" + AppState.getInstance().utmSource;
                // Exposure is recorded only for items that have a products_id.
                ExposureTracker.trackProduct(layoutItem, item.products_id, params);
            }

            if (autoBean != null) {
                ViewHelper.setStyledText(layoutItem, autoBean.id + "-Home-" + "2009" + "-2");
                ViewHelper.setVisibleIf(layoutItem, true);
            }

            spaceView.setVisibility(View.VISIBLE);
            // Hide the spacer below the items of the last row of three
            if (position == items.size()-1) {
                spaceView.setVisibility(View.GONE);
            }
            // The last row holds size % 3 items, or three when size % 3 is 0. With 8 items,
            // indexes 6 and 7 lose their spacer. With 9 items, the next check also hides index 6,
            // so 6, 7 and 8 lose theirs. With 7 items, only index 6 does.
            if (position == items.size()-2&&(items.size()%3==2||items.size()%3==0)) {
                spaceView.setVisibility(View.GONE);
            }
            if (position == items.size()-3&&items.size()%3==0) {
                spaceView.setVisibility(View.GONE);
            }

        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Relies on the tags that bind set. Placeholder cells never reach this point with
            // their own data.
            HomeListBean data = (HomeListBean) v.getTag();
            int pos = Integer.parseInt(v.getTag(R.id.tvName).toString());
            ProductHistoryBean historyBean = ProductHistoryBean.fromHomeList(data);
            Intent intent = ProductDetailActivity.createIntent(v.getContext(), data.products_id, historyBean, "");
            View imageView = (View) v.getTag(R.id.ivItem);
            PageRecord pageRecord = RecManager.getCurrentInfo();
            // Built whether or not a page record exists, because it is also stored as the click
            // source below.
            String clickParams = "ProductGroup_" + (groupIndex + 1) + "_" + AppState.getInstance().utmSource;
            if (pageRecord != null) {
                String clickCacheKey = pageRecord.currentPage + "_" + clickParams;
                RecManager.getFactory().putValue(clickCacheKey, clickParams);
                pageRecord.getNext().withPreviousPage(clickCacheKey);
            }

            AppContext ctx = AppContext.instance;
            if (ctx != null) {
                ctx.setClickSource(clickParams);
            }
            // Opens product detail with the tagged image as the shared transition view, then sends
            // the 1-based position to GA.
            ProductDetailActivity.startWithTransition(v.getContext(), intent, imageView);
            GaEventTracker.trackBannerProductGroupClick(pos + 1);
            ClickTracker.trackClick(v);
        }
    };

    public void setAutoBean(AutoBean autoBean) {
        this.autoBean = autoBean;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;

    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the adapter position, so an id stays with the slot, not with the product.
        return position;
    }


}
