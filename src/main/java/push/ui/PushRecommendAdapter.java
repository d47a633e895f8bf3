/*
 * Feeds a mixed list of section titles and products into a RecyclerView. getDataViewType maps
 * TitleItem to type 2 and any other object to type 1; createDataViewHolder and newItemLayout
 * branch on that type to pick the layout and the spacing. Product cells size their image from the
 * display width, show the price and an optional discount, and on tap log tracking events and open
 * the item's URL. Because items are plain Objects, a product cell binds only entries that are
 * HomeListBean.
 */
package push.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.deeplink.UrlLauncher;

import app.util.ImageUtils;
import app.util.DisplayUtils;
import app.util.StringUtils2;

import app.tracking4.GaEventTracker;

import renveno.visualanalytics.ClickTracker;

import image.ImageLoader2;

import adapter.BaseListAdapter;

public class PushRecommendAdapter extends BaseListAdapter<Object> {

    private Context context;
    /**
     * Larger gap used on the outer side of a product cell.
     */
    private int largeSpacing;
    private int smallSpacing;

    public PushRecommendAdapter(Context context) {
        this.context = context;
        smallSpacing = (int) context.getResources().getDimension(R.dimen.dp_8);
        largeSpacing = (int) this.context.getResources().getDimension(R.dimen.dp_12);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        PushRecommendAdapter.this.notifyDataSetChanged();
    }

    /**
     * Sets defaults of span 2 and the activity background colour, then overrides them by view
     * type. Rows at or past items.size() keep the defaults.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int spanCount, int spanIndex, Rect offset,
                                          int orientation) {
        ItemLayoutParams layoutParams = super.newItemLayout(position, spanCount, spanIndex, offset, orientation);
        layoutParams.span = 2;
        layoutParams.column = ContextCompat.getColor(context, com.jph.takephoto.R.color.activity_bg_color);
        if (position < items.size()) {
            int viewType = getDataViewType(position);
            switch (viewType) {
                case 1:
                    // outer edge gets the larger spacing on the first and last column
                    if (orientation == 0) {
                        layoutParams.bounds = new Rect(largeSpacing, smallSpacing, smallSpacing, smallSpacing);
                    } else if (orientation == 1) {
                        layoutParams.bounds = new Rect(smallSpacing, smallSpacing, smallSpacing, smallSpacing);
                    } else {
                        layoutParams.bounds = new Rect(smallSpacing, smallSpacing, largeSpacing, smallSpacing);
                    }
                    layoutParams.span = 2;
                    layoutParams.column = ContextCompat.getColor(context, R.color.white);
                    // Product cells also get a white column colour and the card inset as offset.
                    layoutParams.offset = context.getResources().getDimensionPixelSize(R.dimen.cardview_insets);
                    break;
                case 2:
                    // Title rows get no spacing at all.
                    layoutParams.bounds = new Rect(0, 0, 0, 0);
                    break;
            }
        }
        return layoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ProductViewHolder) {
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            // A product holder at a non-HomeListBean entry is left as it is, so it keeps whatever
            // a recycled bind put there.
            if (!(items.get(position) instanceof HomeListBean)) {
                return;
            }
            holder.bind((HomeListBean) items.get(position));
        } else if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            // This cast holds because type 2, and so TitleViewHolder, is only produced for
            // TitleItem entries.
            TitleItem item = (TitleItem) items.get(position);
            holder.titleView.setText(item.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every type other than 2 gets the product layout, wrapping its content.
        if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_push_block_title, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_push_item, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ProductViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof TitleItem) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Inner, non-static class, so creating one needs an adapter instance, as in adapter.new
     * TitleItem(text).
     */
    public class TitleItem {
        public String title;

        public TitleItem(String title) {
            this.title = title;
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView priceView;
        TextView discountView;
        ImageView productImage;
        FrameLayout activityLayout;

        ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivItem);
            discountView = itemView.findViewById(R.id.tvDiscount);
            priceView = itemView.findViewById(R.id.tvFinalPrice);
            activityLayout = itemView.findViewById(R.id.layoutActivity);
        }

        /**
         * Image width is a third of the display width minus outPadding; height is width / 0.75
         * unless showType is 1, which gives a square. Example: display 1080 and outPadding 120
         * give width 320, and height 426 from 426.67, or 320 when square.
         */
        public void bind(HomeListBean item) {
            int outPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
            int width = (int) ((DisplayUtils.getDisplayWidth(context) - outPadding) / 3f);
            float radio = 0.75f;
            if (item.showType == 1) {
                radio = 1.0f;
            }
            int height = (int) (width / radio);
            int[] size = new int[]{width, height};
            ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            productImage.setLayoutParams(layoutParams);
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(item.image_url), productImage, R.drawable.bg_skeleton);
            priceView.setText(item.format_final_price);
            // The discount badge shows only when the text is non-empty and parses to a value above
            // 0.
            if (TextUtils.isEmpty(item.discount) || StringUtils2.parseIntOrDefault(item.discount, 0) <= 0) {
                discountView.setVisibility(View.GONE);
            } else {
                // " OFF" is appended after the formatted string.
                String all = discountView.getResources().getString(R.string.telmetix_discount, item.discount) + " OFF";
                discountView.setText(all);
                discountView.setVisibility(View.VISIBLE);
            }
            // The bean is stored in the tag so the one shared listener can tell which product was
            // tapped.
            itemView.setTag(item);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * One listener serves all product cells; it reads the HomeListBean from the view tag set in
     * bind, so it must be attached only to views bound with a bean.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            HomeListBean item = (HomeListBean) v.getTag();
            ProductHistoryBean his = ProductHistoryBean.fromHomeList(item);
            ProductDetailActivity.createIntent(v.getContext(), item.products_id, his, "PushRecommend");
            // Opens the product's URL and logs the support source with the product model.
            UrlLauncher.openUrlAndTrack(context, item.url);
            GaEventTracker.trackSupportSource("PushRecommend", item.products_model);
            ClickTracker.trackViewClick(v);
        }
    };
}
