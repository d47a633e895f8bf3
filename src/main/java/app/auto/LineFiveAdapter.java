/*
 * Binds a row of link items, each with a square image and a title, and opens the item's link when
 * either the title or the item layout is tapped. Both views share one click listener, which reads
 * the bean and position from tags set during binding. Before opening the link, the listener writes
 * a navigation-source record built from groupPosition and the current utmSource, so the owner
 * should call setGroupPosition before clicks happen. The bid taken from each link drives exposure
 * tracking at bind time and is saved into the current page info when the link callback fires.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import adapter.BaseListAdapter;

import java.util.HashMap;

public class LineFiveAdapter extends BaseListAdapter<Object> {
    private Context context;
    /**
     * Index of this row within its parent, defaulting to 0; it is read only when the click target
     * is built.
     */
    private int groupPosition = 0;

    public LineFiveAdapter(Context context) {
        this.context = context;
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

        if (holder instanceof LineFiveHolder) {
            LineFiveHolder halfHolder = (LineFiveHolder) holder;
            AutoBannerBean bean = (AutoBannerBean) items.get(position);
            halfHolder.name.setText(bean.title);

            // Title and item layout carry the same bean and position tags, the position under
            // R.id.tvName, so a tap on either is handled identically.
            halfHolder.name.setTag(bean);
            halfHolder.name.setTag(R.id.tvName, position);
            halfHolder.name.setOnClickListener(itemClickListener);

            // The holder does the rest of the binding: image sizing, image loading, and click and
            // exposure wiring for the layout.
            halfHolder.bindItem(bean, halfHolder.layoutItem, halfHolder.image, position);

        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean bean = (AutoBannerBean) v.getTag();
            // Both clickable views store the position under R.id.tvName, so this key works for
            // either one.
            int pos = Integer.parseInt(v.getTag(R.id.tvName).toString());
            String url = bean.url;
            final String bid = UrlParams.getQueryParam(url, "bid");
            if (!TextUtils.isEmpty(url)) {

                // The record is written only when RecManager has a current record; without one the
                // link still opens.
                PageRecord oldRecord = RecManager.getCurrentInfo();
                if (oldRecord != null) {
                    // With groupPosition 2 the target begins "ProductGroup_3_" and ends with the
                    // current utmSource; the track key puts the current page name in front of it.
                    String target = "ProductGroup_" + (groupPosition + 1) + "_" + AppState.getInstance().utmSource ;
                    String track = oldRecord.currentPage + "_" + target;
                    RecManager.getFactory().putValue(track, target);
                    oldRecord.getNext().withPreviousPage(track);
                }

                AutoBannerBean imgBean = bean;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("webTitle", imgBean.title);
                // The title goes to the launcher as "webTitle". bid is final so the callback can
                // use it once the link resolves, and then only when an AppContext is current.
                UrlLauncher.openUrlWithParams(context, url,
                        params, new LinkCallback() {
                            @Override
                            public void onLinkResolved(DeepLinkRequest request) {
                                if (!TextUtils.isEmpty(bid)) {
                                    AppContext appContext = AppContext.current;
                                    if (appContext != null) {
                                        appContext.getPageInfo().setBid(bid);
                                    }
                                }
                            }
                        });

                // Reported 1-based: the first item in the row is tracked as 1.
                GaEventTracker.trackFiveGridBannerClick(pos + 1);
            }


            // Runs even when url is empty and nothing was opened.
            ClickTracker.trackClick(v);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_five_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new LineFiveHolder(view);
    }

    class LineFiveHolder extends RecyclerView.ViewHolder {
        View layoutItem;
        ImageView image;
        TextView name;

        LineFiveHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            image = itemView.findViewById(R.id.ivItem);
            name = itemView.findViewById(R.id.tvName);
        }

        void bindItem(AutoBannerBean bean, View layout, ImageView imageView, int position){
            // five square images share the screen width minus the blank space
            final int itemBlankWidth = (int) itemView.getContext().getResources().getDimension(R.dimen.auto_one_line_five_item_blank_width);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int width = DisplayUtils.getDisplayWidth(itemView.getContext());
            // Width and height get the same rounded size: a 1080 px display with a 100 px blank
            // width gives round(980 / 5f) = 196 px.
            layoutParams.height = layoutParams.width = Math.round((width - itemBlankWidth) / 5f);
            // Setting the params back applies the new size to the image view.
            imageView.setLayoutParams(layoutParams);

            // An empty img_url skips loading, leaving any image the recycled view already had.
            if(!TextUtils.isEmpty(bean.img_url))
                ImageLoader2.loadWithSize(context, bean.img_url,  imageView, R.drawable.bg_skeleton);

            layout.setTag(bean);
            layout.setTag(R.id.tvName, position);
            layout.setOnClickListener(itemClickListener);

            String bid = UrlParams.getQueryParam(bean.url, "bid");
            // Only links carrying a bid are registered with ExposureTracker.
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bindView(layout, bid, "");
            }
        }
    }

    public void setGroupPosition(int groupPosition){
        this.groupPosition = groupPosition;
    }
}
