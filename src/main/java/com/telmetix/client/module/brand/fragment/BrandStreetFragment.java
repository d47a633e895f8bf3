/*
 * Shows a brand street list built from two requests. reload clears the list and asks for the
 * header; brandStreetCallback fills banner, deals, recommendation and category sections from it,
 * then sets currentPage to 1 and turns on load-more. Scrolling to the end raises currentPage and,
 * after 400 ms, loadBrandList asks for that page of brand entries for currentBrandId;
 * brandInfoCallback adds them and sets the footer from the page count. A tab change,
 * pull-to-refresh, status retry or currency event resets this shared state and loads again.
 */
package com.telmetix.client.module.brand.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apiresult.ApiResult;

import app.api.ApiRequests;
import app.deeplink.UrlLauncher;
import app.feed.BottomBarScrollListener;
import app.feed.ImageSizeHelper;
import app.home.presenter.HomeView;
import app.tracking4.GaEventTracker;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;
import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.adapter.BrandPageCallback;
import com.telmetix.client.module.brand.adapter.BrandStreetAdapter;
import com.telmetix.client.module.brand.bean.BrandInfoBean;
import com.telmetix.client.module.brand.bean.BrandStreetBean;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.wishlist.activity.WishListActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

import exposure2.ExposureCollector;
import exposure2.ExposureTracker;

import java.util.ArrayList;
import java.util.List;

import refresh.ReconnectListener;
import refresh.RefreshListener;

import app.logging.Logger;

import org.greenrobot.eventbus.ThreadMode;

import ui.fragment.BaseFragment;

import url.UrlParams;

public class BrandStreetFragment extends BaseFragment implements HomeView {

    protected Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UltimateRecyclerView recyclerView;
    private BottomBarLayout bottomBarLayout;
    private BrandStreetAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View loadingView;
    private PullToRefreshStatusView statusView;

