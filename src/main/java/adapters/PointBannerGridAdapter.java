/*
 * Shows point banners in a two-column grid, each an image sized from the screen width, and opens
 * the banner's URL on tap. bindDataItem sizes and loads the image and stores the banner and its
 * position as tags on the item view. It also registers an exposure for banners whose URL carries a
 * bid parameter. The shared onClickListener reads those tags back to launch the URL and report the
 * click.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.PointBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import url.UrlParams;

import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;

import app.util.DisplayUtils;
import app.util.StringUtils2;

import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import adapter.BaseListAdapter;

import java.util.HashMap;

public class PointBannerGridAdapter extends BaseListAdapter<PointBannerBean> {

    private Context context;
    private int spacing;

    public PointBannerGridAdapter(Context context) {
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Tells the base adapter that ids are stable; getItemId supplies the position as that id.
     */
    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointBannerViewHolder) {
            PointBannerViewHolder viewHolder = (PointBannerViewHolder) holder;
            PointBannerBean bannerItem = items.get(position);

            // Two columns take spacing on both sides and between them. For a 1080-pixel display
            // and a spacing of 24 pixels, the image is (1080 - 72) / 2 = 504 wide and 504 * 67 /
            // 160 = 211 tall after integer division.
            int richWidth = (DisplayUtils.getDisplayWidth(context) - spacing * 3) / 2;
            viewHolder.bannerImage.getLayoutParams().width = richWidth;
            viewHolder.bannerImage.getLayoutParams().height = richWidth * 67 / 160;
            if (!TextUtils.isEmpty(bannerItem.banners_image)) {
                ImageLoader2.loadWithSize(context, bannerItem.banners_image, viewHolder.bannerImage, R.drawable.bg_skeleton);
            } else {
                // Clearing the drawable keeps a recycled cell from showing the previous banner's
                // image.
                viewHolder.bannerImage.setImageDrawable(null);
            }
            viewHolder.itemView.setTag(bannerItem);
            // The position goes under the R.id.ivItem key, so it does not overwrite the banner
            // stored as the plain tag.
            viewHolder.itemView.setTag(R.id.ivItem, Integer.valueOf(position));
            viewHolder.itemView.setOnClickListener(onClickListener);

            String blockId = UrlParams.getParameter(bannerItem.banners_url, "bid");
            // Exposure is tracked only for banners whose URL has a non-empty bid query value.
            if (!TextUtils.isEmpty(blockId)) {
                ExposureTracker.trackExposure(viewHolder.itemView, blockId, "");
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            PointBannerBean bannerItem = (PointBannerBean) view.getTag();
            // Reads back the position that bindDataItem stored; the click is reported 1-based, so
            // the first banner reports 1.
            int position = StringUtils2.objectToInt(view.getTag(R.id.ivItem));
            String url = bannerItem.banners_url;
            // A banner without a URL does nothing on tap beyond the view click being tracked.
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("webTitle", bannerItem.title);
                // The banner title travels as webTitle; the callback ignores the resolved link.
                UrlLauncher.openUrlWithParams(context, url, extra, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                    }
                });
                GaEventTracker.trackTaskButtonClick(position + 1);
            }
            ClickTracker.trackViewClick(view);
        }
    };

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_auto_four_grid, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new PointBannerViewHolder(v);
    }

    class PointBannerViewHolder extends RecyclerView.ViewHolder {
        View bannerLayout;
        ImageView bannerImage;

        PointBannerViewHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.layoutItem);
            bannerImage = itemView.findViewById(R.id.ivItem);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getDataCount() {
        // The real list size is reported, so this grid does not loop.
        return items.size();
    }


}
