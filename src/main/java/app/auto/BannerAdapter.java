/*
 * Horizontal strip of banner slides, each an AutoBannerBean. Each slide's image is sized from the
 * display width at a fixed aspect, and the bean and its position are stored as tags on the item
 * view. One shared click listener reads those tags to open the bean's url, report the 1-based
 * slide position and, once the link resolves, record the banner's bid on the app-wide tracker.
 * Slides whose url has a bid query parameter are also bound for exposure tracking.
 */
package app.auto;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import adapter.BaseListAdapter;

import java.util.HashMap;

public class BannerAdapter extends BaseListAdapter<Object> {

    private Context context;
    private int spacing;

    public BannerAdapter(Context context) {
        this.context = context;
        // Base gap in pixels; newItemLayout applies it once or twice per slide.
        spacing = (int) context.getResources().getDimension(R.dimen.dp_12);
    }

    @Override
    public void clearItems() {
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so with stable ids on, an item that changes index is treated as a
        // different item.
        return position;
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int viewType, int column, Rect itemPosition, int columeCount) {
        ItemLayoutParams offset = super.newItemLayout(position, viewType, column, itemPosition, columeCount);
        // The first slide gets one gap on the left, middle slides two, and the last slide two on
        // the left plus one on the right. Example: spacing 36px gives (36,0,0,0), (72,0,0,0) and
        // (72,0,36,0); a single slide matches position 0 and gets no right gap.
        if (position == 0) {
            offset.bounds = new Rect(spacing, 0, 0, 0);
        } else if (position == items.size() - 1) {
            offset.bounds = new Rect(spacing * 2, 0, spacing, 0);
        } else {
            offset.bounds = new Rect(spacing * 2, 0, 0, 0);
        }
        return offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_banner_slide, viewGroup, false);
        // Replaces the inflated params so the slide wraps its content instead of filling the
        // strip.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            AutoBannerBean autoBannerBean = (AutoBannerBean) items.get(position);
            int space = (int)context.getResources().getDimension(R.dimen.auto_banner_slide_blank_width);
            int itemImgWidth = DisplayUtils.getDisplayWidth(context) - space;
            // Height keeps a 314:134 ratio using integer division. Example: a 1080px display minus
            // a 120px blank gives width 960 and height 960*134/314 = 409.
            int itemImgHeight = itemImgWidth * 134 / 314;
            ViewGroup.LayoutParams imgParams = bannerHolder.image.getLayoutParams();
            imgParams.width = itemImgWidth;
            imgParams.height = itemImgHeight;
            if (!TextUtils.isEmpty(autoBannerBean.img_url)) {
                ImageLoader2.loadWithSize(context, autoBannerBean.img_url, bannerHolder.image, R.drawable.bg_skeleton);
            } else {
                bannerHolder.image.setImageResource(R.drawable.bg_skeleton);
            }

            // The bean is the default tag and the position sits under the R.id.ivItem key;
            // clickListener reads both back, so they are set on every bind before the listener is
            // attached.
            bannerHolder.itemView.setTag(autoBannerBean);
            bannerHolder.itemView.setTag(R.id.ivItem, position);
            bannerHolder.itemView.setOnClickListener(clickListener);
            String bid = UrlParams.getParam(autoBannerBean.url, "bid");
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bind(bannerHolder.itemView, bid, "");
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean item = (AutoBannerBean) v.getTag();
            // Reads back the position stored in onBindViewHolder through the tag's string form.
            int pos = Integer.parseInt(v.getTag(R.id.ivItem).toString());
            String url = item.url;
            // The bid is taken before launching so the callback can record it after the link
            // resolves.
            final String bid = UrlParams.getParam(url, "bid");
            if (!TextUtils.isEmpty(url)) {
                HashMap<String,String> extras = new HashMap<>();
                extras.put("webTitle", item.title);
                UrlLauncher.openUrlWithParams(context, url, extras, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest deepLinkRequest) {
                        if (!TextUtils.isEmpty(bid)) {
                            // The bid is recorded only while the shared AppContext instance
                            // exists.
                            AppContext trans = AppContext.instance;
                            if (trans != null) {
                                trans.getTracker().setBannerId(bid);
                            }
                        }
                    }
                });
                // Converts to a 1-based position for the event: the first slide is reported as 1.
                pos = pos + 1;
                GaEventTracker.trackSlidingBannerClick(pos);
            }
            // Runs on every click, even when the url is empty and nothing opens.
            ClickTracker.trackClick(v);
        }
    };

    class BannerHolder extends RecyclerView.ViewHolder {
        ImageView image;
        //constructor for view holder gets view instance
        public BannerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
        }
    }
}
