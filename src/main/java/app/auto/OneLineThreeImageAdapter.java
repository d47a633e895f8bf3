/*
 * Lays out image cards three to a row in a Flexbox list, each with an optional plain title view,
 * and opens the entry's link when a card is tapped. createDataViewHolder inflates each cell with
 * wrap-content Flexbox params, and bindDataItem hands the entry at that position to the holder.
 * bindItem sizes the image through the base getItemSize and the card through calculateCardSize,
 * hides the trailing spacers on the last row, and tags the cell with its entry and position. The
 * shared click listener reads those tags back to record the page flow, launch the URL and send
 * tracking events. Every item must be an AutoBannerBean.
 */
package app.auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.util.StringUtils2;
import app.config.AppState;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import page.AppContext;
import app.logging.Logger;
import exposure2.ExposureTracker;
import url.UrlParams;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;
import views.ViewHelper;

import java.util.HashMap;

/**
 * 一行三图
 */
public class OneLineThreeImageAdapter extends AutoBannerBaseAdapter<Object> {

    public OneLineThreeImageAdapter(Context context) {
        super(context);
        // Takes two 8dp gaps and two 12dp edges off the display width. Each dimension is truncated
        // to whole pixels before doubling.
        int padding = (int) this.context.getResources().getDimension(R.dimen.dp_8) * 2 +
                (int) this.context.getResources().getDimension(R.dimen.dp_12) * 2;
        // The subtraction and division are done in integers, so Math.round receives an already
        // whole value. Example: a 1080px display with 104px of padding gives 976 / 3 = 325.
        itemWidth = Math.round((DisplayUtils.getDisplayWidth(this.context) - padding) / 3);
    }

