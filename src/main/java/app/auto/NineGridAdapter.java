/*
 * Binds banner images into a grid of square cells, three across the screen width, and opens a
 * banner's link when it is tapped. One shared click listener reads the bean and position back from
 * tags set on the item view during binding. A bid value taken from the link registers the view for
 * exposure tracking at bind time. That bid is saved into the current page info once the link
 * callback fires, and the 1-based position goes to GaEventTracker.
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

public class NineGridAdapter extends BaseListAdapter<Object> {
    private Context context;
    /**
     * Pixel size of the dp_8 dimension, used as the outer margin when sizing cells.
     */
    private int spacing;

    public NineGridAdapter(Context context) {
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

        if (holder instanceof NineGridHolder) {
            NineGridHolder nineGridHolder = (NineGridHolder) holder;
            AutoBannerBean bean = (AutoBannerBean) items.get(position);
            // Three cells share the display width minus two margins: a 1080 px display with
            // spacing 24 gives (1080 - 48) / 3 = 344 px per side.
            int size = (DisplayUtils.getDisplayWidth(this.context) - spacing * 2) / 3;

            nineGridHolder.image.getLayoutParams().width = size;
            // Height equals width, so every cell is square.
            nineGridHolder.image.getLayoutParams().height = size;

            // An empty img_url loads nothing, and the recycled view keeps its previous image.
            if(!TextUtils.isEmpty(bean.img_url))
                ImageLoader2.loadWithSize(context, bean.img_url,  nineGridHolder.image, R.drawable.bg_skeleton);

            holder.itemView.setTag(bean);
            // The position goes under the R.id.ivItem key, apart from the bean in the default tag,
            // and the listener reads it back from there.
            holder.itemView.setTag(R.id.ivItem, position);
            holder.itemView.setOnClickListener(itemClickListener);

            String bid = UrlParams.getQueryParam(bean.url, "bid");
            // Cells whose link has no bid are not registered for exposure tracking.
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
            // The stored Integer is parsed back through toString; a missing tag throws
            // NullPointerException.
            int pos = Integer.parseInt(v.getTag(R.id.ivItem).toString());
            String url = bean.url;
            final String bid = UrlParams.getQueryParam(url, "bid");
            // An empty url opens nothing and sends no grid click event, though ClickTracker below
            // still records the tap.
            if (!TextUtils.isEmpty(url)) {
                AutoBannerBean imgBean = bean;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("webTitle", imgBean.title);
                UrlLauncher.openUrlWithParams(context, url,
                        params, new LinkCallback() {
                            @Override
                            public void onLinkResolved(DeepLinkRequest request) {
                                // bid is final so this callback can capture it; page info changes
                                // only after the link resolves and only when an AppContext is
                                // current.
                                if (!TextUtils.isEmpty(bid)) {
                                    AppContext appContext = AppContext.current;
                                    if (appContext != null) {
                                        appContext.getPageInfo().setBid(bid);
                                    }
                                }
                            }
                        });


                // Positions are reported 1-based, so the first cell is tracked as 1.
                GaEventTracker.trackNineGridBannerClick(pos + 1);
            }

            ClickTracker.trackClick(v);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_nine_grid, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NineGridHolder(view);
    }

    class NineGridHolder extends RecyclerView.ViewHolder {
        View layoutItem;
        ImageView image;

        NineGridHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            image = (ImageView) itemView.findViewById(R.id.ivItem);
        }
    }
}
