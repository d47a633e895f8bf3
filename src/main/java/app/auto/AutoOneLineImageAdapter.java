/*
 * Shows banner beans as wide images with an optional text block whose colours and alignment follow
 * the bean and the locale. Context, items, bannerConfig and itemWidth come from
 * AutoBannerBaseAdapter. The constructor sets itemWidth, calculateItemSize turns each bean's size
 * strings into image dimensions, and bindItem applies them, loads the image, fills the text and
 * tags the item for the shared click listener. A click records the page path using groupPosition,
 * opens the bean's URL, stores any "bid" query value as the session token once the link resolves,
 * and sends a GA event picked by bannerConfig.type.
 */
package app.auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import app.util.DisplayUtils;
import app.util.ScreenUtils;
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
import app.logging.Logger;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import views.ViewHelper;

import java.util.HashMap;
import java.util.Locale;

public class AutoOneLineImageAdapter extends AutoBannerBaseAdapter<Object> {


    /**
     * Zero-based place of this banner group on the page; the click page name uses it plus one.
     */
    private int groupPosition = 0;

    /**
     * Relies on bindItem having set the bean as the default tag and the position under R.id.tvName
     * on itemLayout. An empty URL skips navigation and GA tracking but still reaches ClickTracker.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoBannerBean clickItem = (AutoBannerBean) v.getTag();
            String Index = v.getTag(R.id.tvName).toString();
            int position = Integer.parseInt(Index);
            String url = clickItem.url;

            String bid =  UrlParams.getQueryParameter(url, "bid");
            if (!TextUtils.isEmpty(url)) {
                PageRecord record = RecManager.getCurrentInfo();
                if (record != null) {
                    // With groupPosition 1, the name starts "ProductGroup_2_" and ends with the
                    // current utm source.
                    String pageName = "ProductGroup_" + (groupPosition + 1) + "_" + AppState.getInstance().utmSource;
                    String pageKey = record.currentPage + "_" + pageName;
                    RecManager.getFactory().putValue(pageKey, pageName);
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

                // A missing config maps to 0, which takes the default branch and sends no GA
                // event. 2004 sends its event without a position, while 2013 and 2006 send a
                // one-based position.
                switch (bannerConfig != null ? bannerConfig.type : 0) {
                    case 2004:
                        GaEventTracker.trackCustomerBenefitsBannerClick();
                        break;
                    case 2013:
                        GaEventTracker.trackCategoryBannerClick(position + 1);
                        break;
                    case 2006:
                        GaEventTracker.trackThematicBannerClick(position + 1);
                        break;
                    default:
                }
            }
            ClickTracker.trackClick(v);
        }
    };

    public AutoOneLineImageAdapter(Context context) {
        super(context);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // The default image width is the display less a dp_12 margin on each side, for example
        // 1080 - 2 * 36 = 1008.
        itemWidth = Math.round(DisplayUtils.getDisplayWidth(context) - 2 * margin );
    }

    class ImageTextViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        ImageView image;
        TextView titleView;
        TextView subtitleView;
        TextView actionView;
        View textLayout;
        /**
         * Captured at construction so bindItem can restore the layout's own colours when a reused
         * holder gets a bean without titleColor.
         */
        ColorStateList defaultTitleColors;
        ColorStateList defaultSubtitleColors;

        ImageTextViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            subtitleView = itemView.findViewById(R.id.tvSubTitle);
            titleView = itemView.findViewById(R.id.tvTitle);
            actionView = itemView.findViewById(R.id.tvAction);
            textLayout = itemView.findViewById(R.id.layoutText);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            defaultTitleColors = titleView.getTextColors();
            defaultSubtitleColors = subtitleView.getTextColors();
        }

        void bindItem(AutoBannerBean bannerBean, int position) {
            // 3.75 is the width-to-height ratio used when the bean gives no usable size.
            int[] itemSize = calculateItemSize(bannerBean, 3.75d);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = itemSize[0];
            layoutParams.height = itemSize[1];
            image.setLayoutParams(layoutParams);

            int marginSide = ScreenUtils.dipToPxWithContext(context,24);
            // The text block takes half the image width less 24 dp; at 1008 px wide and 3 px per
            // dp, that is 504 - 72 = 432.
            int width = itemSize[0]/2 - marginSide;
            ViewGroup.LayoutParams layoutParams1 = textLayout.getLayoutParams();
            layoutParams1.width = width;

            // Right-to-left locales get end text alignment and END gravity; all others get
            // view-start alignment and START gravity.
            Boolean isRTLLang = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            int alignment = isRTLLang ? View.TEXT_ALIGNMENT_TEXT_END : View.TEXT_ALIGNMENT_VIEW_START;
            int gravity = isRTLLang?Gravity.END:Gravity.START;

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParams2.gravity= gravity;
            subtitleView.setTextAlignment(alignment);
            subtitleView.setLayoutParams(layoutParams2);

            LinearLayout.LayoutParams titleViewLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleViewLayoutParams.gravity = gravity;
            titleView.setTextAlignment(alignment);
            titleView.setLayoutParams(titleViewLayoutParams);

            // Clearing the drawable when there is no URL stops a recycled holder from showing the
            // previous item's image.
            if (!TextUtils.isEmpty(bannerBean.img_url)) {
                ImageLoader2.loadWithSize(context, bannerBean.img_url, image, R.drawable.bg_skeleton);
            } else {
                image.setImageDrawable(null);
            }

            // A null config or a bannerType of 0 hides the text. Every branch sets visibility and
            // colours because holders are reused.
            if (bannerConfig == null || bannerConfig.bannerType == 0) {
                textLayout.setVisibility(View.GONE);
            }else {
                textLayout.setVisibility(View.VISIBLE);
                titleView.setText(bannerBean.title);
                subtitleView.setText(bannerBean.subtitle);
                if (!TextUtils.isEmpty(bannerBean.buttonTitle)) {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(bannerBean.buttonTitle);
                } else {
                    actionView.setVisibility(View.GONE);
                }
                // Color.parseColor throws IllegalArgumentException on a malformed string; the
                // error is logged and the views keep whatever colours they had.
                try {
                    // A single titleColor colours both the title and the subtitle.
                    if(!TextUtils.isEmpty(bannerBean.titleColor)) {
                        int color = Color.parseColor(bannerBean.titleColor);
                        titleView.setTextColor(color);
                        subtitleView.setTextColor(color);
                    } else {
                        titleView.setTextColor(defaultTitleColors);
                        subtitleView.setTextColor(defaultSubtitleColors);
                    }
                } catch (Exception e){
                    Logger.logError(e);
                }
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) actionView.getLayoutParams();
                // Recomputed from the locale: START for left-to-right, END otherwise.
                int gravity2 = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR ? Gravity.START: Gravity.END;
                layoutParams3.gravity = gravity2;
                actionView.setLayoutParams(layoutParams3);
            }

            itemLayout.setTag(bannerBean);
            itemLayout.setTag(R.id.tvName, position);
            itemLayout.setOnClickListener(itemClickListener);

            // Exposure is tracked only for URLs carrying a bid.
            String bid =  UrlParams.getQueryParameter(bannerBean.url, "bid");
            if(!TextUtils.isEmpty(bid)) {
                ExposureTracker.trackExposure(itemLayout, bid,"");
            }

            if(bannerConfig != null) {
                // The key joins the config id and type, with "-1" added for 2013, so id 7 with
                // type 2013 gives "7-Home-2013-1".
                String trackingKey = bannerConfig.id + "-Home-" + bannerConfig.type;
                if(bannerConfig.type == 2013) {
                    trackingKey = trackingKey + "-" + 1;
                }
                ViewHelper.setStyledText(itemLayout, trackingKey);
                ViewHelper.setVisibleIf(itemLayout, true);
            }
        }
    }

    @Override
    protected int[] calculateItemSize(AutoBannerBean itemData, double defaultRatio) {
        int itemRatio[] = new int[2];
        int px = itemWidth;
        itemRatio[0] = px;
        double a = defaultRatio;
        if(itemData != null && !TextUtils.isEmpty(itemData.width) && !TextUtils.isEmpty(itemData.height)) {
            int height = StringUtils2.objectToInt(itemData.height);
            int width = StringUtils2.objectToInt(itemData.width);
            if(width != 0 && height != 0) {
                // Float division keeps fractional ratios, so 1000 / 400 gives 2.5 rather than 2.
                a = ((float) width) * 1f / height;
            }
        }
        if(!isHorizontalSpacingEnabled()) {
            int screenWidth = DisplayUtils.getDisplayWidth(context);
            itemRatio[0] = screenWidth;
        }
        if(Double.isNaN(a)) {
            a = defaultRatio;
        }
        // The int cast truncates toward zero.
        itemRatio[1] = (int) (itemRatio[0] / a);
        return itemRatio;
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
        if (holder instanceof ImageTextViewHolder) {
            ImageTextViewHolder itemHolder = (ImageTextViewHolder) holder;
            AutoBannerBean itemData = (AutoBannerBean) items.get(position);
            itemHolder.bindItem(itemData, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_image_item, parent, false);
        // The params are replaced so the item wraps its content; bindItem then sets the image size
        // explicitly.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ImageTextViewHolder(view);
    }

    /**
     * Overrides the base setter so the click page name reads this class's own groupPosition field.
     */
    @Override
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Ids equal adapter positions, so an item's id changes if it moves.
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