    /**
     * Sets the title view itself rather than the base overlay: its width is matched to the image
     * width and its height is left alone.
     */
    protected void bindTitle(AutoBannerBean model, int[] size, TextView titleView) {
        if (!TextUtils.isEmpty(model.title))
            titleView.setVisibility(View.VISIBLE);
        else
            titleView.setVisibility(View.GONE);
        titleView.setText(model.title);

        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
        frameParams.width = size[0];
        titleView.setLayoutParams(frameParams);

        // An empty or unparsable color restores the colors the view had when it was first bound.
        Object[] defaults = (Object[]) titleView.getTag(R.id.tvTitle);
        // On the first bind, the view's own text colors and a constant state of its background are
        // cached under the tvTitle tag key. Later binds use that state to build a fresh background
        // drawable each time.
        if (defaults == null) {
            Drawable background = titleView.getBackground();
            defaults = new Object[]{titleView.getTextColors(),
                    background == null ? null : background.getConstantState()};
            titleView.setTag(R.id.tvTitle, defaults);
        }
        // The defaults are reapplied on every bind before the entry's colors, so a reused view
        // does not keep another entry's mask or text color.
        titleView.setTextColor((ColorStateList) defaults[0]);
        titleView.setBackground(defaults[1] == null ? null
                : ((Drawable.ConstantState) defaults[1]).newDrawable(titleView.getResources()));

        try {
            // A malformed color string is only logged, leaving the defaults that were just
            // restored.
            if (!TextUtils.isEmpty(model.titleColor))
                titleView.setTextColor(Color.parseColor(model.titleColor));
        } catch (Exception e) {
            Logger.d(e);
        }

        try {
            if (!TextUtils.isEmpty(model.maskColor))
                titleView.setBackgroundColor(Color.parseColor(model.maskColor));
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    @Override
    public void clearItems() {
        // A null list is tolerated, but the adapter is always notified so the grid redraws empty.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound. The cast requires each item to be an
        // AutoBannerBean.
        if (holder instanceof OneLineThreeImageHolder) {
            ((OneLineThreeImageHolder) holder).bindItem((AutoBannerBean) items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_three_image_auto_item, viewGroup, false);
        FlexboxLayoutManager.LayoutParams itemParams = new FlexboxLayoutManager.LayoutParams(FlexboxLayoutManager.LayoutParams.WRAP_CONTENT, FlexboxLayoutManager.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(itemParams);
        return new OneLineThreeImageHolder(view);
    }

    @Override
    public boolean useStableIds() {
        // Ids are the positions themselves, so an id names a slot, not an entry.
        return true;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }


    class OneLineThreeImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        View itemLayout;
        View spaceView;
        View cardView;

        OneLineThreeImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            titleView = itemView.findViewById(R.id.tvTitle);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            cardView = itemView.findViewById(R.id.cvItem);
            spaceView = itemView.findViewById(R.id.viewSpace);
        }

        /**
         * 计算卡片大小
         *
         * @return 宽高数组
         */
        protected int[] calculateCardSize(AutoBannerBean bean) {
            // The card height depends only on itemWidth and the type. The card is square by
            // default; for type 2012 with any showType other than 1, the 0.75 ratio makes it a
            // third taller. Example: an itemWidth of 325 gives 325, or 433 in that 2012 case.
            int[] size = new int[2];
            size[0] = itemWidth;
            int height = StringUtils2.objectToInt(bean.height);
            int width = StringUtils2.objectToInt(bean.width);
            //获取图片比例
            double widthHeightRatio = 1;
            if (bannerConfig.type == 2012) {
                if (bean.showType != 1) {
                    widthHeightRatio = 0.75f;
                }
            }
            size[1] = (int) (size[0] / widthHeightRatio);

            return size;
        }

        void bindItem(AutoBannerBean model, int position) {
            //isHorizontalSpacingEnabled==false时，不显示padding，没有空间设置左右margin
            int spacing = itemSpacing;
            // Computed first because both the title width and the image size use it. The card
            // height comes separately from calculateCardSize, so the image and its card can differ
            // in height.
            int[] size = getItemSize(model);
            // An empty URL clears the drawable so a reused view does not show the previous entry's
            // image.
            if (!TextUtils.isEmpty(model.img_url))
                ImageLoader2.loadWithSize(context, model.img_url, imageView, R.drawable.bg_skeleton);
            else
                imageView.setImageDrawable(null);

            bindTitle(model, size, titleView);

            // The spacer is reset to visible on each bind, then hidden for the cells on the last
            // row so no gap trails the grid.
            spaceView.setVisibility(View.VISIBLE);
            if (isHorizontalSpacingEnabled()) {
                if (position == items.size() - 1) {
                    spaceView.setVisibility(View.GONE);
                }

                // The second-to-last cell is on the last row when the count leaves a remainder of
                // 2 or 0 after dividing by three. With 5 items, position 3 loses its spacer; with
                // 4 items, position 2 sits on the row above and keeps it.
                if (position == items.size() - 2) {
                    if (items.size() % 3 == 2 || items.size() % 3 == 0) {
                        spaceView.setVisibility(View.GONE);
                    }
                }

                if (position == items.size() - 3) {
                    // The third-to-last cell joins the last row only when the count is a multiple
                    // of three, e.g. position 3 of 6.
                    if (items.size() % 3 == 0) {
                        spaceView.setVisibility(View.GONE);
                    }
                }
            } else {
                // With spacing off, both the spacer and the card's side margins drop to zero.
                spacing = 0;
                spaceView.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = size[0];
            params.height = size[1];
            imageView.setLayoutParams(params);

            int[] cardSize = calculateCardSize(model);
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.height = cardSize[1];
            cardParams.setMarginStart(spacing);
            cardParams.setMarginEnd(spacing);
            cardView.setLayoutParams(cardParams);

            // The click listener reads the entry from the default tag and the zero-based position
            // from the tvName key.
            itemLayout.setTag(model);
            itemLayout.setTag(R.id.tvName, position);
            itemLayout.setOnClickListener(itemClickListener);

            // Exposure tracking is bound only when the link carries a bid query parameter.
            String bid = UrlParams.getParam(model.url, "bid");
            //首页曝光埋点
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bindExposure(itemLayout, bid, "");
            }
            String toppid = UrlParams.getParam(model.url, "toppid");
            // Same rule for toppid: the products tag is set only when the URL has that parameter.
            if (!TextUtils.isEmpty(toppid))
                ViewHelper.setProductsTag(itemLayout, toppid);
            if (bannerConfig != null) {
                ViewHelper.setStyledText(itemLayout, bannerConfig.id + "-Home-" + bannerConfig.type);
                ViewHelper.setVisibleIf(itemLayout, true);
            }
        }

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean bean = (AutoBannerBean) v.getTag();
            // Reported one-based, so the first cell counts as 1.
            int position = Integer.parseInt(v.getTag(R.id.tvName).toString()) + 1;
            String url = bean.url;
            String bid = UrlParams.getParam(url, "bid");
            // An entry without a URL skips navigation and only gets the generic click tracking
            // below.
            if (!TextUtils.isEmpty(url)) {
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    // The section name combines the one-based group index with the current utm
                    // source. It is stored under the current page name and set as the previous
                    // page of the next page record before the link opens.
                    String sectionTitle = "ProductGroup_" + (groupIndex + 1) + "_" + AppState.getInstance().utmSource;
                    String identifier = pageRecord.currentPage + "_" + sectionTitle;
                    RecManager.getFactory().putValue(identifier, sectionTitle);
                    pageRecord.getNext().withPreviousPage(identifier);
                }
                HashMap<String, String> params = new HashMap<>();
                // The entry's title travels with the link as webTitle.
                params.put("webTitle", bean.title);
                UrlLauncher.openUrlWithParams(
                        context,
                        url, params, new LinkCallback() {
                            @Override
                            public void onLinkResolved(DeepLinkRequest request) {
                                // The bid is recorded only after the link resolves, and only when
                                // the URL carried one and an AppContext instance exists.
                                if (!TextUtils.isEmpty(bid)) {
                                    AppContext appContext = AppContext.instance;
                                    if (appContext != null) {
                                        appContext.getRecorder().recordBid(bid);
                                    }
                                }
                            }
                        });
                GaEventTracker.trackContentGroupClick(position);
            }
            ClickTracker.trackViewOnClick(v);
        }
    };

}
