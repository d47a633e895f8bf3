/*
 * Binds a type-2010 timed banner. A server-clock timestamp decides whether the "active" banner
 * with a countdown strip or the "start" banner is shown, and the banner is sized to the screen
 * width at its own aspect ratio. An optional config image, with its own size, sets the backdrop of
 * the countdown strip. Everything a click needs (the banner bean, its adapter position and the
 * list it came from) is stored in view tags, so one shared listener serves every holder. On click
 * it records page tracking and opens the banner URL; once the link resolves, it sets a banner id
 * taken from the URL on the current page tracker.
 */
package com.telmetix.client.module.auto.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.auto.bean.AutoTopCountDown;
import com.telmetix.client.module.auto.bean.AutoTopCountDownConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.auto.AutoAdapter;
import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;

import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import app.logging.Logger;
import url.UrlParams;
import image.ImageLoader2;
import delegate.AutoDelegateAdapter;
import views.ViewHelper;

import java.util.HashMap;

public class AutoTopCountDownAdapter extends AutoDelegateAdapter {

    public AutoTopCountDownAdapter(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_top_count_down_banner, parent, false);
        return new AutoTopCountDownViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final AutoTopCountDownViewHolder holder = (AutoTopCountDownViewHolder) viewHolder;
        final AutoBean bean = (AutoBean) adapter.getItems().get(position);
        // Other types return before anything, including the spacer, is touched.
        if (bean.type != 2010) return;

