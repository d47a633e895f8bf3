/*
 * Shows a list of HomeListBean products as RecyclerView rows built from the item_history layout.
 * onCreateViewHolder inflates a full-width row. onBindViewHolder fills in the name, image and both
 * prices, then stores the bean as the row container's tag. One shared click listener reads that
 * tag back to hand the bean to ProductHistoryBean, open the product detail screen and log
 * analytics. The items list comes from BaseListAdapter, and clearItems empties it and refreshes
 * the whole list.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed.PriceLabelBinder;
import app.tracking4.GaEventTracker;
import app.util.ImageUtils;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import adapter.BaseListAdapter;

public class HistoryAdapter extends BaseListAdapter<HomeListBean> {
    /**
     * Used only to inflate rows; image loading uses each holder's own view context instead.
     */
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions and do not stay with an item when
        // the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // Unlike clearItems, this has no null check, so items must already exist when the list is
        // measured.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof HistoryViewHolder) {
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;

            HomeListBean data = items.get(position);
            holder.name.setText(data.products_name);
            // The strike-through flag is OR-ed into the existing paint flags, so flags already set
            // on the view are kept.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String imageUrl = data.image_url;
            // The raw URL is passed through ImageUtils.toViewUrl before it is loaded.
            imageUrl = ImageUtils.toViewUrl(imageUrl);

            ImageLoader2.loadWithSkeleton(holder.itemView.getContext(), imageUrl, holder.image);
            holder.finalPrice.setText(data.format_final_price);
            holder.originalPrice.setText(data.format_products_price);
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // PriceLabelBinder gets the bean and both price views only after their text has been
            // set.
            PriceLabelBinder.bindHomeListActivity(data, holder.finalPrice, holder.originalPrice,
                    null, null);
            // The tag is how the shared listener finds the bean; binding a recycled holder
            // replaces the previous tag.
            holder.container.setTag(data);
            holder.container.setOnClickListener(clickListener);
            ExposureTracker.trackExposure(holder.image, holder.container, data.products_id, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View root = LayoutInflater.from(this.context)
                .inflate(R.layout.item_history, parent, false);
        // Replacing the inflated layout params makes the row match the parent's width whatever the
        // XML root declares.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HistoryViewHolder(root);
    }

    /**
     * A single listener instance serves every row; it depends on the tag set during binding.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            HomeListBean homeListBean = (HomeListBean) v.getTag();
            ProductHistoryBean.fromHomeList(homeListBean);
            // Every click from this list sends the same source label to the detail screen.
            String sourceType = "FromCategory";
            Intent intent = ProductDetailActivity.createIntent(v.getContext(),
                    homeListBean.products_id, null, sourceType);
            v.getContext().startActivity(intent);

            GaEventTracker.trackRecentlyViewedDetailClick();
            // visual analytics
            ClickTracker.trackClick(v);
        }
    };

    /**
     * Views are looked up once, when the holder is created, and reused on each bind.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView finalPrice;
        TextView originalPrice;
        ImageView image;
        View container;

        HistoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            name = itemView.findViewById(R.id.tvName);
            finalPrice = itemView.findViewById(R.id.tvFinalPrice);
            originalPrice = itemView.findViewById(R.id.tvOrigPrice);
            container = itemView.findViewById(R.id.layoutItem);
        }
    }
}
