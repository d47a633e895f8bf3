/*
 * Shows one flash-deals screen: a product list loaded page by page, a brand drop-down that filters
 * it, a countdown to the end of the deals and an optional banner image. loadFlashDeals starts the
 * first request through refreshView, and requestParamsListener rebuilds the parameters from the
 * current page index and brandId on each request. dataCallback fills or appends the list and, on
 * page 1 only, refreshes the brand list, the countdown duration and the banner before calling
 * showDeals. Choosing a brand, or receiving a currency event, sets the state and calls reconnect
 * on refreshView.
 */
package com.telmetix.client.module.brand.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.brand.adapter.BannerCategoryListener;
import com.telmetix.client.module.brand.adapter.BrandCategoryAdapter;
import com.telmetix.client.module.brand.bean.BrandFlashDealsBean;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.brivatro.adapter.FlashDealsListAdapter;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

import app.util.JsonUtils;
import app.util.ToastUtils;
import app.util.EventTracker;
import app.util.DisplayUtils;
import app.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.model.holder.CartLoadedEvent;

import app.feed.BottomBarScrollListener;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.api.ApiRequests;
import app.config.AppState;
import app.decoration.GridEdgeDecoration;
import app.network2.RequestDispatcher;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import apiresult.ApiResult;
import callback.RequestCallback;
import renveno.visualanalytics.ClickTracker;
import app.logging.Logger;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import app.anim.ArrowAnimator;
import dropdown.CloseMenuListener;

