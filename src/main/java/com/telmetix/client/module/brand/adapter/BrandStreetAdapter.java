/*
 * Builds the brand street feed as one RecyclerView list of mixed rows: an auto-playing top banner,
 * a two-image small banner, a horizontal deals strip, a wrapped category tab row, and one brand
 * card per BrandInfoBean. getDataViewType maps each item's class to a view-type number.
 * createDataViewHolder inflates the matching layout and holder, and bindDataItem casts the item
 * back and fills the views. Clicks go either to the BrandPageCallback passed to the constructor or
 * to the detail and deals screens. Banner, small-banner and brand-card views are registered with
 * ExposureTracker. refreshData replaces the brand cards below the category row and keeps the rows
 * above it.
 */
package com.telmetix.client.module.brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.brand.activity.BrandFlashDealsActivity;
import com.telmetix.client.module.brand.bean.BrandInfoBean;
import com.telmetix.client.module.brand.bean.BrandStreetBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.BannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import page.AppContext;
import appcontext.AppContextProvider;
import adapter.BaseListAdapter;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.feed.ImageSizeHelper;
import image.ImageLoader2;
import transform.ColorOverlayTransform;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.ImageUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class BrandStreetAdapter extends BaseListAdapter<Object> {

    /**
     * Row wrapper for the top banner. getDataViewType maps it to type 1, and its list is handed
     * whole to the Banner widget as the page sources.
     */
    public class TopBannerItem {
        public List<BrandStreetBean.TopBannerBean> topBanners;
    }

    /**
     * Row wrapper for the two-image banner (type 2). Index 0 fills the left image, and index 1,
     * when present, fills the right.
     */
    public class SmallBannerItem {
        public List<BrandStreetBean.RecommendBean> recommends;
    }

    /**
     * Row wrapper for the horizontal deals strip (type 3). Its products go straight into the row's
     * DealsSlideAdapter.
     */
    public class DealsItem {
        public List<HomeListBean> products;
    }

    /**
     * Row wrapper for the category tab row (type 5). refreshData treats it as the boundary above
     * which items are kept when brand cards are replaced.
     */
    public class CategoryItem {
        public List<BrandStreetBean.CateInfoBean> cateInfos;
    }

    /**
     * Supplies the Banner widget with pages. createImageView inflates one page layout, and
     * displayImage fills that page's ivItem from a TopBannerBean.
     */
    public class UniversalImageLoader implements ImageLoaderInterface<View> {

        //必须重写以下方法
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            ImageView ivItem = imageView.findViewById(R.id.ivItem);
            // Only TopBannerBean entries are drawn; any other path leaves the page image
            // untouched.
            if(path instanceof BrandStreetBean.TopBannerBean){
                BrandStreetBean.TopBannerBean bean = (BrandStreetBean.TopBannerBean) path;
                ImageLoader2.loadWithSize(context, bean.wap_image_url, ivItem, R.drawable.bg_skeleton);
                // Exposure is recorded only when the banner url carries a non-empty bid query
                // parameter.
                String bid = url.UrlParams.getQueryParam(bean.url,"bid");
                if (!TextUtils.isEmpty(bid)){
                    exposure2.ExposureTracker.trackExposure(ivItem,bid,"");
                }
            }
        }

        @Override
        public View createImageView(Context context) {
            return View.inflate(context,R.layout.item_brand_header_item,null);
        }
    }

    /**
     * Used for inflation, sizing and image loading in every holder, including the inner holders
     * that read it from the enclosing adapter.
     */
    private Context context;
    /**
     * Category id marked as selected when the category row is next bound. setSelectedTabId only
     * stores it and triggers no rebind.
     */
    private String selectedTabId = "0";

    /**
     * Receives top banner clicks, small banner clicks and category selections.
     */
    private BrandPageCallback listener;

    public BrandStreetAdapter(Context context, BrandPageCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With clearTop, drops the current brand cards, appends result and refreshes the whole list.
     * Without it, result is only appended after the existing items.
     */
    public void refreshData(List<BrandInfoBean> result, boolean clearTop) {
        // Walks backwards from the end, removing BrandInfoBean items, and stops at the first
        // CategoryItem so that the rows above the tab row survive. Example: [TopBanner,
        // SmallBanner, Deals, Category, B1, B2] becomes [TopBanner, SmallBanner, Deals, Category]
        // before result is appended. Going backwards keeps the indices of items not yet visited
        // valid while removing.
        if (clearTop) {//remove the last present items
            int size = this.items.size();
            for (int i = size - 1; i >= 0; i--) {
                Object obj = this.items.get(i);
                if (obj instanceof BrandInfoBean) {
                    this.items.remove(i);
                } else if (obj instanceof CategoryItem) {
                    break;
                }
            }

            appendItems(new ArrayList<>(result));
            this.notifyDataSetChanged();
        } else {
            appendItems(new ArrayList<>(result));
        }
    }

    public void setSelectedTabId(String tabId) {
        selectedTabId = tabId;
    }

    /**
     * Maps item classes to view types: 1 for top banner, 2 for small banner, 3 for deals and 5 for
     * category. Any other class falls to 4, which createDataViewHolder and bindDataItem treat as a
     * BrandInfoBean brand card, so a different item class would fail the cast at bind time.
     */
    @Override
    public int getDataViewType(int position) {
        Object obj = items.get(position);
        if(obj instanceof TopBannerItem){
            return 1;
        } else if(obj instanceof SmallBannerItem){
            return 2;
        } else if(obj instanceof DealsItem){
            return 3;
        } else if(obj instanceof CategoryItem){
            return 5;
        }

        return 4;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Inflates the layout and holder for each type from getDataViewType. Any type other than 1, 2,
     * 3 or 5 gets the brand card layout.
     */
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if(1 == viewType){
            View v = LayoutInflater.from(context).inflate(R.layout.item_brand_header, parent, false);
            return new BannerViewHolder(v);
        }

        if(3 == viewType){
            View v = LayoutInflater.from(context).inflate(R.layout.item_brand_deals, parent, false);
            return new DealsViewHolder(v);
        }

        if(5 == viewType){
            View v = LayoutInflater.from(context).inflate(R.layout.item_brand_category, parent, false);
            return new CategoryViewHolder(v);
        }

        if(2 == viewType){
            View v = LayoutInflater.from(context).inflate(R.layout.item_brand_small_banner, parent, false);
            return new SmallBannerViewHolder(v);
        }

        View v = LayoutInflater.from(context).inflate(R.layout.item_brand_item, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Picks the branch by holder class and casts items.get(position) to the matching row wrapper
     * or BrandInfoBean, so the holder type and the item type must agree with getDataViewType.
     */
    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BannerViewHolder){
            TopBannerItem topBannerItem = (TopBannerItem)items.get(position);
            BannerViewHolder bannerViewHolder = (BannerViewHolder)holder;

            // The banner spans the screen width, with its height in a 129:360 ratio. On a 1080 px
            // screen that is 1080 * 129 / 360 = 387 px.
            int screenWidth = DisplayUtils.getDisplayWidth(context);
            ViewGroup.LayoutParams layoutParams = bannerViewHolder.banner.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 129 / 360;
            // Loader, listeners and images are set again on every bind, so a recycled holder shows
            // the current item's banners.
            bannerViewHolder.banner.setImageLoader(new UniversalImageLoader());
            bannerViewHolder.banner.isAutoPlay(true);
            bannerViewHolder.banner.setDelayTime(5000);
            bannerViewHolder.banner.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerClick(int position) {
                    // The clicked banner index goes to the callback's onPageSelected.
                    listener.onPageSelected(position);
                }
            });
            bannerViewHolder.banner.setIndicatorGravity(6);

            // On each page change, the shown page view is handed to the base adapter's exposure
            // tracker if one exists. Any exception goes to CrashReporter instead of escaping the
            // pager callback.
            bannerViewHolder.banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    try {
                        View view = bannerViewHolder.banner.getImageView(position);
                        if(view!= null){
                            if(getExposureTracker()!= null){
                                getExposureTracker().exposeView(null,view,false);
                            }
                        }
                    } catch (Exception e) {
                        CrashReporter.recordException(e);
                    }
                }
            });

            // start() is called last, after the images, style and listeners are in place.
            bannerViewHolder.banner.setImages(topBannerItem.topBanners);
            bannerViewHolder.banner.setBannerStyle(1);
            bannerViewHolder.banner.start();
        } else if(holder instanceof SmallBannerViewHolder){
            SmallBannerViewHolder smallBannerViewHolder = (SmallBannerViewHolder)holder;
            SmallBannerItem smallBannerItem = (SmallBannerItem)items.get(position);
            List<BrandStreetBean.RecommendBean> recommendBeansList = smallBannerItem.recommends;

            // Each small image takes half of the screen width minus 32 dp, sized with the 164 by
            // 115 proportions. At 1080 px and density 3 that is (1080 - 96) / 2 = 492 px.
            int screenWidth = DisplayUtils.getDisplayWidth(context);
            screenWidth = (screenWidth - ScreenUtils.dipToPxWithContext(context, 32.0F))/2;
            ScreenUtils.setWidthWithRatio(smallBannerViewHolder.leftImage, screenWidth,164,115);
            ScreenUtils.setWidthWithRatio(smallBannerViewHolder.rightImage, screenWidth,164, 115);

            // Index 0 is read unconditionally, so the recommends list must hold at least one
            // entry. The right image is loaded only when a second entry exists.
            ImageLoader2.loadWithSize(context, recommendBeansList.get(0).wap_image_url, smallBannerViewHolder.leftImage, R.drawable.bg_skeleton);
            if(recommendBeansList.size() > 1)
                ImageLoader2.loadWithSize(context, recommendBeansList.get(1).wap_image_url, smallBannerViewHolder.rightImage, R.drawable.bg_skeleton);

            // A left image click calls the callback's onLoadMore and a right image click calls its
            // onRefresh. Each is followed by click tracking.
            smallBannerViewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onLoadMore();
                    renveno.visualanalytics.ClickTracker.trackClick(v);
                }
            });
            smallBannerViewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onRefresh();
                    renveno.visualanalytics.ClickTracker.trackClick(v);
                }
            });

            // Exposure for each small image is keyed by the bid parameter of its url. The right
            // image is tracked only when a second entry exists.
            String bid = url.UrlParams.getQueryParam(recommendBeansList.get(0).url,"bid");
            exposure2.ExposureTracker.trackExposure(smallBannerViewHolder.leftImage,bid,"");
            if(recommendBeansList.size() > 1){
                bid = url.UrlParams.getQueryParam(recommendBeansList.get(1).url,"bid");
                exposure2.ExposureTracker.trackExposure(smallBannerViewHolder.rightImage,bid,"");
            }
        } else if(holder instanceof CategoryViewHolder){
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
            CategoryItem item = (CategoryItem) items.get(position);
            final List<BrandStreetBean.CateInfoBean> cateInfos = item.cateInfos;
            // A null or empty category list leaves the tab adapter as it was. Otherwise the
            // selected id is set before the items, so the new tabs render with it.
            if (cateInfos != null && cateInfos.size() > 0) {
                categoryViewHolder.tabAdapter.setSelectedCategoryId(selectedTabId);
                categoryViewHolder.tabAdapter.setItems(item.cateInfos);
            }
        } else if(holder instanceof DealsViewHolder) {
            DealsViewHolder dealsViewHolder = (DealsViewHolder)holder;
            DealsItem dealsItem = (DealsItem)items.get(position);
            // The strip's adapter receives the product list directly. The horizontal layout and
            // its exposure tracking were set up when the holder was created.
            dealsViewHolder.dealsAdapter.setItems(dealsItem.products);

            // The see-all area opens BrandFlashDealsActivity and logs the click.
            dealsViewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    BrandFlashDealsActivity.start(context);
                    app.tracking4.GaEventTracker.trackBrandFdSeeAllClick();
                    renveno.visualanalytics.ClickTracker.trackClick(view);
                }
            });
        } else if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            final BrandInfoBean brandInfoBean = (BrandInfoBean) items.get(position);
            // All card sizes scale from the screen width. The background banner's height is
            // 195/360 of it (585 px on a 1080 px screen), and the logo block's height is 123/360
            // (369 px).
            int screenWidth = DisplayUtils.getDisplayWidth(context);

            View bannerLayout = productViewHolder.bannerLayout;
            ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 195 / 360;
            bannerLayout.setLayoutParams(layoutParams);
            // The bean is stored on the view so the click listener opens the url of whichever
            // brand is currently bound.
            bannerLayout.setTag(brandInfoBean);
            bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    final BrandInfoBean bean = (BrandInfoBean)v.getTag();
                    // Opens the brand url through the deep link launcher. The background click
                    // event is logged only once the link resolves.
                    app.deeplink.UrlLauncher.openUrlWithCallback(v.getContext(), bean.url, new app.deeplink.LinkCallback() {
                        @Override
                        public void onLinkResolved(app.deeplink.DeepLinkRequest request) {
                            app.tracking4.GaEventTracker.trackBrandBackgroundClick();
                        }
                    });

                    renveno.visualanalytics.ClickTracker.trackClick(v);
                }
            });
            // The banner image is drawn with the brand_cover_color overlay applied through
            // ColorOverlayTransform.
            ImageLoader2.loadWithRequestOptions(
                    context,
                    brandInfoBean.banner_url,
                    productViewHolder.bannerImage,
                    new ColorOverlayTransform(ContextCompat.getColor(context, R.color.brand_cover_color))
            );

            layoutParams = productViewHolder.bannerLogoLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 123 / 360;
            productViewHolder.bannerLogoLayout.setLayoutParams(layoutParams);
            ImageLoader2.load(context, brandInfoBean.logourl, productViewHolder.brandLogo);

            // The whole banner area is tracked for exposure under the bid from the brand url.
            String bid = url.UrlParams.getQueryParam(brandInfoBean.url,"bid");
            exposure2.ExposureTracker.trackExposure(productViewHolder.bannerLayout,bid,"");

            List<HomeListBean> recommendSkuList = brandInfoBean.recommend_sku_info;
            // All three product slots are hidden first, so a recycled holder never keeps slots
            // from a brand that had more products. Only slots with data are shown again below.
            productViewHolder.firstProductLayout.setVisibility(View.GONE);
            productViewHolder.secondProductLayout.setVisibility(View.GONE);
            productViewHolder.thirdProductLayout.setVisibility(View.GONE);
            if (recommendSkuList != null && recommendSkuList.size() > 0) {
                // normalizeListRows gets the full list before at most the first three products are
                // drawn.
                ImageSizeHelper.normalizeListRows(brandInfoBean.recommend_sku_info, brandInfoBean.recommend_sku_info.size());
                for (int i = 0; i < brandInfoBean.recommend_sku_info.size() && i < 3; i++) {
                    HomeListBean product = brandInfoBean.recommend_sku_info.get(i);
                    // Each product slot is a third of the screen width minus 72 dp. At 1080 px and
                    // density 3 that is (1080 - 216) / 3 = 288 px.
                    int width = (screenWidth - ScreenUtils.dipToPxWithContext(context, 72.0F))/3;

                    if (i == 0) {
                        ImageSizeHelper.applyFixedImageSize(context,product, productViewHolder.firstProductImage, width);
                        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(product.image_url), productViewHolder.firstProductImage, R.drawable.bg_skeleton);
                        // The discount label appears only when objectToInt(discount) is above 0.
                        // Otherwise it is hidden so that recycled views drop old labels.
                        if (StringUtils2.objectToInt(product.discount) > 0) {
                            productViewHolder.firstDiscount.setText(productViewHolder.firstDiscount.getResources().getString(R.string.order_detail_discount, product.discount));
                            productViewHolder.firstDiscount.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.firstDiscount.setVisibility(View.GONE);
                        }

                        productViewHolder.firstPrice.setText(product.format_final_price);
                        productViewHolder.firstProductLayout.setVisibility(View.VISIBLE);
                        // The image view is stored under its own id tag and the product under the
                        // default tag. The click listener reads both back and uses the image as
                        // the shared element for the detail screen transition.
                        productViewHolder.firstProductLayout.setTag(R.id.iv_product_first, productViewHolder.firstProductImage);
                        productViewHolder.firstProductLayout.setTag(product);
                        productViewHolder.firstProductLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Builds a history record from the tagged product, creates the
                                // detail intent with the FromBrand source, and starts it with a
                                // transition from the stored image.
                                final HomeListBean product = (HomeListBean)v.getTag();
                                ProductHistoryBean history = ProductHistoryBean.fromHomeList(product);
                                Intent intent = com.telmetix.client.module.detail.activity.ProductDetailActivity.createIntent(v.getContext(), product.products_id,history,"FromBrand");

                                View imageView = (View) v.getTag(R.id.iv_product_first);
                                com.telmetix.client.module.detail.activity.ProductDetailActivity.startWithTransition(v.getContext(), intent, imageView);

                                app.tracking4.GaEventTracker.trackBrandProductClick();

                                renveno.visualanalytics.ClickTracker.trackClick(v);
                            }
                        });

                        // Exposure of this slot is keyed by the product id.
                        exposure2.ExposureTracker.trackExposureItem(productViewHolder.firstProductLayout, product.products_id, "");
                    } else if (i == 1) {
                        // The second slot mirrors the first, with its own views and the
                        // iv_product_second tag key.
                        ImageSizeHelper.applyFixedImageSize(context,product, productViewHolder.secondProductImage, width);
                        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(product.image_url), productViewHolder.secondProductImage, R.drawable.bg_skeleton);
                        if (StringUtils2.objectToInt(product.discount) > 0) {
                            // Resources come from firstDiscount for every slot; any view of the
                            // holder gives the same string.
                            productViewHolder.secondDiscount.setText(productViewHolder.firstDiscount.getResources().getString(R.string.order_detail_discount, product.discount));
                            productViewHolder.secondDiscount.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.secondDiscount.setVisibility(View.GONE);
                        }
                        productViewHolder.secondPrice.setText(product.format_final_price);
                        productViewHolder.secondProductLayout.setVisibility(View.VISIBLE);
                        productViewHolder.secondProductLayout.setTag(R.id.iv_product_second, productViewHolder.secondProductImage);
                        productViewHolder.secondProductLayout.setTag(product);
                        productViewHolder.secondProductLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                final HomeListBean product = (HomeListBean)v.getTag();
                                ProductHistoryBean history = ProductHistoryBean.fromHomeList(product);
                                Intent intent = com.telmetix.client.module.detail.activity.ProductDetailActivity.createIntent(v.getContext(), product.products_id,history,"FromBrand");

                                View imageView = (View) v.getTag(R.id.iv_product_second);
                                com.telmetix.client.module.detail.activity.ProductDetailActivity.startWithTransition(v.getContext(), intent, imageView);

                                app.tracking4.GaEventTracker.trackBrandProductClick();

                                renveno.visualanalytics.ClickTracker.trackClick(v);
                            }
                        });

                        exposure2.ExposureTracker.trackExposureItem(productViewHolder.secondProductLayout, product.products_id, "");
                    } else {
                        // The third slot mirrors the first. Because the loop stops at 3, products
                        // beyond the third are never shown.
                        ImageSizeHelper.applyFixedImageSize(context,product, productViewHolder.thirdProductImage, width);
                        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(product.image_url), productViewHolder.thirdProductImage, R.drawable.bg_skeleton);
                        if (StringUtils2.objectToInt(product.discount) > 0) {
                            productViewHolder.thirdDiscount.setText(productViewHolder.firstDiscount.getResources().getString(R.string.order_detail_discount, product.discount));
                            productViewHolder.thirdDiscount.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.thirdDiscount.setVisibility(View.GONE);
                        }

                        productViewHolder.thirdPrice.setText(product.format_final_price);
                        productViewHolder.thirdProductLayout.setVisibility(View.VISIBLE);
                        productViewHolder.thirdProductLayout.setTag(R.id.iv_product_third, productViewHolder.thirdProductImage);
                        productViewHolder.thirdProductLayout.setTag(product);
                        productViewHolder.thirdProductLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                final HomeListBean product = (HomeListBean)v.getTag();
                                ProductHistoryBean history = ProductHistoryBean.fromHomeList(product);
                                Intent intent = com.telmetix.client.module.detail.activity.ProductDetailActivity.createIntent(v.getContext(), product.products_id,history,"FromBrand");

                                View imageView = (View) v.getTag(R.id.iv_product_third);
                                com.telmetix.client.module.detail.activity.ProductDetailActivity.startWithTransition(v.getContext(), intent, imageView);

                                app.tracking4.GaEventTracker.trackBrandProductClick();

                                renveno.visualanalytics.ClickTracker.trackClick(v);
                            }
                        });

                        exposure2.ExposureTracker.trackExposureItem(productViewHolder.thirdProductLayout, product.products_id, "");
                    }
                }
                // Hides the unused trailing slots again for one- and two-product lists.
                if (brandInfoBean.recommend_sku_info.size() == 1) {
                    productViewHolder.secondProductLayout.setVisibility(View.GONE);
                    productViewHolder.thirdProductLayout.setVisibility(View.GONE);
                } else if (brandInfoBean.recommend_sku_info.size() == 2) {
                    productViewHolder.thirdProductLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the Banner widget of the top banner row.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.headerBanner);
        }
    }

    class SmallBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView leftImage;
        ImageView rightImage;

        SmallBannerViewHolder(View itemView) {
            super(itemView);

            leftImage = itemView.findViewById(R.id.iv_left);
            rightImage = itemView.findViewById(R.id.iv_right);
        }
    }

    /**
     * Builds the horizontal deals strip once per holder: a horizontal LinearLayoutManager, a
     * DealsSlideAdapter, a transparent dp_12 spacing decoration, and exposure tracking of the
     * strip under the current AppContext.
     */
    class DealsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dealsTopLayout;
        LinearLayout allLayout;
        DealsSlideAdapter dealsAdapter;
        UltimateRecyclerView dealsRecycler;

        DealsViewHolder(View itemView) {
            super(itemView);

            dealsTopLayout = itemView.findViewById(R.id.layout_deals_top);
            allLayout = itemView.findViewById(R.id.layout_all);

            dealsRecycler = itemView.findViewById(R.id.rv_slide);
            dealsAdapter = new DealsSlideAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false);
            dealsRecycler.setLayoutManager(layoutManager);
            dealsRecycler.setAdapter(dealsAdapter);

            int spacing = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_12);
            GridDividerDecoration decoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), spacing);
            decoration.setOrientation(RecyclerView.HORIZONTAL);
            dealsRecycler.addItemDecoration(decoration);

            // Exposure tracking is attached to the strip once here, at holder creation, rather
            // than on each bind.
            AppContext appContext = AppContextProvider.getInstance().getAppContext(itemView.getContext());
            exposure2.ExposureTracker.trackExposureList(dealsRecycler, appContext, "");
        }
    }

    /**
     * Holds the category tab list, laid out by Flexbox in wrapping rows with items centered, and
     * forwards a selected tab to the callback's onBrandChanged.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        UltimateRecyclerView tabRecycler;
        BrandTabAdapter tabAdapter;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tabRecycler = itemView.findViewById(R.id.rv_tab);
            tabAdapter = new BrandTabAdapter(context, new BrandTabAdapter.OnTabSelectedListener() {
                @Override
                public void onCategorySelected(String categoryId, String categoryName) {
                    listener.onBrandChanged(categoryId, categoryName);
                }
            });

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setAlignItems(AlignItems.CENTER);

            // Nested scrolling is turned off so that scroll gestures move the outer list.
            // setHasFixedSize(false) lets the list resize as the wrapped rows change.
            tabRecycler.setNestedScrollingEnabled(false);
            tabRecycler.setHasFixedSize(false);
            tabRecycler.setLayoutManager(layoutManager);
            tabRecycler.setAdapter(tabAdapter);
        }
    }


    /**
     * Holds one brand card: the banner with its logo block, and up to three product slots, each
     * with an image, a price and a discount label.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        FrameLayout bannerLayout;
        ImageView bannerImage;
        RelativeLayout bannerLogoLayout;
        ImageView brandLogo;
        TextView allText;

        LinearLayout firstProductLayout;
        LinearLayout secondProductLayout;
        LinearLayout thirdProductLayout;

        ImageView firstProductImage;
        ImageView secondProductImage;
        ImageView thirdProductImage;

        TextView firstPrice;
        TextView secondPrice;
        TextView thirdPrice;

        TextView firstDiscount;
        TextView secondDiscount;
        TextView thirdDiscount;

        public ProductViewHolder(View itemView) {
            super(itemView);

            bannerLayout = itemView.findViewById(R.id.layout_banner);
            bannerImage = itemView.findViewById(R.id.iv_banner);
            allText = itemView.findViewById(R.id.tv_all);

            bannerLogoLayout = itemView.findViewById(R.id.layout_banner_logo);
            firstProductLayout = itemView.findViewById(R.id.layout_product_first);
            secondProductLayout = itemView.findViewById(R.id.layout_product_second);
            thirdProductLayout = itemView.findViewById(R.id.layout_product_third);

            brandLogo = itemView.findViewById(R.id.iv_brand);
            firstProductImage = itemView.findViewById(R.id.iv_product_first);
            secondProductImage = itemView.findViewById(R.id.iv_product_second);
            thirdProductImage = itemView.findViewById(R.id.iv_product_third);

            firstPrice = itemView.findViewById(R.id.tv_product_price_first);
            secondPrice = itemView.findViewById(R.id.tv_product_price_second);
            thirdPrice = itemView.findViewById(R.id.tv_product_price_third);

            firstDiscount = itemView.findViewById(R.id.tv_product_discount_first);
            secondDiscount = itemView.findViewById(R.id.tv_product_discount_second);
            thirdDiscount = itemView.findViewById(R.id.tv_product_discount_third);
        }
    }
}