        // default banner size when the banner gives none
        int[] sizes = {375, 250};
        ViewGroup.LayoutParams layoutParams;
        // With a null or empty list, the banner's size, image and tags stay as before; only the
        // spacer and the view text below are applied.
        if (bean.list != null && bean.list.size() > 0) {
            // Only the first element is used, and it must be an AutoTopCountDown or the cast
            // throws.
            AutoTopCountDown bannerBean = (AutoTopCountDown) bean.list.get(0);
            AutoTopCountDownConfig configData = bean.configData;
            int screenWidth = DisplayUtils.getDisplayWidth(context);
            if (bean.configData != null && !TextUtils.isEmpty(bean.configData.imageUrl)) {
                int imageWidth = StringUtils2.objectToInt(bean.configData.width);
                int imageHeight = StringUtils2.objectToInt(bean.configData.height);
                // Fallback ratio, used when the width or height is missing or not positive.
                int imageRatio = 3;
                if (imageWidth > 0 && imageHeight > 0) {
                    // Integer division truncates: 750 by 250 gives 3, 700 by 300 gives 2, and 300
                    // by 700 gives 0, which makes the height below be converted directly.
                    imageRatio = imageWidth / imageHeight;
                }
                // The width is converted from dp to px, and the height is derived from it, or
                // converted directly when the ratio truncates to 0. With ratio 3, a 750 px width
                // gives 250 px.
                imageWidth = ScreenUtils.dipToPxWithContext(context, imageWidth);
                imageHeight = imageRatio > 0 ? imageWidth / imageRatio : ScreenUtils.dipToPxWithContext(context, imageHeight);
                layoutParams = holder.countDownLayout.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                holder.countDownLayout.setLayoutParams(layoutParams);
                ImageLoader2.loadWithSize(context, bean.configData.imageUrl, holder.countDownBackground, R.drawable.bg_skeleton);
            }

            // Both views start hidden on every bind and are shown again only inside the active
            // window.
            holder.countDownView.setVisibility(View.GONE);
            holder.countDownLayout.setVisibility(View.GONE);
            if (configData != null) {
                // The server timestamp in seconds, advanced by the time since the response:
                // nowTimeplace 1000 with 30500 ms elapsed gives 1030, because the elapsed part is
                // truncated to whole seconds.
                long timePlace = bean.nowTimeplace + (System.currentTimeMillis() - bean.responseTimeMillis) / 1000;
                try {
                    // A titleColor that Color.parseColor rejects throws, and the error is logged;
                    // the countdown text colors stay as they were.
                    if (!TextUtils.isEmpty(configData.titleColor)) {
                        int colorInt = Color.parseColor(configData.titleColor);
                        holder.countDownView.setTimeTextColor(colorInt);
                        holder.countDownView.setSuffixTextColor(colorInt);
                        holder.countDownView.invalidate();
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                // Both bounds are exclusive: a time equal to freeStarTime or freeEndTime goes to
                // the start-banner branch.
                if (timePlace > configData.freeStarTime && timePlace < configData.freeEndTime) {
                    // Inside the window with no active banner, neither the countdown nor a new
                    // image or tag is set.
                    if (bannerBean.active != null && bannerBean.active.size() > 0) {
                        final AutoBannerBean bannerData = bannerBean.active.get(0);
                        ImageLoader2.loadWithSize(context, bannerData.img_url, holder.bannerImage, R.drawable.bg_skeleton);

                        holder.countDownLayout.setVisibility(View.VISIBLE);
                        holder.countDownView.setVisibility(View.VISIBLE);
                        // Only a positive width and height replace the default aspect ratio, which
                        // also keeps sizes[0] nonzero for the division below.
                        if (StringUtils2.objectToInt(bannerData.width) > 0 && StringUtils2.objectToInt(bannerData.height) > 0) {
                            sizes[0] = StringUtils2.objectToInt(bannerData.width);
                            sizes[1] = StringUtils2.objectToInt(bannerData.height);
                        }

                        holder.bannerImage.setTag(bannerData);
                        // R.id.tvName and R.id.layoutCountDown serve only as tag keys. The first
                        // holds the adapter position; the second holds the branch name that the
                        // click handler maps to an analytics event.
                        holder.bannerImage.setTag(R.id.tvName, position);
                        holder.bannerImage.setTag(R.id.layoutCountDown, "active");
                        holder.bannerImage.setOnClickListener(bannerClickListener);
                        ViewHelper.setBannerTag(holder.bannerImage, bannerData.id);
                    }
                } else if (bannerBean.start != null && bannerBean.start.size() > 0) {
                    final AutoBannerBean bannerData = bannerBean.start.get(0);
                    ImageLoader2.loadWithSize(context, bannerData.img_url, holder.bannerImage, R.drawable.bg_skeleton);

                    if (StringUtils2.objectToInt(bannerData.width) > 0 && StringUtils2.objectToInt(bannerData.height) > 0) {
                        sizes[0] = StringUtils2.objectToInt(bannerData.width);
                        sizes[1] = StringUtils2.objectToInt(bannerData.height);
                    }

                    holder.bannerImage.setTag(bannerData);
                    holder.bannerImage.setTag(R.id.tvName, position);
                    holder.bannerImage.setTag(R.id.layoutCountDown, "start");
                    holder.bannerImage.setOnClickListener(bannerClickListener);
                    ViewHelper.setBannerTag(holder.bannerImage, bannerData.id);
                }
            } else {
                // Without config the banner gets no click action.
                holder.bannerImage.setOnClickListener(null);
            }

            // The width becomes the screen width and the height keeps the banner's ratio: with the
            // default 375 by 250 on a 1080 px screen, the height is 1080 * 250 / 375 = 720 px.
            // Multiplying before dividing limits the integer truncation.
            sizes = new int[]{screenWidth, screenWidth * sizes[1] / sizes[0]};
            layoutParams = holder.bannerImage.getLayoutParams();
            layoutParams.width = sizes[0];
            layoutParams.height = sizes[1];
            holder.bannerImage.setLayoutParams(layoutParams);
        }
        int spacing = ScreenUtils.dpToPx(bean.spacing);
        ViewGroup.LayoutParams lp = holder.spaceView.getLayoutParams();
        lp.height = spacing;
        holder.spaceView.setLayoutParams(lp);

        // The text joins the section id and type, so bean.id 12 gives "12-Home-2010".
        ViewHelper.setStyledText(holder.bannerImage, bean.id + "-Home-" + bean.type);
        ViewHelper.trackIfVisible(holder.bannerImage, true);
    }

    public class AutoTopCountDownViewHolder extends AutoItemViewHolder {
        ImageView bannerImage;
        ImageView countDownBackground;
        CountdownView countDownView;
        View countDownLayout;
        View spaceView;

        AutoTopCountDownViewHolder(View v, AutoDelegateAdapter autoRecyclerSectionAdapter) {
            super(v, autoRecyclerSectionAdapter);
            bannerImage = v.findViewById(R.id.ivBanner);
            countDownBackground = v.findViewById(R.id.ivCountDownBg);
            countDownView = v.findViewById(R.id.cvTime);
            countDownLayout = v.findViewById(R.id.layoutCountDown);
            spaceView = v.findViewById(R.id.viewSpace);
        }
    }

    /**
     * One listener shared by all holders. Everything it uses comes from the tags set in the bind,
     * so it is attached only after those tags are set.
     */
    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean bannerBean = (AutoBannerBean) v.getTag();
            String countDownTime = v.getTag(R.id.layoutCountDown).toString();
            // This would throw if the tag were missing; every bind that attaches this listener
            // sets the tag first.
            int position = Integer.parseInt(v.getTag(R.id.tvName).toString());
            // The position is raised once here and again below when a page record exists, so a
            // banner bound at position 3 gives "ProductGroup_5_" followed by the utm source.
            position++;

            String url = bannerBean.url;
            // Read before the empty check, but used only after the link resolves.
            String bid = UrlParams.getParam(url, "bid");

            if (!TextUtils.isEmpty(url)) {
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    position++;
                    String groupName = "ProductGroup_" + position + "_" + AppState.getInstance().utmSource;
                    String trackKey = pageRecord.currentPage + "_" + groupName;
                    RecManager.getFactory().putValue(trackKey, groupName);
                    // The next page record takes this key as its previous page.
                    pageRecord.getNext().withPreviousPage(trackKey);
                }
                final HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("webTitle", bannerBean.title);
                UrlLauncher.openUrlWithParams(context, url, paramMap, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                        // The banner id is set only when bid is non-empty and a current page
                        // context exists; both are checked when the link resolves, not at the
                        // click.
                        if (!TextUtils.isEmpty(bid)) {
                            AppContext currentContext = AppContext.current;
                            if (currentContext != null) {
                                currentContext.getTracker().setBannerId(bid);
                            }
                        }
                    }
                });

                // Only "start" maps to trackTimeboxEndClick; "active" and any other value map to
                // trackTimeboxClick.
                if ("start".equals(countDownTime)) {
                    GaEventTracker.trackTimeboxEndClick();
                } else {
                    GaEventTracker.trackTimeboxClick();
                }
            }

            // Recorded for every click, even when the URL is empty and nothing opens.
            ClickTracker.trackClick(v);
        }
    };
}
