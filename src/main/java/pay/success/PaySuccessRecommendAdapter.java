/*
 * Shows recommended products after a payment as image-and-price tiles. Each bind sizes the image,
 * loads it with a skeleton placeholder and installs a click listener. The listener opens the
 * product detail screen with a shared-element transition, records which payment-result page the
 * user came from and sends click analytics. The source type set through setSourceType decides that
 * page key, and it is read at click time rather than at bind time.
 */
package pay.success;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.util.ImageUtils;

import app.tracking4.GaEventTracker;

import app.feed.ImageSizeHelper;

import app.recommend.PageRecord;
import app.recommend.RecManager;

import app.analytics.TrackingPageMap;

import image.ImageLoader2;

public class PaySuccessRecommendAdapter extends BaseRecyclerAdapter<HomeListBean> {

    private Context context;
    /**
     * A value of 1 marks the new-friend source, and any other value is treated as the gift source.
     */
    private int sourceType = 1;

    public PaySuccessRecommendAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        final HomeListBean item = items.get(position);
        ProductViewHolder pvh = (ProductViewHolder) holder;
        // Three tiles per row share the display width minus dp_78; for example, 1080 px with dp_78
        // at 234 px gives (1080-234)/3 = 282 px, truncated by integer division.
        int imageWidth = (DisplayUtils.getDisplayWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dp_78)) / 3;
        ImageSizeHelper.applyFixedImageSize(context, item, pvh.image,imageWidth);
        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(item.image_url), pvh.image, R.drawable.bg_skeleton);
        pvh.price.setText(item.format_final_price);
        // Each bind replaces any earlier listener, so a recycled holder opens the item it now
        // shows.
        pvh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ProductHistoryBean bean = ProductHistoryBean.fromHomeList(item);
                Intent intent = ProductDetailActivity.createIntent(view.getContext(), item.products_id, bean, "");
                PageRecord current = RecManager.getCurrentInfo();
                 // The next page is only tagged when a current page record exists.
                 if (current != null ) {
                     if(sourceType == 1){
                         current.getNext().withPreviousPage(TrackingPageMap.payResultNewFriendKey);
                     }else {
                         current.getNext().withPreviousPage(TrackingPageMap.payResultGiftKey);
                     }
                 }
                // The shared-element view comes from the tag stored under the ivItem key on the
                // clicked image.
                View transitionView = (View) view.getTag(R.id.ivItem);
                ProductDetailActivity.startWithTransition(view.getContext(), intent, transitionView);
                GaEventTracker.trackCouponProductItemsClick();
                renveno.visualanalytics.ClickTracker.trackViewClick(view);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated against the parent without attaching it, then given full width and
        // wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_success_recommend_product, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(view);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    // View Holders
    // ------------------------------------------------------------------------------

    class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused across binds.
         */
        ImageView image;
        TextView price;

        public ProductViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivItem);
            price = (TextView) view.findViewById(R.id.tvPrice);

        }
    }
}
