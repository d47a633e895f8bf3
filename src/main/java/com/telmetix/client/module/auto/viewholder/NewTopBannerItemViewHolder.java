/*
 * Renders the top banner of the feed as an auto-playing image carousel and handles its exposure
 * and click tracking. Each bind reads the AutoBean at the position and hides the whole row for a
 * type 2000 item whose first banner has no image. Otherwise it sizes the carousel to the display
 * width from the first banner's aspect ratio and installs listeners for exposure, clicks and page
 * changes. Banner ids come from the "bid" query parameter of each link: exposures are reported
 * once per id through exposedTags, and clicks carrying an id go to ExposureCollector. A pageType
 * of 2001 switches the tracking labels.
 */
package com.telmetix.client.module.auto.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.BannerListener;
import com.youth.banner.listener.ExposureCollectListener;
import com.youth.banner.loader.ImageLoaderInterface;

import app.auto.AutoAdapter;
import views.ViewHelper;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureCollector;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import exposure3.RecyclerExposureTracker;
import page.AppContext;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import url.UrlParams;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewTopBannerItemViewHolder extends AutoDelegateAdapter {
    /**
     * Id of the bean most recently bound; the exposure listener reads it when it fires, so it
     * reflects the latest bind rather than the bind that installed the listener.
     */
    private String bannerId;
    private int pageType;
    /**
     * Banner ids already reported as exposed, kept for the life of this delegate so that each id
     * is reported once.
     */
    private List<String> exposedTags = new ArrayList<>();
    private int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);

    public NewTopBannerItemViewHolder(AutoAdapter adapter, int pageType) {
        super(adapter);
        this.pageType = pageType;
    }

    private void trackClick(String jumpUrl) {
        ExposureCollectData collectData = buildClickData(jumpUrl);
        if (collectData != null) {
            ExposureCollector.collect(collectData);
        }
    }

    /**
     * Returns null when the link has no "bid" parameter, and then trackClick sends nothing;
     * otherwise it builds a click record with an empty position and the page tracker's visit page
     * and referer.
     */
    private ExposureCollectData buildClickData(String jumpUrl) {
        String bannerId = UrlParams.getParam(jumpUrl, "bid");
        if (!TextUtils.isEmpty(bannerId)) {
            ExposureCollectData collectData = new ExposureCollectData();
            collectData.setBannerId(bannerId);
            collectData.setPosition("");
            collectData.setVisitPage(getUserInfo().getVisitPage());
            collectData.setReferer(getUserInfo().getReferer());
            collectData.setAction("click");
            return collectData;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        final AutoBean autoBean = (AutoBean) adapter.getItems().get(position);
        bannerId = autoBean.id;
        // The list must hold at least one AutoBannerBean, and its first entry alone decides
        // visibility and aspect ratio.
        AutoBannerBean myBean = (AutoBannerBean) autoBean.list.get(0);
        // For type 2000, an empty first image hides the row and skips the rest of binding, and a
        // later bind with an image shows it again; for other types the visibility is left as it
        // was.
        if (TextUtils.isEmpty(myBean.img_url) && autoBean.type == 2000) {
            bannerViewHolder.itemView.setVisibility(View.GONE);
            bannerViewHolder.banner.setVisibility(View.GONE);
            bannerViewHolder.viewSpace.setVisibility(View.GONE);
            return;
        } else if (!TextUtils.isEmpty(myBean.img_url) && autoBean.type == 2000) {
            bannerViewHolder.itemView.setVisibility(View.VISIBLE);
            bannerViewHolder.banner.setVisibility(View.VISIBLE);
            bannerViewHolder.viewSpace.setVisibility(View.VISIBLE);
        }
        // The ratio is width over height: for example, 750 / 300 = 2.5, so on a 1080 px wide
        // display the banner becomes 1080 / 2.5 = 432 px tall. A zero height gives infinity and 0
        // / 0 gives NaN, and both fall back to 2.5.
        double bannerProportion = StringUtils2.toDouble(myBean.width) / StringUtils2.toDouble(myBean.height);
        if (Double.isNaN(bannerProportion) || Double.isInfinite(bannerProportion)) {
            bannerProportion = 2.5;
        }
        int deviceWidth = DisplayUtils.getDisplayWidth(context);
        int deviceHeight = (int) (deviceWidth / bannerProportion);
        ViewGroup.LayoutParams layoutParams = bannerViewHolder.banner.getLayoutParams();
        layoutParams.width = deviceWidth;
        layoutParams.height = deviceHeight;
        bannerViewHolder.banner.setLayoutParams(layoutParams);
        bannerViewHolder.banner.setImages(autoBean.list);
        bannerViewHolder.banner.setBannerStyle(1);
        // Called for banner page views. The id comes from the view's banner_id tag, and a missing
        // or non-string tag counts as "", so all such views share one entry in exposedTags.
        bannerViewHolder.banner.setExposureCollectListener(new ExposureCollectListener() {
            @Override
            public void onItemCollect(View view, int position) {
                Object bannerObj = view.getTag(R.id.banner_id);
                String bannerId = bannerObj instanceof String ? (String) bannerObj : "";
                if (2001 == pageType) {
                    ViewHelper.setStyledText(view, NewTopBannerItemViewHolder.this.bannerId + "-Home-2001");
                } else {
                    ViewHelper.setPlainText(view, "BannerItem");
                }

                ViewHelper.setTrackedFlagIndexed(view, true, position);
                // 不检查忽略区
                view.setTag(R.id.view_ignore_area_check, Boolean.TRUE);
                // Only the first view seen with a given id is exposed, so cycling through the
                // pages does not report the same banner again.
                if (!exposedTags.contains(bannerId)) {
                    adapter.getExposureTracker().exposeViewSilently(null, view, false);
                    exposedTags.add(bannerId);
                }
            }
        });
        bannerViewHolder.banner.start();
        bannerViewHolder.banner.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerClick(int position) {
                Object object = bannerViewHolder.banner.getImages().get(position);
                if (object instanceof AutoBannerBean) {
                    AutoBannerBean item = (AutoBannerBean) object;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("webTitle", item.title);
                    UrlLauncher.openUrlWithParams(context, item.url, params, null);
                    // After the link opens with the item title as webTitle, the item's id, when
                    // present, is removed from the page tracker's wish list; then the click is
                    // collected and sent to GaEventTracker.
                    if (item.id != null) {
                        getUserInfo().getWishList().removeFromWishList(String.valueOf(item.id));
                    }
                    trackClick(item.url);

                    GaEventTracker.trackBannerClickWithLabel(item.title);
                }
            }
        });
        bannerViewHolder.banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Exposes the newly selected page's view only when the outer adapter has a tracker and
            // exposure is enabled. Any exception is recorded by CrashReporter rather than thrown,
            // so a tracking failure does not break paging.
            @Override
            public void onPageSelected(int autoBannerPosition) {
                super.onPageSelected(autoBannerPosition);
                try {
                    View view = bannerViewHolder.banner.getImageView(autoBannerPosition);
                    RecyclerExposureTracker exposureTracker = adapter.getExposureTracker();
                    if (view != null && exposureTracker != null && exposureTracker.isExposeEnabled()) {
                        exposureTracker.exposeView(null, view, false);
                    }
                } catch (Exception e) {
                    CrashReporter.recordException(e);
                }
            }
        });
        int height = ScreenUtils.dpToPx(autoBean.spacing);
        ViewGroup.LayoutParams params = bannerViewHolder.viewSpace.getLayoutParams();
        params.height = height;
        bannerViewHolder.viewSpace.setLayoutParams(params);
        if (2001 == pageType) {
            ViewHelper.setPlainText(bannerViewHolder.itemView, "AutoTopBanner");
        } else {
            ViewHelper.setPlainText(bannerViewHolder.itemView, "GlobalTopBanner");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_top_banner, parent, false);
        return new BannerViewHolder(view, this);
    }

    public class BannerViewHolder extends AutoItemViewHolder {
        private Banner banner;
        private View viewSpace;

        BannerViewHolder(View itemView, AutoDelegateAdapter adapter) {
            super(itemView, adapter);
            banner = itemView.findViewById(R.id.banner);
            viewSpace = itemView.findViewById(R.id.viewSpace);
            banner.setImageLoader(new UniversalImageLoader());
            banner.isAutoPlay(true);
            banner.setDelayTime(5000);
            banner.setIndicatorGravity(6);
        }
    }

    /**
     * Builds each carousel page by inflating item_home_header, then loads the banner image into
     * its ivItem with a skeleton placeholder. When the link has a "bid" parameter, it also
     * registers the page for exposure tracking under that id; objects that are not AutoBannerBean
     * are not loaded.
     */
    public class UniversalImageLoader implements ImageLoaderInterface<View> {
        @Override
        public void displayImage(Context context, Object object, View view) {
            ImageView ivItem = view.findViewById(R.id.ivItem);
            if (object instanceof AutoBannerBean) {
                AutoBannerBean autoBannerBean = (AutoBannerBean) object;
                ImageLoader2.loadWithSize(context, autoBannerBean.img_url, ivItem, R.drawable.bg_skeleton);
                String bannerId = UrlParams.getParam(autoBannerBean.url, "bid");
                if (!TextUtils.isEmpty(bannerId)) {
                    ExposureTracker.trackExposure(view, bannerId, "");
                }
            }
        }

        @Override
        public View createImageView(Context context) {
            return View.inflate(context, R.layout.item_home_header, null);
        }
    }

    /**
     * Returns the outer adapter's page tracker, which supplies the visit page, referer and wish
     * list used above.
     */
    public AppContext getUserInfo() {
        return adapter.getPageTracker();
    }
}