    /**
     * Last header response; the adapter callbacks read its banner and recommendation URLs, so they
     * do nothing until a header has loaded.
     */
    private BrandStreetBean brandStreetBean;
    /**
     * Selected brand tab id; "0" is the starting tab, and every reset path sets it back to "0".
     */
    private String currentBrandId = "0";
    /**
     * Page of brand entries: 0 after a reset, 1 once a header loads or the tab changes, then one
     * higher for each load-more.
     */
    private int currentPage = 0;
    /**
     * Stays false until a header loads, so load-more can't ask for brand pages before the sections
     * exist.
     */
    private boolean canLoadMore = false;

    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Ignores scroll-to-end until a header has loaded and after a reset.
            if (!canLoadMore) {
                return;
            }
            // End-empty is set when the last page was reached or a page request failed, so no more
            // requests go out.
            if (recyclerView.getFooterStatus() == UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY) {
                return;
            }
            // Raised before the request so loadBrandList asks for the next page; with currentPage
            // at 1 after a header, the first scroll-to-end fetches page 2.
            currentPage++;
            recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            // The request goes out after 400 ms on the list view's queue, while the footer already
            // shows loading.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBrandList();
                }
            }, 400);
        }
    };

    /**
     * Handles taps passed up from the adapter: tab changes, the two recommendation banners
     * (onLoadMore uses entry 0, onRefresh entry 1) and top banner pages.
     */
    private BrandPageCallback adapterListener = new BrandPageCallback() {
        @Override
        public void onBrandChanged(String brandId, String brandName) {
            // Tapping the tab that is already selected does nothing.
            if (!currentBrandId.equals(brandId)) {
                // Page 1 makes appendBrandInfo pass true to refreshData for the new tab's entries.
                currentPage = 1;
                currentBrandId = brandId;
                // Stays visible until brandInfoCallback.onStart hides it.
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
                recyclerView.reset();
                loadBrandList();
                GaEventTracker.trackBrandCustomClick(brandName);
            }
        }

        @Override
        public void onRefresh() {
            // Entry 1 is read, so this needs at least two recommendations.
            if (brandStreetBean != null && brandStreetBean.bannerInfo != null
                    && brandStreetBean.bannerInfo.recommend != null && brandStreetBean.bannerInfo.recommend.size() > 1) {
                openUrl(brandStreetBean.bannerInfo.recommend.get(1).url);
                GaEventTracker.trackRightBrandRecommendClick();
            }
        }

        @Override
        public void onLoadMore() {
            if (brandStreetBean != null && brandStreetBean.bannerInfo != null
                    && brandStreetBean.bannerInfo.recommend != null && brandStreetBean.bannerInfo.recommend.size() > 0) {
                openUrl(brandStreetBean.bannerInfo.recommend.get(0).url);
                GaEventTracker.trackLeftBrandRecommendClick();

            }
        }

        @Override
        public void onPageSelected(int position) {
            if (brandStreetBean != null && brandStreetBean.bannerInfo != null
                    && brandStreetBean.bannerInfo.top_banner != null && brandStreetBean.bannerInfo.top_banner.size() > 0) {
                // Sends the exposure click record before the banner URL is opened.
                reportBannerClick(brandStreetBean.bannerInfo.top_banner.get(position).url);
                openUrl(brandStreetBean.bannerInfo.top_banner.get(position).url);
                GaEventTracker.trackBrandBannerClick();

            }
        }
    };


    /**
     * Clears the footer and list state, shows the status the caller chose, and asks for the
     * header; the result arrives in brandStreetCallback.
     */
    private void reload(PullToRefreshResultType type) {
        recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        recyclerView.reset();
        statusView.updateState(type);
        ApiRequests.getBrandStreet(context, brandStreetCallback);
    }

    private RequestCallback<BrandStreetBean> brandStreetCallback = new RequestCallback<BrandStreetBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // Ends the swipe spinner as soon as the request starts.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(BrandStreetBean data, ApiResult apiResult) {
            // A null body leaves the previous sections, state and status as they were.
            if (data != null) {
                brandStreetBean = data;
                // populateAdapter runs before currentPage is set to 1, so appendBrandInfo sees the
                // page number from before this response; after a reset that is 0.
                populateAdapter();
                canLoadMore = true;
                statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
                recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
                currentPage = 1;
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable ex) {
            // The failure text comes from apiResult.extraInfo.
            statusView.setFailureMessage(apiResult.extraInfo);
            statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }
    };

    /**
     * Builds the sections in a fixed order: top banner, deals, recommendations, categories. Each
     * is added only if its list is non-empty, and the header's brand entries are added last.
     */
    private void populateAdapter() {
        List<Object> items = new ArrayList<>();
        if (brandStreetBean.bannerInfo != null && brandStreetBean.bannerInfo.top_banner != null
                && brandStreetBean.bannerInfo.top_banner.size() > 0) {
            BrandStreetAdapter.TopBannerItem bannerItem = adapter.new TopBannerItem();
            bannerItem.topBanners = brandStreetBean.bannerInfo.top_banner;
            items.add(bannerItem);
        }

        if (brandStreetBean.deals_info != null && brandStreetBean.deals_info.size() > 0) {

            ImageSizeHelper.combineListRowFlags(brandStreetBean.deals_info, brandStreetBean.deals_info.size());

            BrandStreetAdapter.DealsItem dealsItem = adapter.new DealsItem();
            dealsItem.products = brandStreetBean.deals_info;
            items.add(dealsItem);
        }

        if (brandStreetBean.bannerInfo != null && brandStreetBean.bannerInfo.recommend != null
                && brandStreetBean.bannerInfo.recommend.size() > 0) {
            BrandStreetAdapter.SmallBannerItem bannerItem = adapter.new SmallBannerItem();
            bannerItem.recommends = brandStreetBean.bannerInfo.recommend;
            items.add(bannerItem);
        }

        if (brandStreetBean.cate_info != null && brandStreetBean.cate_info.size() > 0) {
            BrandStreetAdapter.CategoryItem categoryItem = adapter.new CategoryItem();
            categoryItem.cateInfos = brandStreetBean.cate_info;
            items.add(categoryItem);
        }

        // The selected tab is given to the adapter before the items, so the rebuilt tab row shows
        // currentBrandId.
        adapter.setSelectedTabId(currentBrandId);
        adapter.setItems(items);
        appendBrandInfo(brandStreetBean.brand_info);
    }

    /**
     * Adds a list of brand entries; refreshData gets true only when currentPage is 1 and false
     * otherwise.
     */
    private void appendBrandInfo(List<BrandInfoBean> brands) {
        // Set before the empty check, so the tab highlight follows currentBrandId even when no
        // brands came back.
        adapter.setSelectedTabId(currentBrandId);
        if (brands == null || brands.size() <= 0) {
            return;
        }
        if (currentPage == 1) {
            adapter.refreshData(brands, true);
        } else {
            adapter.refreshData(brands, false);
        }
    }

    private void loadBrandList() {
        // Asks for one page of brands for the selected tab; the reply goes to brandInfoCallback.
        ApiRequests.getBrandInfo(context, currentBrandId, currentPage, brandInfoCallback);
    }

    private RequestCallback<List<BrandInfoBean>> brandInfoCallback = new RequestCallback<List<BrandInfoBean>>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // Hides the loading view that a tab change showed.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(List<BrandInfoBean> data, ApiResult apiResult) {

            // The total page count comes from errorInfo. With 3 pages, pages 1 and 2 set
            // loading-finish and page 3 sets end-empty, which stops load-more. Without errorInfo
            // the footer keeps the loading-more status set by the load-more listener.
            if (apiResult.errorInfo != null) {
                int totals = apiResult.errorInfo.getPageCount();
                if (currentPage >= totals) {
                    recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
                } else {
                    recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
                }
            }
            if (data != null && data.size() > 0) {
                appendBrandInfo(data);
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable ex) {
            // After a failure, load-more stays blocked until reload resets the footer; currentPage
            // keeps its raised value.
            recyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }
    };

    public static BrandStreetFragment newInstance() {
        BrandStreetFragment fragment = new BrandStreetFragment();
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_brand_street, container, false);
    }

    @Override
    protected void initData() {
        statusView.setRefreshOnListener(new RefreshListener() {
            @Override
            public void refresh() {
                reload(PullToRefreshResultType.LOADING);
            }
        });

        statusView.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                reload(PullToRefreshResultType.LOADING);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 0, turns off load-more and selects tab "0"
                // before asking again for the header.
                currentPage = 0;
                canLoadMore = false;
                currentBrandId = "0";
                reload(PullToRefreshResultType.LOAD_SUCCESS);
            }
        });
        bottomBarLayout.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoTop() {
                // Scrolls to the top only while the go-to-top button is visible, then hides it.
                if (bottomBarLayout.isTopVisible()) {
                    recyclerView.scrollToPosition(0);
                    bottomBarLayout.hideTopView();
                }
            }

            @Override
            public void onGotoHome() {
            }

            @Override
            public void onShopcart() {
            }
        });
    }

    @Override
    protected void initView(View contentView) {
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.layoutSwipeRefresh);
        recyclerView = (UltimateRecyclerView) contentView.findViewById(R.id.rvBrand);
        bottomBarLayout = (BottomBarLayout) contentView.findViewById(R.id.layout_bottom_bar);
        loadingView = contentView.findViewById(R.id.layout_loading);
        statusView = (PullToRefreshStatusView) contentView.findViewById(R.id.ptrStatus);
    }

    @Override
    protected void initListeners() {
        toolbar.setTitle(getString(R.string.title_tab_brand));
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_brand);
        toolbar.setOnMenuItemClickListener(item -> onMenuItemSelected(item));

        bottomBarLayout.setMode(2);
        adapter = new BrandStreetAdapter(context, adapterListener);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        recyclerView.addOnScrollListener(new BottomBarScrollListener(bottomBarLayout));

        // The footer is turned on before the first reload so that footer statuses can be shown.
        adapter.enableFooter();
        reload(PullToRefreshResultType.LOADING);
        trackPageView();
        ExposureTracker.track(recyclerView,getRequestManager(),"");
    }


    /**
     * Sends an exposure click only when the URL has a non-empty "bid" parameter; visit page and
     * referer come from the request manager.
     */
    public void reportBannerClick(String url) {

        String bannerId = UrlParams.getParam(url, "bid");
        if (!TextUtils.isEmpty(bannerId)) {
            ExposureCollectData exposureCollectData = new ExposureCollectData();
            exposureCollectData.setBannerId(bannerId);
            exposureCollectData.setPosition("");
            exposureCollectData.setVisitPage(getRequestManager().getVisitPage());
            exposureCollectData.setReferer(getRequestManager().getReferer());
            exposureCollectData.setAction("click");
            ExposureCollector.collect(exposureCollectData);
        }
    }



    @Override
    public void onRefresh() {
        Logger.log("BrandStreetFragment", "startVisible");
    }

    @Override
    public void onTabHidden() {
        Logger.log("BrandStreetFragment", "startHide");
    }

    private void openUrl(String url) {
        // Empty or null URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            UrlLauncher.openUrlWithCallback(context, url, null);
        }
    }


    //发送切换货币广播接受的信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object data) {
        // Acts only on CurrencyBean events. Those with the low bit of sign set are ignored: sign 3
        // is skipped, while sign 2 resets and reloads.
        if (data instanceof CurrencyBean) {
            CurrencyBean event = (CurrencyBean) data;
            if ((event.sign & 1) == 1) {
                return;
            }
            resetAndReload();
        }
    }

    private void resetAndReload() {
        // Before the views are bound, recyclerView is null and the event is dropped.
        if (recyclerView != null) {
            currentPage = 0;
            canLoadMore = false;
            currentBrandId = "0";
            reload(PullToRefreshResultType.LOADING);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visit page set here is what reportBannerClick later sends.
        getRequestManager().setVisitPage(getRequestManager().getPageName());
    }

    /**
     * Only records a page view, and only while the fragment is attached; no data is reloaded.
     */
    public void refreshIfAdded() {
        if (!isAdded()) {
            return;
        }
        trackPageView();
    }

    @SensorsDataInstrumented
    private boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.actionSearch) {
            SearchActivity.startForResult(getHostActivity(), 1001, "", true);
            ClickTracker.trackClick(this, item);
            return true;
        } else if (itemId == R.id.actionWishlist) {
            WishListActivity.start(context);
            ClickTracker.trackClick(this, item);
            return true;
        }
        ClickTracker.trackClick(this, item);
        return false;
    }

}
