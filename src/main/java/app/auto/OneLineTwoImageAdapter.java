/*
 * Lays out image cards two to a row in a Flexbox list, with a title strip from the base
 * applyTitleStyle and a configurable image scale type. bindItem sizes the image from getItemSize,
 * applies the title and image, hides the spacers on the last row and tags the cell. The shared
 * click listener reads those tags to record page flow, open the link and report a one-line-two
 * banner click. Type 2018 changes the flow: bindItem overwrites the shared itemWidth with a
 * floored half of the display, lets the image height wrap its content and drops the card margins.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.config.AppState;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import page.AppContext;
import exposure2.ExposureTracker;
import url.UrlParams;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;
import views.ViewHelper;

import java.util.HashMap;

/**
 * 一行两图
 */
public class OneLineTwoImageAdapter extends AutoBannerBaseAdapter<Object> {
    /**
     * Applied on every bind, so a change through setImageScaleType shows on cells bound
     * afterwards.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public OneLineTwoImageAdapter(Context context) {
        super(context);
        // One 8dp gap and two 12dp edges, each in whole pixels, are taken off before halving.
        int padding =
                this.context.getResources().getDimensionPixelOffset(R.dimen.dp_8)
                        + this.context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2;
        // Integer division before rounding, e.g. (1080 - 83) / 2 = 498.
        itemWidth = Math.round((DisplayUtils.getDisplayWidth(this.context) - padding) / 2);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneLineTwoImageHolder) {
            ((OneLineTwoImageHolder) holder).bindItem((AutoBannerBean) items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_two_image_item, parent, false);
        FlexboxLayoutManager.LayoutParams itemParams =
                new FlexboxLayoutManager.LayoutParams(
                        FlexboxLayoutManager.LayoutParams.WRAP_CONTENT,
                        FlexboxLayoutManager.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(itemParams);
        return new OneLineTwoImageHolder(view);
    }

    @Override
    public void setGroupPosition(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setImageScaleType(ImageView.ScaleType type) {
        scaleType = type;
    }

    class OneLineTwoImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        View itemLayout;
        View textLayout;
        View spaceView;
        View cardView;

        OneLineTwoImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            titleView = itemView.findViewById(R.id.tvTitle);
            textLayout = itemView.findViewById(R.id.layoutText);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            cardView = itemView.findViewById(R.id.cvItem);
            spaceView = itemView.findViewById(R.id.viewSpace);
        }

        /**
         * item宽度为屏幕宽度减去padding后平分
         */
        void bindItem(AutoBannerBean model, int position) {
            // Card side margin. It stays 0 for type 2018 and whenever spacing is off.
            int pandding = 0;
            //2018样式：宽度向下取整，图片高度自适应，不设置左右margin
            //isHorizontalSpacingEnabled==false时，不显示padding，没有空间设置左右margin
            boolean isRatio = bannerConfig != null && bannerConfig.type == 2018;
            // Only the two 12dp edges are subtracted for type 2018, and none when spacing is off.
            int padding = isHorizontalSpacingEnabled() ? context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2 : 0;
            if (isRatio) {
                // Example: (1080 - 62) / 2 = 509. This overwrites the constructor's width for all
                // later binds.
                itemWidth = (int) Math.floor((DisplayUtils.getDisplayWidth(context) - padding) / 2F);
            }
            int[] size = getItemSize(model);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (isRatio) {
                // For type 2018 only size[0] is applied; the image height wraps its content
                // instead of following the computed ratio.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = size[1];
            }
            params.width = size[0];
            imageView.setLayoutParams(params);
            // For type 2018 the title strip height still comes from the ratio-based size[1], not
            // from the image's displayed height.
            applyTitleStyle(model, size, textLayout, titleView);
            imageView.setScaleType(scaleType);
            // An empty URL clears the drawable so a reused view does not show the previous entry's
            // image.
            if (!TextUtils.isEmpty(model.img_url)) {
                ImageLoader2.loadWithSize(context, model.img_url, imageView, R.drawable.bg_skeleton);
            } else {
                imageView.setImageDrawable(null);
            }
            spaceView.setVisibility(View.VISIBLE);

            if (isHorizontalSpacingEnabled()) {
                if (!isRatio) {
                    pandding = itemSpacing;
                }
                // The last cell always loses its spacer.
                if (position == items.size() - 1) {
                    spaceView.setVisibility(View.GONE);
                }

                if (position == items.size() - 2) {
                    // With two per row, the second-to-last cell shares the last row only when the
                    // count is even. Four items hide positions 2 and 3, while three items hide
                    // only position 2.
                    if (items.size() % 2 == 0) {
                        spaceView.setVisibility(View.GONE);
                    }
                }
            } else {
                spaceView.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.setMarginStart(pandding);
            cardParams.setMarginEnd(pandding);
            cardView.setLayoutParams(cardParams);

            itemLayout.setTag(model);
            itemLayout.setTag(R.id.tvName, position);
            itemLayout.setOnClickListener(itemClickListener);

            String bid = UrlParams.getParam(model.url, "bid");
            //首页曝光埋点
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bindExposure(itemLayout, bid, "");
            }
            if (bannerConfig != null) {
                ViewHelper.setStyledText(itemLayout, bannerConfig.id + "-Home-" + bannerConfig.type);
                ViewHelper.setVisibleIf(itemLayout, true);
            }
        }
    }

    private View.OnClickListener itemClickListener =
            new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    AutoBannerBean bean = (AutoBannerBean) v.getTag();
                    // The tag holds the zero-based position, so the tracked click is one-based.
                    int position = Integer.parseInt(v.getTag(R.id.tvName).toString()) + 1;
                    String url = bean.url;
                    String bid = UrlParams.getParam(url, "bid");
                    // An entry without a URL skips navigation and only gets the generic click
                    // tracking below.
                    if (!TextUtils.isEmpty(url)) {
                        PageRecord pageRecord = RecManager.getCurrentInfo();
                        if (pageRecord != null) {
                            String sectionTitle = "ProductGroup_" + (groupIndex + 1) + "_" + AppState.getInstance().utmSource;
                            String identifier = pageRecord.currentPage + "_" + sectionTitle;
                            RecManager.getFactory().putValue(identifier, sectionTitle);
                            pageRecord.getNext().withPreviousPage(identifier);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("webTitle", bean.title);
                        UrlLauncher.openUrlWithParams(
                                context,
                                url,
                                params,
                                new LinkCallback() {
                                    @Override
                                    public void onLinkResolved(DeepLinkRequest request) {
                                        // The bid is recorded only once the link resolves, and
                                        // only when the URL had one and an AppContext instance
                                        // exists.
                                        if (!TextUtils.isEmpty(bid)) {
                                            AppContext appContext = AppContext.instance;
                                            if (appContext != null) {
                                                appContext.getRecorder().recordBid(bid);
                                            }
                                        }
                                    }
                                });
                        GaEventTracker.trackOneLineTwoBannerClick(position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            };

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so an id names a slot, not an entry.
        return i;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }
}
