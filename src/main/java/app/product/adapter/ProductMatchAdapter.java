/*
 * Shows products matched to the current one as image-and-price tiles, and tapping a tile opens
 * that product's detail screen. bindDataItem loads the image and price, sets the click handler,
 * and registers an exposure under "product_wearWith". onItemClick marks the previous page on the
 * recommendation record before it starts the detail activity and sends click analytics.
 */
package app.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.adapterbean.ProductDetailMatch;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.analytics.TrackingPageMap;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import views.ViewHelper;

import adapter.BaseListAdapter;

public class ProductMatchAdapter extends BaseListAdapter<ProductDetailMatch.CollocationProBean> {

    private Context context;

    ProductMatchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_detail_match_item, parent, false);
        MatchViewHolder viewHolder = new MatchViewHolder(view);
        return viewHolder;
    }

    @SensorsDataInstrumented
    private void onItemClick(ProductDetailMatch.CollocationProBean bean,View v) {
        // When a current page record exists, its next record gets the match page key as its
        // previous page before the detail activity starts. With no record, this step is skipped.
        PageRecord pageRecord = RecManager.getCurrentInfo();
        if (pageRecord != null) {
            pageRecord.getNext().withPreviousPage(TrackingPageMap.productDetailMatchKey);
        }

        ProductDetailActivity.start(context, bean.getProductsId());

        GaEventTracker.trackMatchPurchaseClick();
        
        ClickTracker.trackViewClick(v);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int pos) {
        final ProductDetailMatch.CollocationProBean bean = getItems().get(pos);

        MatchViewHolder viewHolder = (MatchViewHolder) holder;
        viewHolder.price.setText(bean.getFormatFinalPrice());

        ImageLoader2.loadWithSize(context, bean.getImageUrl(), viewHolder.image, R.drawable.bg_skeleton);

        // The lambda captures the bean bound at this moment, so a recycled holder gets a fresh
        // listener on each bind.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(bean, v));

        // An exposure is registered on every bind, keyed by the product id.
        ExposureTracker.trackExposure(viewHolder.itemView, bean.getProductsId(), "product_wearWith");

        ViewHelper.setTrackedTextFlag(viewHolder.itemView, "MatchItem", true);
    }


    /**
     * Turns on stable ids, which lets RecyclerView match rows across data changes by id.
     */
    @Override
    public boolean useStableIds() {
        return true;
    }

    class MatchViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView price;

        public MatchViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivItem);
            price = view.findViewById(R.id.tvPrice);
        }
    }


}