public class BrandFlashDealsActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private View dealsLayout;
    private TextView currentDealsText;
    private CountdownView countdownView;
    private ImageView currentDealsImage;
    private CharSequence currentDealsDefaultText;
    private ImageView arrowImage;
    private TextView categoryText;
    private LinearLayout categoryLayout;
    private DropDownMenuLayout categoryMenu;
    private PullToRefreshRecyclerPageView refreshView;
    private FlashDealsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private BottomBarLayout bottomBar;

    private BrandCategoryAdapter categoryAdapter;

    /**
     * Holds the list from the most recent successful page, not the whole loaded list.
     */
    private List<HomeListBean> products;
    /**
     * Sent as brand_id; stays 0 until a brand is picked from the drop-down.
     */
    private int brandId = 0;
    /**
     * Position of the selected brand in bannerCategories, kept across reloads so the same brand
     * stays highlighted.
     */
    private int last_index = 0;
    /**
     * Passed to BrandCategoryAdapter and refilled in place from page 1 responses; showDeals hides
     * categoryText while it is empty.
     */
    private List<BrandFlashDealsBean.BannerCategory> bannerCategories = new ArrayList<>();
    /**
     * Carries the countdown duration and banner between pages, since both are set only from page 1
     * responses.
     */
    private BrandFlashDealsBean dealsBean = new BrandFlashDealsBean();

    /**
     * Starts the screen with no extras, so the first load always uses brandId 0.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BrandFlashDealsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_flash_deals);
    }

    @Override
    protected void initData() {
        // The listeners here use views bound in initListeners, so that method must have run first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });

        // A second offset listener, added after the one in initListeners; it forwards the raw
        // offset, which AppBarLayout reports as 0 when fully expanded and down to minus the total
        // scroll range when collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (refreshView != null) {
                    refreshView.setVerticalOffset(verticalOffset);
                }
            }
        });

        categoryLayout.setOnClickListener(this);
        countdownView.setOnCountdownEndListener(countdownEndListener);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // pass the remaining app bar scroll range to the list
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Turns the offset into the scroll range still left: with a total range of 300 and
                // an offset of -120 the list gets 180, and 0 once the bar is fully collapsed.
                int appScrollRange = appBarLayout.getTotalScrollRange() + verticalOffset;
                refreshView.setAppScrollRange(appScrollRange);
            }
        });
        dealsLayout = findViewById(R.id.layoutDeals);
        currentDealsText = (TextView) findViewById(R.id.tvCurrentDeals);
        currentDealsDefaultText = currentDealsText.getText();
        countdownView = (CountdownView) findViewById(R.id.cvTime);
        currentDealsImage = (ImageView) findViewById(R.id.ivCurrentDeals);
        categoryText = (TextView) findViewById(R.id.tvCategory);
        categoryLayout = (LinearLayout) findViewById(R.id.layout_category);

        bottomBar = (BottomBarLayout) findViewById(R.id.layoutBottomBar);
        refreshView = (PullToRefreshRecyclerPageView) findViewById(R.id.ptrrFlashDeals);

        categoryMenu = (DropDownMenuLayout) findViewById(R.id.ddCategory);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        adapter = new FlashDealsListAdapter(this);

        refreshView.getRecyclerView().setAdapter(adapter);
        layoutManager = new LinearLayoutManager(mContext);
        refreshView.getRecyclerView().setLayoutManager(layoutManager);
        refreshView.getRecyclerView().addItemDecoration(new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, R.color.common_line_color), 1));
        // Disables the swipe gesture, so reloads happen only through loadFirstPage and reconnect.
        refreshView.getLayoutSwipeRefresh().setEnabled(false);

    }

    @Override
    protected void init() {
        getSupportActionBar().setTitle(getString(R.string.brand_brand_deals));
        ViewGroup.LayoutParams params = currentDealsImage.getLayoutParams();
        // The banner spans the full display width.
        params.width = DisplayUtils.getDisplayWidth(mContext);
        // The multiply runs before the division, so the height keeps the 180:31 ratio and is
        // rounded down only once. Width 1080 gives 186, and width 1079 gives 185.
        params.height = params.width * 31 / 180;
        currentDealsImage.setLayoutParams(params);
        bottomBar = (BottomBarLayout) findViewById(R.id.layoutBottomBar);
        bottomBar.setMode(3);
        bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoHome() {

            }

            @Override
            public void onGotoTop() {
                // Acts only while the back-to-top button is shown; the app bar offset is reset so
                // the header expands again along with the list.
                if (bottomBar.isTopVisible()) {
                    refreshView.getRecyclerView().scrollToPosition(0);
                    bottomBar.resetAppBarOffset(appBarLayout);
                }
            }

            @Override
            public void onShopcart() {

            }
        });

        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());

        // Must run before loadFlashDeals, because the first page callback calls
        // categoryAdapter.setCategories.
        initCategoryMenu();

        refreshView.getRecyclerView().addOnScrollListener(scrollListener);
        refreshView.getRecyclerView().addOnScrollListener(new BottomBarScrollListener(bottomBar));
        loadFlashDeals();

        ExposureTracker.track(refreshView.getRecyclerView(), getRouter(), "FlashDealsProductList");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_category:
                // The value 1 is the only index toggleCategoryMenu acts on.
                toggleCategoryMenu(1);
                GaEventTracker.trackFlashDealsCateClick();
                break;
        }
        ClickTracker.trackClick(v);
    }

    /**
     * When the menu is open, switchMenu(-1) closes it and categoryMenuOpen is cleared by the close
     * listener, not here; otherwise the arrow turns up and popup 0, the brand list, opens.
     */
    private void toggleCategoryMenu(int index) {
        if (index == 1) {
            if (categoryMenuOpen) {
                categoryMenu.switchMenu(-1);
            } else {
                ArrowAnimator.animateUp(mContext, arrowImage);
                categoryMenu.switchMenu(0);
                categoryMenuOpen = true;
            }
        }
    }

    /**
     * Set true only when the menu opens here, and false only in the close listener from
     * initCategoryMenu.
     */
    private boolean categoryMenuOpen = false;

    private void initCategoryMenu() {
        // Inflated against the menu's second child for its layout params but not attached;
        // setViewList below adds it to the menu.
        RecyclerView categoryList = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view_limit, (ViewGroup) categoryMenu.getChildAt(1), false);
        categoryList.setLayoutManager(new LinearLayoutManager(mContext));
        categoryList.setNestedScrollingEnabled(false);

        categoryAdapter = new BrandCategoryAdapter(mContext, bannerCategories);
        categoryAdapter.setOnCategoryClickListener(new BannerCategoryListener() {
            @Override
            public void onCategoryClick(BrandFlashDealsBean.BannerCategory category) {

                // remember the position of the selected brand
                for(int i = 0; i < bannerCategories.size(); i++) {
                    if(bannerCategories.get(i).brand_id == category.brand_id) {
                        last_index = i;
                        break;
                    }
                }

                categoryText.setText(category.brand_name);
                // brandId is set before reconnect so that parameters rebuilt through
                // buildRequestParams carry the new brand.
                brandId = category.brand_id;
                refreshView.reconnect();
                categoryAdapter.setSelectedPosition(last_index);
                categoryMenu.switchMenu(-1);
            }
        });

        categoryMenu.setCloseMenuListener(new CloseMenuListener() {
            @Override
            public void onClose() {
                // Keeps the flag in step however the menu was closed, including a brand pick or
                // the back key.
                categoryMenuOpen = false;
                ArrowAnimator.animateDown(mContext, arrowImage);
            }
        });

        List<View> popupViews = new ArrayList<>();
        popupViews.add(categoryList);
        categoryList.setAdapter(categoryAdapter);
        categoryMenu.setViewList(popupViews);
    }

    private void loadFlashDeals() {

        // Builds a fresh map for the first request; later requests reuse their map through
        // requestParamsListener.
        HashMap<String, String> params = buildRequestParams(null);
        RequestDispatcher requestDispatcher = ApiRequests.getBrandFlashDeals(mContext, params, dataCallback, requestParamsListener);
        refreshView.loadFirstPage(requestDispatcher);
    }


    /**
     * Rewrites the request's own map on each call, so page and brand_id reflect the state at the
     * moment of the request.
     */
    public RequestDispatcher.ParamsProcessor requestParamsListener = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> hashMap) {
            buildRequestParams(hashMap);
            return hashMap;
        }
    };


    /**
     * A null argument gives a new map, and an existing one is cleared and refilled. With page 2
     * and brand 57 the map is page 2, size 16, next 0, brand_id 57 and is_newBanner 1, all as
     * strings.
     */
    private HashMap<String, String> buildRequestParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", "" + refreshView.getPageIndex());
        params.put("size", "" + 16);
        params.put("next", "0");
        params.put("brand_id", "" + brandId);
        params.put("is_newBanner", "1");

        return params;
    }

    RequestCallback<List<HomeListBean>> dataCallback = new RequestCallback<List<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(List<HomeListBean> list, ApiResult result) {
            // A null list is treated as an empty page, so the empty check below still runs.
            if (list == null) {
                list = new ArrayList<>();
            }
            products = list;
            // Page 1 replaces the items, and any later page appends to them.
            if (refreshView.getPageIndex() == 1) {
                adapter.setItems(list);
            } else {
                adapter.appendItems(list);
            }

            // Checks the adapter's whole list, so an empty later page after earlier results does
            // not count as empty.
            if (adapter.getItems().size() == 0) {
                refreshView.setState(PullToRefreshResultType.EMPTY);

                try {
                    JSONObject j = new JSONObject(result.tip);
                    j = j.optJSONObject("result");
                    // Only a result carrying tmp_msg hides the banner and deals header and shows
                    // that text; otherwise the empty state keeps its own message.
                    if (j != null && j.has("tmp_msg")) {
                        currentDealsImage.setVisibility(View.GONE);
                        dealsLayout.setVisibility(View.GONE);
                        refreshView.setEmptyMessage(j.optString("tmp_msg"));
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }

            } else {
                if(dealsBean == null) {
                    dealsBean = new BrandFlashDealsBean();
                }

                try {
                    // Any parse error, including a response with no result object, goes to the
                    // catch below, which logs the raw tip and skips showDeals.
                    JSONObject j = new JSONObject(result.tip);
                    j = j.optJSONObject("result");

                    if (refreshView.getPageIndex() == 1 && j.has("brandList")) {
                        List<BrandFlashDealsBean.BannerCategory> classify = JsonUtils.fromJsonList(j.optString("brandList"), BrandFlashDealsBean.BannerCategory.class);
                        if (classify != null && classify.size() > 0) {
                            // A remembered index past the end of the new list falls back to the
                            // first brand: last_index 5 with three brands gives 0.
                            if (last_index >= classify.size()) {
                                last_index = 0;
                            }
                            bannerCategories.clear();
                            bannerCategories.addAll(classify);
                            categoryAdapter.setCategories(classify, last_index);
                            categoryText.setText(bannerCategories.get(last_index).brand_name);
                        }
                    }

                    // deals_time is given in seconds
                    if(refreshView.getPageIndex() == 1) {
                        // Converted to milliseconds for CountdownView: 3600 becomes 3,600,000.
                        dealsBean.timeplace = j.optInt("deals_time") * 1000;
                        // Records when the duration was received.
                        dealsBean.startTime = System.currentTimeMillis();
                    }

                    if (refreshView.getPageIndex() == 1 && j.has("bannerInfo")) {
                        BrandFlashDealsBean.Banner banner = JsonUtils.fromJson(j.optString("bannerInfo"), BrandFlashDealsBean.Banner.class);
                        dealsBean.bannerInfo = banner;
                    }

                    showDeals(dealsBean);

                } catch (Exception e) {
                    Logger.error(e.toString());
                    EventTracker.logCatchExceptionLog("FlashDeals", e.getMessage() +" detail:" + result.tip );
                }
            }

            // Records a view after every successful page, empty or not.
            PageRecord recManager = RecManager.forActivity(BrandFlashDealsActivity.this);
            recManager.track("view");

        }


        @Override
        public void onFailure(ApiResult result, Throwable exception) {
            // Failures only show a toast; the list keeps what it already had.
            ToastUtils.showLongToastApp(result.extraInfo);
        }
    };

    private void showDeals(BrandFlashDealsBean dealsBean) {
        // Skips view updates when the response arrives after the activity is no longer alive.
        if (!DeviceInfoUtil.isActivityAlive(this)) return;

        // Hidden first and shown again below only when the banner has an image URL.
        currentDealsImage.setVisibility(View.GONE);

        dealsLayout.setVisibility(View.VISIBLE);
        // the countdown is only started with the first page
        if(refreshView.getPageIndex() == 1) {
            countdownView.setVisibility(View.VISIBLE);
            // Restores the header text saved in initListeners, replacing any "deals over" text
            // from an earlier countdown end.
            currentDealsText.setText(currentDealsDefaultText);
            countdownView.start(dealsBean.timeplace);

            // For it-IT the header text is hidden while the countdown runs, and shown by
            // countdownEndListener once it ends.
            if(AppState.getInstance().locale.equals("it-IT")) {
                currentDealsText.setVisibility(View.GONE);
            }else {
                currentDealsText.setVisibility(View.VISIBLE);
            }
        }

        if(bannerCategories == null || bannerCategories.size() == 0) {
            categoryText.setVisibility(View.GONE);
        }else {
            categoryText.setVisibility(View.VISIBLE);
        }

        if (dealsBean.bannerInfo != null && !TextUtils.isEmpty(dealsBean.bannerInfo.banners_image)) {
            // The same drawable fills all three placeholder slots of the loader.
            ImageLoader2.loadWithPlaceholders(currentDealsImage.getContext(), dealsBean.bannerInfo.banners_image, currentDealsImage, R.drawable.bg_flash_deals_current, R.drawable.bg_flash_deals_current, R.drawable.bg_flash_deals_current);
            currentDealsImage.setVisibility(View.VISIBLE);
        }

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With 10 items or fewer the back-to-top button is left as it is; beyond that it shows
            // once the last visible position passes 8, that is from the tenth row on.
            if (adapter.getItems().size() > 10) {
                if (layoutManager.findLastVisibleItemPosition() > 8) {
                    bottomBar.showTopView();
                } else {
                    bottomBar.hideTopView();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownView != null) {
            // Stops the countdown so it no longer ticks or fires its end listener after the screen
            // is destroyed.
            countdownView.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof CartLoadedEvent) {
            bottomBar.refreshCartBadge();
        }else if(event instanceof CurrencyBean) {
            if(refreshView != null) {
                // A currency change reloads the list from the current page parameters and brand.
                refreshView.reconnect();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open brand menu and consumes the key; only a closed menu
                // lets the activity finish.
                if (categoryMenu.getChildAt(1) != null && categoryMenu.isMenuShowing()) {
                    categoryMenu.closeMenu();
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView view) {
            // Replaces the countdown with the "deals over" text; outside it-IT the text is already
            // visible from showDeals.
            countdownView.setVisibility(View.GONE);
            currentDealsText.setText(getString(R.string.flash_deals_was_over));

            if(AppState.getInstance().locale.equals("it-IT")) {
                currentDealsText.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every return, since the cart may have changed on another screen.
        bottomBar.refreshCartBadge();
    }
}
