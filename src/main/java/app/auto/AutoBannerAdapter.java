/*
 * Shows AutoBannerBean items as two-column cards. The constructor fixes one column width from the
 * screen width. Each bind sizes the card from the item's own width and height strings, sizes a
 * smaller 3:4 product image from that same column width, then loads the images and text. Each card
 * carries its bean and position as view tags, so one shared click listener can record the page
 * trail, open the item's URL and send tracking. groupIndex and autoBean are read at click and bind
 * time, so their setters should run before the list is shown or clicked.
 */
package app.auto;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.util.StringUtils2;
import image.ImageLoader2;
import views.ViewHelper;
import exposure2.ExposureTracker;
import url.UrlParams;
import app.deeplink.UrlLauncher;
import app.deeplink.LinkCallback;
import app.deeplink.DeepLinkRequest;
import app.logging.Logger;
import app.config.AppState;
import page.AppContext;
import app.tracking4.GaEventTracker;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import renveno.visualanalytics.ClickTracker;
import adapter.BaseListAdapter;

import java.util.HashMap;

public class AutoBannerAdapter extends BaseListAdapter<Object> {

    private Context context;
    private int spacing;
    private int columnWidth;
    /**
     * Zero-based group number. The click key writes it as groupIndex + 1.
     */
    private int groupIndex = 0;
    /**
     * Optional. While it is null, bind skips the styled-text and style tagging.
     */
    private AutoBean autoBean;

    public AutoBannerAdapter(Context context) {
        this.context = context;
        // Horizontal space outside the two columns: one dp_8 gap plus dp_12 on each side. For
        // example, with a 1080 px screen, dp_8 at 24 px and dp_12 at 36 px, totalSpacing is 96 and
        // columnWidth is (1080 - 96) / 2 = 492. The division is integer, so an odd remainder is
        // dropped before Math.round.
        int totalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_8) + this.context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2;
        columnWidth = Math.round((DisplayUtils.getDisplayWidth(this.context) - totalSpacing) / 2);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void clearItems() {
        // notifyDataSetChanged runs even when items is null, so the list always redraws.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            BannerHolder h = (BannerHolder) holder;
            // The cast assumes every entry is an AutoBannerBean.
            AutoBannerBean item = (AutoBannerBean) items.get(position);
            h.bind(item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_auto_product_two_column, parent, false);
        // Uses WRAP_CONTENT on the root, so the explicit sizes that bind sets on itemLayout decide
        // the card's size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BannerHolder(itemView);
    }


    class BannerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView bannerView;
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        View textLayout;
        View itemLayout;
        View imageLayout;
        View spaceView;

        BannerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            bannerView = itemView.findViewById(R.id.ivBanner);
            titleView = itemView.findViewById(R.id.tvTitle);
            subtitleView = itemView.findViewById(R.id.tvSubTitle);
            priceView = itemView.findViewById(R.id.tvPrice);
            textLayout = itemView.findViewById(R.id.layoutText);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            imageLayout = itemView.findViewById(R.id.layoutImage);
            spaceView = itemView.findViewById(R.id.viewSpace);
        }

        void bind(AutoBannerBean item, int position) {
            int[] size = new int[]{columnWidth, 0};
            double width = StringUtils2.toDouble(item.width);
            double height = StringUtils2.toDouble(item.height);
            // Card aspect comes from the item's width and height strings. A zero height gives NaN
            // or Infinity, and either takes the 1.52 fallback.
            double v = width / height;
            if (Double.isNaN(v) || Double.isInfinite(v)) {
                v = 1.52f;
            }
            // Card height is column width divided by aspect. With a 492 px column, width "300" and
            // height "200" give v = 1.5 and a 328 px height. The 1.52 fallback gives 492 / 1.52 =
            // 323.68, truncated to 323.
            size[1] = (int) (size[0] / v);
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            itemLayout.setLayoutParams(layoutParams);
            // The product image takes 42% of the column, and its height is width / 0.75 (a 3:4
            // portrait). For example, 492 * 0.42 = 206 and 206 / 0.75 = 274.
            int[] imgSize = new int[]{(int) (columnWidth * 0.42), 0};
            imgSize[1] = (int) (imgSize[0] / 0.75);
            ViewGroup.LayoutParams imgParams = imageLayout.getLayoutParams();
            imgParams.width = imgSize[0];
            imgParams.height = imgSize[1];
            imageLayout.setLayoutParams(imgParams);

            // Clearing the drawable when the URL is empty stops a recycled holder from showing the
            // previous item's picture.
            if (!TextUtils.isEmpty(item.img_url)) {
                ImageLoader2.loadWithSize(context, item.img_url, bannerView, R.drawable.bg_skeleton);
            } else {
                bannerView.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(item.productImage)) {
                ImageLoader2.loadWithSize(context, item.productImage, imageView, R.drawable.bg_skeleton);
            } else {
                imageView.setImageDrawable(null);
            }

            bindText(item, imgSize);

            // The shared clickListener reads these tags back. The item is the default tag, and the
            // position sits under the R.id.tvName key.
            itemLayout.setTag(item);
            itemLayout.setTag(R.id.tvName, position);
            itemLayout.setOnClickListener(clickListener);
            // Exposure is tracked only when the item URL has a non-empty bid query parameter. The
            // same bid is reported again on click.
            String bidParams = UrlParams.getParam(item.url, "bid");

            if (!TextUtils.isEmpty(bidParams)) {
                ExposureTracker.trackBanner(itemLayout, bidParams, "");
            }
            String topPid = UrlParams.getParam(item.url, "toppid");
            if (!TextUtils.isEmpty(topPid)) {
                ViewHelper.setProductsTag(itemLayout, topPid);
            }
            if (autoBean != null) {
                ViewHelper.setStyledText(itemLayout, autoBean.id + "-Home-" + autoBean.type);
                ViewHelper.applyStyle(itemLayout, position);
            }
            // Hide the spacer below the items of the last row of two
            spaceView.setVisibility(View.VISIBLE);
            if (position == items.size() - 1) {
                spaceView.setVisibility(View.GONE);
            }
            // With an even count, the last row holds two cards, so the second-to-last spacer is
            // hidden too. For example, 6 items hide indexes 4 and 5, while 5 items hide only index
            // 4.
            if (position == items.size() - 2&&(items.size()%2==0)) {
                spaceView.setVisibility(View.GONE);
            }

        }

        void bindText(AutoBannerBean item, int[] imgSize) {
            titleView.setText(item.title);
            subtitleView.setText(item.subtitle);
            priceView.setText(item.productPrice);
            // The text block shows only when there is a price. Title and subtitle are set either
            // way but stay hidden without one.
            if (!TextUtils.isEmpty(item.productPrice)) {
                textLayout.setVisibility(View.VISIBLE);
            } else {
                textLayout.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = textLayout.getLayoutParams();
            // Only the width is set, so the text block lines up with the image column while its
            // height stays as the layout gives it.
            layoutParams.width = imgSize[0];

            textLayout.setLayoutParams(layoutParams);
            // Color.parseColor throws on an unrecognised color string. Here that is logged, and
            // both text colors keep whatever they had before, which may be a previous item's color
            // on a recycled holder.
            try {
                if (!TextUtils.isEmpty(item.titleColor)) {
                    int titleColor = Color.parseColor(item.titleColor);
                    titleView.setTextColor(titleColor);
                    subtitleView.setTextColor(titleColor);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    /**
     * One listener shared by all cards. It needs the item and position tags that bind sets on
     * itemLayout.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean item = (AutoBannerBean) v.getTag();
            // The position tag is an Integer, read back through its string form.
            int position = Integer.parseInt(v.getTag(R.id.tvName).toString());
            String url = item.url;
            String bid = UrlParams.getParam(url, "bid");
            // Without a URL, nothing opens and no page trail or GA event is recorded. Only the
            // generic click tracking below still runs.
            if (!TextUtils.isEmpty(url)) {
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    // Example key part: with groupIndex 0 and utmSource "abc", clickParams is
                    // "ProductGroup_1_abc". It is stored under "<currentPage>_ProductGroup_1_abc"
                    // and set as the next page's previous page.
                    String clickParams = "ProductGroup_" + (groupIndex + 1) + "_" + AppState.getInstance().utmSource;
                    String clickCacheKey = pageRecord.currentPage + "_" + clickParams;
                    RecManager.getFactory().putValue(clickCacheKey, clickParams);
                    pageRecord.getNext().withPreviousPage(clickCacheKey);
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("webTitle", item.title);
                // The banner click for bid is reported only after the link resolves, and only if
                // an AppContext instance exists at that moment.
                UrlLauncher.openUrlWithParams(context, url, params, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                        if (!TextUtils.isEmpty(bid)) {
                            AppContext ctx = AppContext.instance;
                            if (ctx != null) {
                                ctx.bannerTracker().onBannerClick(bid);
                            }
                        }
                    }
                });
                // GA receives a 1-based position.
                GaEventTracker.trackTwoColumnBannerClick(position + 1, item.title);
            }
            ClickTracker.trackClick(v);
        }
    };

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setAutoBean(AutoBean autoBean){
        this.autoBean = autoBean;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the adapter position, so with stable ids on, an id stays with its slot
        // rather than with the item's content.
        return position;
    }
}
