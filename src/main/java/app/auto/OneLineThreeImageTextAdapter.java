/*
 * Lays out image cards three to a row in a Flexbox list and overlays each title through the base
 * applyTitleStyle, which is skipped for type 2012. Binding and clicks follow the same path as the
 * plain three-image grid: the holder sizes the image from getItemSize, hides the spacers on the
 * last row and tags the cell for the shared listener. That listener records page flow, opens the
 * link and reports a one-line-three banner click. For type 2019, bindItem overwrites the shared
 * itemWidth on every bind, so the constructor's width only holds for the other types.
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
 * 一行三图
 */
public class OneLineThreeImageTextAdapter extends AutoBannerBaseAdapter<Object> {


    public OneLineThreeImageTextAdapter(Context context) {
        super(context);
        int padding = (int) this.context.getResources().getDimension(R.dimen.dp_8) * 2 +
                (int) this.context.getResources().getDimension(R.dimen.dp_12) * 2;
        // Float division before rounding, e.g. (1080 - 104) / 3f = 325.33, rounded to 325.
        itemWidth = Math.round((DisplayUtils.getDisplayWidth(this.context) - padding) / 3f);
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
        if (holder instanceof OneLineThreeImageTextHolder) {
            ((OneLineThreeImageTextHolder) holder).bindItem((AutoBannerBean) items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_three_image_item, viewGroup, false);
        FlexboxLayoutManager.LayoutParams itemParams = new FlexboxLayoutManager.LayoutParams(FlexboxLayoutManager.LayoutParams.WRAP_CONTENT, FlexboxLayoutManager.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(itemParams);
        return new OneLineThreeImageTextHolder(view);
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    class OneLineThreeImageTextHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        View cardView;
        View itemLayout;
        View textLayout;
        View spaceView;


        OneLineThreeImageTextHolder(View itemView) {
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
            //2019：图片两边padding 12保留，除以3.0取整，
            //isHorizontalSpacingEnabled==false时，不显示padding，没有空间设置左右margin
            boolean isNoEdge = bannerConfig != null && bannerConfig.type == 2019;
            int margin = 0;
            // Only the two 12dp edges are subtracted here, not the 8dp gaps the constructor used,
            // and none at all when spacing is off.
            int padding = isHorizontalSpacingEnabled() ? context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2 : 0;
            // Type 2019 replaces itemWidth with the floored share and keeps zero side margins.
            // Example: (1080 - 62) / 3 = 339.33, floored to 339.
            if (isNoEdge) {
                //宽度向下取整
                itemWidth = (int) Math.floor((DisplayUtils.getDisplayWidth(context) - padding) / 3.0f);
            } else {
                margin = itemSpacing;
            }
            // Must come after the itemWidth update, since calculateItemSize reads itemWidth.
            int[] size = getItemSize(model);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            imageView.setLayoutParams(layoutParams);

            // An empty URL clears the drawable so a reused view does not show the previous entry's
            // image.
            if (!TextUtils.isEmpty(model.img_url))
                ImageLoader2.loadWithSize(context, model.img_url, imageView, R.drawable.bg_skeleton);
            else
                imageView.setImageDrawable(null);

            //2012样式不设置标题
            if (bannerConfig.type != 2012)
                applyTitleStyle(model, size, textLayout, titleView);
            // Same last-row rule as the image-only grid: with 5 items, positions 3 and 4 lose
            // their spacer; with 6 items, positions 3 to 5 do.
            spaceView.setVisibility(View.VISIBLE);

            if (isHorizontalSpacingEnabled()) {
                if (position == items.size() - 1) {
                    spaceView.setVisibility(View.GONE);
                }

                if (position == items.size() - 2) {
                    if (items.size() % 3 == 2 || items.size() % 3 == 0) {
                        spaceView.setVisibility(View.GONE);
                    }
                }

                if (position == items.size() - 3) {
                    if (items.size() % 3 == 0) {
                        spaceView.setVisibility(View.GONE);
                    }
                }
            } else {
                spaceView.setVisibility(View.GONE);
                // With spacing off, the margin is forced back to zero even for types other than
                // 2019.
                margin = 0;
            }

            // Unlike the image-only grid, the card's height is not set here; only its side margins
            // are.
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.setMarginStart(margin);
            cardParams.setMarginEnd(margin);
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

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            AutoBannerBean bean = (AutoBannerBean) v.getTag();
            // The tag holds the zero-based position, so the tracked click is one-based.
            int position = Integer.parseInt(v.getTag(R.id.tvName).toString()) + 1;
            String url = bean.url;
            String bid = UrlParams.getParam(url, "bid");
            // Navigation and bid recording follow the same rules as the other grids; only the
            // click event sent differs.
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
                UrlLauncher.openUrlWithParams(context, url, params, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                        if (!TextUtils.isEmpty(bid)) {
                            AppContext appContext = AppContext.instance;
                            if (appContext != null) {
                                appContext.getRecorder().recordBid(bid);
                            }
                        }

                    }
                });
                GaEventTracker.trackOneLineThreeBannerClick(position);
            }
            ClickTracker.trackViewOnClick(v);
        }
    };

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
