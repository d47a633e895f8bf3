/*
 * Shows HomeListBean products in a horizontal strip, each with an image, price and discount. Each
 * bind sizes the image to a dp_100 height through ImageSizeHelper, loads the image and attaches a
 * click listener. That listener records the page trail and click source from the item's 1-based
 * position, then opens product detail. newItemLayout gives the first and last items a wider outer
 * margin than the inner gaps.
 */
package app.auto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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

import app.recycler.footer.ItemLayoutParams;
import app.util.ImageUtils;
import app.util.DisplayUtils;
import image.ImageLoader2;
import app.feed.ImageSizeHelper;
import exposure2.ExposureTracker;
import renveno.visualanalytics.ClickTracker;
import app.config.AppState;
import page.AppContext;
import app.tracking4.GaEventTracker;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import adapter.BaseListAdapter;

/**
 * Horizontal strip of flash-deal products. items is typed Object, but bind treats every entry
 * as a HomeListBean.
 */
public class BrivaTroAdapter extends BaseListAdapter<Object> {
    private Context context;
    private int spacing;
    private int groupIndex = 0;

    public BrivaTroAdapter(Context context) {
        this.context = context;
        // getDimension returns a float and the cast truncates it to whole pixels. This is the gap
        // used by newItemLayout.
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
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
        if (holder instanceof BrivaTroHolder) {
            BrivaTroHolder h = (BrivaTroHolder) holder;
            HomeListBean data = (HomeListBean) items.get(position);
            int width = DisplayUtils.getDisplayWidth(context);
            int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
            // The image view is sized for a dp_100 height using the item's data, before its
            // picture is loaded.
            ImageSizeHelper.applyScaledImageSize(context, data, h.imageView, height);
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(data.image_url), h.imageView, R.drawable.bg_skeleton);
            h.priceView.setText(data.format_final_price);
            h.discountView.setText(data.format_discount);
            h.itemView.setTag(data);
            // A new listener is made on each bind and captures that bind's position. The item
            // itself is read back from the view tag.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HomeListBean h = (HomeListBean) v.getTag();
                    ProductHistoryBean historyBean = ProductHistoryBean.fromHomeList(h);
                    Intent intent = ProductDetailActivity.createIntent(v.getContext(), h.products_id, historyBean, "FromBrivaTro");
                    PageRecord pageRecord = RecManager.getCurrentInfo();
                    // The group number in this key is the item's 1-based position in the strip.
                    // For example, the third item with utmSource "abc" gives "ProductGroup_3_abc".
                    String clickParams = "ProductGroup_" + (position + 1) + "_" + AppState.getInstance().utmSource;
                    if (pageRecord != null) {
                        String clickCacheKey = pageRecord.currentPage + "_" + clickParams;
                        RecManager.getFactory().putValue(clickCacheKey, clickParams);
                        pageRecord.getNext().withPreviousPage(clickCacheKey);
                    }
                    AppContext ctx = AppContext.instance;
                    if (ctx != null) {
                        ctx.setClickSource(clickParams);
                    }
                    // Opens detail with the source "FromBrivaTro" through a plain startActivity,
                    // with no transition.
                    v.getContext().startActivity(intent);
                    GaEventTracker.trackHomeTimeBoxClick();
                    ClickTracker.trackClick(v);
                }
            });
            // Exposure uses the same position-based parameter format as the click key.
            String params = "ProductGroup_" + (position + 1) + "_" + AppState.getInstance().utmSource;
            ExposureTracker.trackProductImage(h.imageView, h.itemView, data.products_id, params);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_auto_product_slide_item, parent, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BrivaTroHolder(itemView);
    }

    class BrivaTroHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView discountView;
        TextView priceView;

        public BrivaTroHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            discountView = itemView.findViewById(R.id.tvDiscount);
            priceView = itemView.findViewById(R.id.tvPrice);
        }
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int spacing, int spanCount, Rect rect, int itemWidth) {
        // Whatever bounds the base class returns, every branch below replaces them.
        ItemLayoutParams param = super.newItemLayout(position, spacing, spanCount, rect, itemWidth);
        param.bounds = new Rect(rect.left * 2, rect.top, rect.right * 2, rect.bottom);
        if (position == 0) {
            // spacing / 2 * 3 is integer math, so a 24 px gap gives 36 px and a 25 px gap also
            // gives 36 px. The first item gets 1.5 gaps on the left and one on the right. A
            // single-item list takes this branch.
            param.bounds = new Rect(this.spacing / 2 * 3, 0, this.spacing, 0);
        } else if (position == items.size() - 1) {
            // The last item mirrors the first item, with the wider gap on the right.
            param.bounds = new Rect(this.spacing, 0, this.spacing / 2 * 3, 0);
        } else  {
            param.bounds = new Rect(this.spacing, 0, this.spacing, 0);
        }
        return param;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the adapter position.
        return position;
    }
}
