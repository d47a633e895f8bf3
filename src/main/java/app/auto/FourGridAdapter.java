/*
 * Binds banner images into a grid in which each image is sized to half the screen width minus
 * margins, and opens a banner's link when it is tapped. One click listener is shared by every item
 * and reads the bean and position back from tags that onBindViewHolder stores on the item view.
 * When the link carries a bid value, the view is registered with ExposureTracker at bind time. The
 * same bid is saved into the current AppContext page info once the link callback fires, and the
 * 1-based position goes to GaEventTracker.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import adapter.BaseListAdapter;

import java.util.HashMap;

public class FourGridAdapter extends BaseListAdapter<Object> {
    private Context context;
    /**
     * Pixel size of the dp_8 dimension, used as the side margin when sizing images.
     */
    private int spacing;

    public FourGridAdapter(Context context) {
        this.context = context;
        this.spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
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

        if (holder instanceof FourGridHolder) {
            FourGridHolder halfHolder = (FourGridHolder) holder;
            AutoBannerBean bean = (AutoBannerBean) items.get(position);
            // Two columns share the display width minus two margins: a 1080 px display with
            // spacing 24 gives (1080 - 48) / 2 = 516 px.
            int size = (DisplayUtils.getDisplayWidth(this.context) - spacing * 2) / 2;

            halfHolder.image.getLayoutParams().width = size;
            // Keeps a 164:115 width-to-height ratio in integer math; 516 * 115 / 164 = 361 px.
            halfHolder.image.getLayoutParams().height = size * 115 / 164;

            // With an empty img_url nothing is loaded, and the recycled view keeps whatever image
            // it already shows.
            if(!TextUtils.isEmpty(bean.img_url))
                ImageLoader2.loadWithSize(context, bean.img_url,  halfHolder.image, R.drawable.bg_skeleton);


            holder.itemView.setTag(bean);
            // The position goes under the R.id.ivItem key, separate from the bean in the default
            // tag, and the listener reads it from that key.
            holder.itemView.setTag(R.id.ivItem, position);
            holder.itemView.setOnClickListener(itemClickListener);

            String bid = UrlParams.getQueryParam(bean.url, "bid");
            // Items whose link has no bid are not registered for exposure tracking.
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bindView(holder.itemView, bid, "");
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean bean = (AutoBannerBean) v.getTag();
            // The Integer tag is turned back into an int through toString; a missing tag throws
            // NullPointerException.
            int pos = Integer.parseInt(v.getTag(R.id.ivItem).toString());
            String url = bean.url;
            final String bid = UrlParams.getQueryParam(url, "bid");
            // An empty url opens nothing and skips the grid click event, but ClickTracker still
            // records the tap.
            if (!TextUtils.isEmpty(url)) {
                AutoBannerBean imgBean = bean;

                HashMap<String, String> params = new HashMap<String, String>();
                // The banner title is passed to the launcher under "webTitle".
                params.put("webTitle", imgBean.title);
                UrlLauncher.openUrlWithParams(context, url,
                        params, new LinkCallback() {
                            @Override
                            public void onLinkResolved(DeepLinkRequest request) {
                                // bid is final so this callback can capture it; page info is
                                // updated only after the link resolves and only when an AppContext
                                // is current.
                                if (!TextUtils.isEmpty(bid)) {
                                    AppContext appContext = AppContext.current;
                                    if (appContext != null) {
                                        appContext.getPageInfo().setBid(bid);
                                    }
                                }
                            }
                        });

                // Positions are reported 1-based, so the first item is tracked as 1.
                GaEventTracker.trackFourGridBannerClick(pos + 1);
            }
            ClickTracker.trackClick(v);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_four_grid, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FourGridHolder(view);
    }

    class FourGridHolder extends RecyclerView.ViewHolder {
        View layoutItem;
        ImageView image;

        FourGridHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            image = (ImageView) itemView.findViewById(R.id.ivItem);
        }
    }
}
