/*
 * Binds a horizontal row of product cards from HomeListBean items, each showing a scaled image and
 * a formatted price. Tapping a card opens the product detail screen for that bean. Before the
 * screen opens, the click writes a navigation-source record built from the row index that the
 * owner supplies through setPosition. The same index goes to GaEventTracker, so setPosition must
 * be called before cards are clicked for the tracking to name the right row. Margins for the first
 * and last cards are computed in newItemLayout from an 8dp dimension.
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

import app.feed.ImageSizeHelper;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.ImageUtils;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import adapter.BaseListAdapter;

public class BannerSlideAdapter extends BaseListAdapter<HomeListBean> {
    private Context context;
    /**
     * Pixel value of the dp_8 dimension, read once in the constructor and used for every card
     * margin.
     */
    private int spacing;
    /**
     * Index of this whole row within its parent list, not of a card; it defaults to 0 and is read
     * only inside the click handler.
     */
    private int position = 0;

    public BannerSlideAdapter(Context context) {
        this.context = context;
        this.spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int itemHeight, int spanCount, Rect inOffset, int itemWidth) {
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, itemHeight, spanCount, inOffset, itemWidth);
        itemLayoutParams.bounds = new Rect(inOffset.left * 2, inOffset.top, inOffset.right * 2, inOffset.bottom);

        // the first and last item get a wider outer margin
        if (position == 0) {
            // Integer division runs first: with spacing 16 the outer margin is 16 / 2 * 3 = 24,
            // and with an odd 15 it is 7 * 3 = 21, so the outer edge gets about one and a half
            // times the inner margin.
            itemLayoutParams.bounds = new Rect(spacing / 2 * 3, 0, spacing, 0);
        } else if (position == (items.size() - 1)) {
            itemLayoutParams.bounds = new Rect(spacing, 0, spacing / 2 * 3, 0);
        } else {
            itemLayoutParams.bounds = new Rect(spacing, 0, spacing, 0);
        }
        return itemLayoutParams;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a card's stable id follows its slot in the list rather than its
        // product.
        return position;
    }

    @Override
    public int getItemCount() {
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SlideHolder) {
            SlideHolder slideHolder = (SlideHolder) holder;
            HomeListBean bean = items.get(position);
            // The card image is sized to 27.7% of the display width, truncated; a 1080 px display
            // gives 299 px.
            int size = (int) ((DisplayUtils.getDisplayWidth(this.context)) * 0.277);
            ImageSizeHelper.applyFixedImageSize(this.context, bean, slideHolder.image, size);


            String url = ImageUtils.toViewUrl(bean.image_url);
            ImageLoader2.loadWithSize(context, url,  slideHolder.image, R.drawable.bg_skeleton);
            slideHolder.price.setText(bean.format_final_price);
            // The bean is stored on the item view so the click handler reads whichever bean was
            // bound last to this recycled view.
            holder.itemView.setTag(bean);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HomeListBean bean = (HomeListBean) v.getTag();
                    ProductHistoryBean productHistoryBean = ProductHistoryBean.fromHomeList(bean);

                    Intent intent = ProductDetailActivity.createIntent(v.getContext(), bean.products_id, productHistoryBean, "FromBrivaTro");


                    // When RecManager has no current record, the source bookkeeping is skipped and
                    // the detail screen still opens.
                    PageRecord oldRecord = RecManager.getCurrentInfo();
                    if (oldRecord != null) {
                        // With setPosition(0) the target is "banner_1_product", and a current page
                        // of "home" makes the track key "home_banner_1_product".
                        String target = "banner_" + (BannerSlideAdapter.this.position + 1) + "_product";
                        String track = oldRecord.currentPage + "_" + target;
                        RecManager.getFactory().putValue(track, target);
                        oldRecord.getNext().withPreviousPage(track);
                    }

                    // The record is updated before startActivity is called, so the source is
                    // already in place when the launch is issued.
                    v.getContext().startActivity(intent);
                    GaEventTracker.trackBannerProductGroupClick(BannerSlideAdapter.this.position);

                    ClickTracker.trackClick(v);
                }
            });

            ExposureTracker.bindItemView(slideHolder.image, holder.itemView, bean.products_id, null);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_banner_slide_item, parent, false);
        // Replaces the layout params taken from the inflated XML so the card wraps its content in
        // both directions.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SlideHolder(view);
    }

    class SlideHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView price;

        public SlideHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            price = itemView.findViewById(R.id.tvPrice);
        }
    }
}
