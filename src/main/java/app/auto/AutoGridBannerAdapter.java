/*
 * Binds a list of banner beans to full-width image cards, each optionally showing a title,
 * subtitle and action label depending on bannerType. The constructor fixes the horizontal padding.
 * bindItem sizes each image from the bean's width and height, loads it, and stores the bean and
 * its index as view tags that the shared click listener reads back. A click records the page path
 * in RecManager, opens the bean's URL, and, once the link resolves, stores any "bid" query value
 * as the session token. setBannerType and setAutoData should be called before binding, since
 * bindItem reads both fields.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;

import app.util.DisplayUtils;
import app.util.StringUtils2;
import app.tracking4.GaEventTracker;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import page.AppContext;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import adapter.BaseListAdapter;
import views.ViewHelper;

import java.util.HashMap;
import java.util.Locale;

public class AutoGridBannerAdapter extends BaseListAdapter<AutoBannerBean> {


    /**
     * Zero hides the text block in bindItem; any other value shows it.
     */
    private int bannerType;
    /**
     * Total horizontal inset in pixels, twice the dp_12 dimension, subtracted from the display
     * width to get each image's width.
     */
    private int padding;

    private Context context;
    private AutoBean autoData;

    /**
     * Group number used in the click page name as position + 1; starting at 0, it gives a name
     * beginning "ProductGroup_1_".
     */
    private int position = 0;

    /**
     * Shared by every item, it relies on bindItem having put the bean in the default tag and the
     * item index under R.id.tvName. The index is stored as an Integer, so toString and parseInt
     * recover it. Clicks with an empty URL skip navigation and GA tracking but are still passed to
     * ClickTracker.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoBannerBean clickItem = (AutoBannerBean) v.getTag();
            String Index = v.getTag(R.id.tvName).toString();
            int position = Integer.parseInt(Index);
            String url = clickItem.url;
            // Read before the launch so the callback below can use it once the link resolves.
            String bid =  UrlParams.getQueryParameter(url, "bid");
            if (!TextUtils.isEmpty(url)) {
                PageRecord record = RecManager.getCurrentInfo();
                if (record != null) {
                    // Qualified with the outer class to reach the field rather than the local
                    // index. With the field at 0 and a utmSource of "home", this is
                    // "ProductGroup_1_home", and the key prefixes it with the current page name.
                    String pageName = "ProductGroup_" + (AutoGridBannerAdapter.this.position + 1) + "_" + AppState.getInstance().utmSource;
                    String pageKey = record.currentPage + "_" + pageName;
                    RecManager.getFactory().putValue(pageKey, pageName);
                    // Links the next page record back to this key, so the following page knows
                    // where it was opened from.
                    record.getNext().withPreviousPage(pageKey);
                }
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("webTitle", clickItem.title);
                UrlLauncher.openUrlWithParams(context, url, extMap, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                        // Only a non-empty bid replaces the session token, and only when
                        // AppContext.instance exists.
                        if(!TextUtils.isEmpty(bid)){
                            if(AppContext.instance != null) {
                                AppContext.instance.getSession().setToken(bid);
                            }
                        }
                    }
                });

                // GA positions are one-based, so the first card reports 1.
                GaEventTracker.trackBannerProductModuleClick(position + 1);
            }
            ClickTracker.trackClick(v);
        }
    };

    public AutoGridBannerAdapter(Context context) {
        this.context = context;
        // getDimension returns a float, which is cast down to whole pixels; with dp_12 at 36 px,
        // padding becomes 72.
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_12));
        padding = 2 * margin;
    }

    class SimpleImageViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        ImageView image;
        TextView titleView;
        TextView subtitleView;
        TextView actionView;
        View textLayout;

        SimpleImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            subtitleView = itemView.findViewById(R.id.tvSubTitle);
            titleView = itemView.findViewById(R.id.tvTitle);
            actionView = itemView.findViewById(R.id.tvAction);
            textLayout = itemView.findViewById(R.id.layoutText);
            itemLayout = itemView.findViewById(R.id.layoutItem);
        }

        /**
         * The width is the display width less padding, for example 1080 - 72 = 1008. The height
         * divides that by the bean's width-to-height ratio, so a 1200 by 400 bean has ratio 3 and
         * gets a height of 336.
         */
        void bindItem(AutoBannerBean itemData, int itemIndex) {

            int[] itemSize = new int[2];
            int displayWidth = DisplayUtils.getDisplayWidth(itemView.getContext());
            itemSize[0] = Math.round(displayWidth - padding);
            double width = StringUtils2.toDouble(itemData.width);
            double height = StringUtils2.toDouble(itemData.height);
            // When the ratio comes out NaN or infinite, as 0 / 0 or a positive width over 0 does,
            // it falls back to 2.5. For example, 1008
            // / 2.5 gives a height of 403.
            double itemRatio =  width / height;
            if(Double.isNaN(itemRatio) || Double.isInfinite(itemRatio)) {
                itemRatio = 2.5;
            }
            itemSize[1] = (int) (itemSize[0] / itemRatio);

            image.getLayoutParams().width = itemSize[0];
            image.getLayoutParams().height = itemSize[1];

            // Clearing the drawable when there is no URL stops a recycled holder from showing the
            // previous item's image.
            if (!TextUtils.isEmpty(itemData.img_url)) {
                ImageLoader2.loadWithSize(context, itemData.img_url, image, R.drawable.bg_skeleton);
            } else {
                image.setImageDrawable(null);
            }

            // Every branch sets visibility explicitly because holders are reused across items.
            if(bannerType == 0) {
                textLayout.setVisibility(View.GONE);
            } else {
                textLayout.setVisibility(View.VISIBLE);

                titleView.setText(itemData.title);
                subtitleView.setText(itemData.subtitle);

                if (!TextUtils.isEmpty(itemData.buttonTitle)) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(itemData.buttonTitle);
                } else {
                    actionView.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) actionView.getLayoutParams();
                // The action label sits at START for left-to-right locales and at END otherwise.
                int gravity = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR ? Gravity.START: Gravity.END;
                layoutParams3.gravity = gravity;
                actionView.setLayoutParams(layoutParams3);
            }

            itemLayout.setTag(itemData);
            itemLayout.setTag(R.id.tvName, itemIndex);
            itemLayout.setOnClickListener(itemClickListener);

            // Exposure is reported only for URLs that carry a bid.
            String bid =  UrlParams.getQueryParameter(itemData.url, "bid");
            if(!TextUtils.isEmpty(bid)) {
                ExposureTracker.trackExposure(itemLayout, bid,"");
            }
            // The key joins the auto bean's id with a fixed suffix, so id 42 gives
            // "42-Home-2009-1".
            if(autoData != null) {
                String trackingKey = autoData.id + "-Home-2009-1";
                ViewHelper.setStyledText(itemLayout, trackingKey);
                ViewHelper.setVisibleIf(itemLayout, true);
            }
        }
    }

    @Override
    public void clearItems() {
        // The null check lets clearing run before any list exists; the notify call then redraws
        // the now-empty list.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleImageViewHolder) {
            SimpleImageViewHolder itemHolder = (SimpleImageViewHolder) holder;
            AutoBannerBean itemData = items.get(position);
            itemHolder.bindItem(itemData, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_image_item, parent, false);
        // Inflating against parent gives the right param types, and attachToRoot false leaves
        // attaching to RecyclerView. The params are then replaced so the card wraps its content in
        // both directions.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SimpleImageViewHolder(view);
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setAutoData(AutoBean autoData) {
        this.autoData = autoData;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Ids are the adapter positions, so an item's id changes if it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
