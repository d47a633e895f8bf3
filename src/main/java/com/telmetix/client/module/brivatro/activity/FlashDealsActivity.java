/*
 * Runs a screen that lists flash deals page by page under a collapsing header that holds a banner,
 * a countdown, a category drop-down and a sort popup. Every page request passes through
 * paramsProcessor, which rebuilds the query from the current page index, categoryId and sortId.
 * Picking a category, picking a sort or receiving a currency event changes that state and calls
 * clearAndRefresh to reload the list. dealsCallback fills the adapter. On page 1 it also reads
 * categories, sort options, the countdown length and the banner from the raw response.
 * renderHeader then draws the header from those values.
 */
package com.telmetix.client.module.brivatro.activity;

import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.brivatro.adapter.FlashDealsListAdapter;
import com.telmetix.client.module.brivatro.bean.FlashDealsBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenu;

import app.anim.ArrowAnimator;

import app.api.ApiRequests;

import apiresult.ApiResult;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import app.brivatro.ui.CategoryAdapter;
import app.brivatro.ui.CategoryClickListener;

import app.config.AppState;

import app.decoration.GridEdgeDecoration;

import org.greenrobot.eventbus.Subscribe;

import exposure2.ExposureTracker;

import app.feed.BottomBarScrollListener;

import image.ImageLoader2;

import app.logging.Logger;

import com.skydoves.powermenu.PowerMenuItem;

import app.model.holder.CartLoadedEvent;

import app.network2.RequestDispatcher;

import app.recommend.RecManager;

import app.tracking4.GaEventTracker;

import app.util.DeviceInfoUtil;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.JsonUtils;
import app.util.LanguageUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FlashDealsActivity extends BaseActivity {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TextView currentDealsText, categoryText;
    private CountdownView countdownView;
    private LinearLayout categoryLayout;
    private ImageView bannerImage, arrowImage;
    private View layoutDeals;
    private DropDownMenuLayout categoryMenu;
    private BottomBarLayout bottomBar;
    private PullToRefreshRecyclerPageView refreshView;
    private FlashDealsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Sent as cid until the user picks a category; the category click handler then replaces it
     * with the picked category's id.
     */
    private int categoryId = 8;
    /**
     * Position of the selected category in mCategories, passed back to the adapter whenever page 1
     * brings a new category list so the highlight survives the reload.
     */
    private int categoryIndex = 0;
    private List<FlashDealsBean.Category> mCategories;
    private CategoryAdapter categoryAdapter;
    /**
     * sortId is the value sent as sort; sortIndex is the popup position it came from and is reset
     * to 0 when a fresh sort list no longer contains it.
     */
    private int sortId = 0;
    private int sortIndex = 0;
    private PowerMenu powerMenu;
    private List<FlashDealsBean.SortList> mSortLists = new ArrayList<>();
    private FlashDealsBean flashDealsBean = new FlashDealsBean();
    /**
     * Set only when the category drop-down is opened from onMenuAction, and cleared only in
     * onMenuClosed, which is the drop-down's close listener.
     */
    private boolean menuOpen = false;
    /**
     * Holds the layout's original label so that page 1 can restore it after the countdown-end
     * handler has swapped in the "over" text.
     */
    private CharSequence currentDealsLabel;

    public FlashDealsActivity() {
        mCategories = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_flash_deals);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Passes the header's remaining collapsible height to the list. verticalOffset runs from 0
        // down to minus the total range, so with a range of 300 and an offset of -120 the list
        // gets 180.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalRange = appBarLayout.getTotalScrollRange() + verticalOffset;
            refreshView.setAppScrollRange(totalRange);
        });

        layoutDeals = findViewById(R.id.layoutDeals);
        currentDealsText = findViewById(R.id.tvCurrentDeals);
        // Read before anything changes the text, so it is the layout's own string.
        currentDealsLabel = currentDealsText.getText();
        countdownView = findViewById(R.id.cvTime);
        bannerImage = findViewById(R.id.ivCurrentDeals);
        categoryText = findViewById(R.id.tvCategory);
        categoryLayout = findViewById(R.id.layout_category);

        bottomBar = findViewById(R.id.layoutBottomBar);
        refreshView = findViewById(R.id.ptrrFlashDeals);
        categoryMenu = findViewById(R.id.ddCategory);
        arrowImage = findViewById(R.id.iv_arrow);
        adapter = new FlashDealsListAdapter(this);
        refreshView.getRecyclerView().setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this.mContext);
        refreshView.getRecyclerView().setLayoutManager(layoutManager);
        GridEdgeDecoration edgeDecoration = new GridEdgeDecoration(this.mContext, ContextCompat.getColor(this.mContext, R.color.common_line_color), 1);
        refreshView.getRecyclerView().addItemDecoration(edgeDecoration);

    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));

        // A second listener on the same app bar that forwards the raw offset rather than the
        // remaining range.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (refreshView != null){
                refreshView.setVerticalOffset(verticalOffset);
            }
        });
        // Clicks on the category row go to this activity's onClick, which toggles the drop-down.
        categoryLayout.setOnClickListener(this);
        countdownView.setOnCountdownEndListener(countdownListener);
        // powerMenu is only built in init, so it must already exist when this line runs or the
        // call throws a NullPointerException.
        powerMenu.setOnMenuItemClickListener((this::onSortSelected));
    }

    @Override
    protected void init() {
        getSupportActionBar().setTitle(getString(R.string.title_flash_deals));

        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        layoutParams.width = DisplayUtils.getDisplayWidth(this.mContext);
        // The height keeps a 180:31 ratio to the width. For example, 1080 gives 186, and 1000
        // gives 172.
        layoutParams.height = layoutParams.width * 31 / 180;
        bannerImage.setLayoutParams(layoutParams);
        bottomBar = findViewById(R.id.layoutBottomBar);
        bottomBar.setMode(3);
        bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoHome() {

            }

            @Override
            public void onGotoTop() {
                // Acts only while the back-to-top button is shown. It jumps the list to row 0 and
                // lets the bottom bar reset the app bar offset, so the header and list return to
                // the top together.
                if (bottomBar.isTopVisible()) {
                    refreshView.getRecyclerView().scrollToPosition(0);
                    bottomBar.resetAppBarOffset(appBarLayout);
                }
            }

            @Override
            public void onShopcart() {

            }
        });

        // The popup grows from the top corner on the toolbar's end side: top-right for
        // left-to-right locales and top-left for right-to-left ones.
        MenuAnimation menuAnimation = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.LTR ? MenuAnimation.SHOWUP_TOP_RIGHT : MenuAnimation.SHOWUP_TOP_LEFT;
        setupCategoryMenu();
        powerMenu = new PowerMenu.Builder(this.mContext).setAnimation(menuAnimation)
                .setMenuRadius(4f)
                .setMenuShadow(4f)
                .setTextColor(ContextCompat.getColor(this.mContext, R.color.common_black_33_color))
                .setSelectedTextColor(ContextCompat.getColor(this.mContext, R.color.common_pink_color))
                .setMenuColor(-1).setSelectedMenuColor(-1).setHeight(260)
                .build();
        // The background is set transparent after build, so only the rounded, shadowed menu body
        // is drawn.
        powerMenu.setBackgroundColor(ContextCompat.getColor(this.mContext, android.R.color.transparent));
        // scrollListener decides when the back-to-top button shows. The BottomBarScrollListener
        // added below is a separate listener on the same list.
        refreshView.getRecyclerView().addOnScrollListener(scrollListener);
        HashMap<String, String> params = buildParams(null);
        // buildParams fills the first request with the defaults (cid 8, sort 0). The same
        // paramsProcessor is handed over so later page loads rebuild their parameters from current
        // state.
        RequestDispatcher requestDispatcher = ApiRequests.getDealsDisplay(mContext, params, dealsCallback, paramsProcessor);
        refreshView.loadFirstPage(requestDispatcher);
        refreshView.getRecyclerView().addOnScrollListener(new BottomBarScrollListener(this.bottomBar));

        // 埋点
        ExposureTracker.attach(refreshView.getRecyclerView(), getRouter(), "FlashDealsProductList");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the category row has extra handling here; ClickTracker below records every click,
        // this one included.
        if (id == R.id.layout_category) {
            onMenuAction(1);

            GaEventTracker.trackFlashDealsCateClick();
        }
        ClickTracker.trackClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof CartLoadedEvent) {
            this.bottomBar.refreshCartBadge();
        } else if (event instanceof CurrencyBean) {
            if (refreshView != null){
                refreshView.clearAndRefresh();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sort popup first, then the open category drop-down, and only finishes
        // the screen through super when neither is showing. getChildAt(1) is checked because
        // setupCategoryMenu uses that child as the drop-down's container.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.powerMenu != null && this.powerMenu.isShowing()) {
                dismissPowerMenu();
                return true;
            } else if (categoryMenu.getChildAt(1) != null && categoryMenu.isMenuShowing()) {
                categoryMenu.closeMenu();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flash_deal, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The sort action always starts out hidden here; updateSortMenuVisibility shows it once
        // page 1 has delivered a non-empty sort list.
        MenuItem item = menu.findItem(R.id.actionSort);
        if (item != null) item.setVisible(false);
        return true;
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // The click is tracked after finish() is called.
        finish();
        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the sort popup and returns true so the toolbar does not handle the item further.
        // Both paths record the menu click.
        if (id == R.id.actionSort) {
            onMenuAction(2);

            GaEventTracker.trackFlashDealsSortClick();
            ClickTracker.trackMenuItemClick(this,item);
            return true;
        }

        boolean b = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this,item);
        return b;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the badge reflects cart changes made on other screens.
        bottomBar.refreshCartBadge();
    }

    // 1: toggle the category drop-down, 2: show the sort popup
    private void onMenuAction(int action) {
        if (action == 1) {
            // The sort popup is dismissed so both menus are never open at once.
            dismissPowerMenu();
            if (menuOpen) {
                categoryMenu.switchMenu(-1);
            } else {
                int start = 0;
                ArrowAnimator.animateUp(this.mContext, arrowImage);
                // Index 0 is the only view given to setViewList, which is the category list.
                categoryMenu.switchMenu(start);
                menuOpen = true;
            }

        } else if (action == 2) {
            // Opening the sort popup closes the category drop-down if it is open.
            if (menuOpen) {
                categoryMenu.switchMenu(-1);
            }
            int widthMargin;
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.LTR) {
                // LTR and RTL give offsets of equal size and opposite sign. With a display width
                // of 1080 and getContentViewWidth() at 400, LTR gives 680 and RTL gives -680.
                widthMargin = DisplayUtils.getDisplayWidth(this.mContext) - powerMenu.getContentViewWidth();
            } else {
                widthMargin = powerMenu.getContentViewWidth() - DisplayUtils.getDisplayWidth(this.mContext);
            }
            // The negative y offset of one toolbar height moves the popup up from below the
            // toolbar, so it covers the toolbar instead of hanging under it.
            powerMenu.showAsDropDown(toolbar, widthMargin, -toolbar.getHeight());
        }
    }

    private void dismissPowerMenu() {
        if (this.powerMenu != null) {
            this.powerMenu.dismiss();
        }
    }

    /**
     * Reuses and clears the map it is given, so the request dispatcher's map carries only these
     * keys. With default state on page 1 it yields page=1, size=16, next=0, cid=8, sort=0,
     * is_newBanner=1.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        // The page number comes from the refresh view, so each page request gets its own index
        // without this class counting pages.
        map.put("page", refreshView.getPageIndex() + "");
        map.put("size", "16");
        map.put("next", "0");
        map.put("cid", categoryId + "");
        map.put("sort", sortId + "");
        map.put("is_newBanner", "1");
        return map;
    }

    private void setupCategoryMenu() {
        // The container is passed only for layout parameters; attachToRoot is false because
        // setViewList below hands the view to the drop-down.
        RecyclerView categoryRecyclerView = (RecyclerView) LayoutInflater.from(this.mContext).inflate(R.layout.layout_recycler_view_limit, (ViewGroup) categoryMenu.getChildAt(1), false);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.categoryAdapter = new CategoryAdapter(this.mContext, this.mCategories);
        this.categoryAdapter.setOnCategoryClickListener(new CategoryClickListener() {
            @Override
            public void onCategoryClick(FlashDealsBean.Category category) {
                // Looks the clicked category up by id; if no id matches, categoryIndex keeps its
                // previous value.
                for (int i = 0; i < mCategories.size(); i++) {
                    if (mCategories.get(i).categories_id == category.categories_id) {
                        categoryIndex = i;
                        break;
                    }
                }

                // reset title category
                categoryText.setText(category.categories_name);

                //reset catgory id
                categoryId = category.categories_id;
                //clear data and reload data
                refreshView.clearAndRefresh();
                //close cate menu
                categoryMenu.switchMenu(-1);


            }
        });
        // Closing the drop-down by any route ends in onMenuClosed, which is where menuOpen is
        // reset and the arrow turned back down.
        categoryMenu.setCloseMenuListener(() -> onMenuClosed());


        List<View> viewList = new ArrayList<>();
        viewList.add(categoryRecyclerView);
        categoryRecyclerView.setAdapter(this.categoryAdapter);
        // The category adapter and list are set up once here; later responses only replace the
        // adapter's contents through setCategories.
        categoryMenu.setViewList(viewList);
    }

    private void onSortSelected(int position, PowerMenuItem powerMenuItem) {
        //refresh data
        sortIndex = position;
        // sortIndex takes the position even when it is out of range, but sortId changes only for a
        // valid position. An invalid pick therefore reloads with the previous sort.
        if (sortIndex >= 0 && sortIndex < mSortLists.size()) {
            sortId = mSortLists.get(sortIndex).sortID;
        }

        // Reloads from the first page so the new sort applies to every row, then closes the popup.
        refreshView.clearAndRefresh();
        powerMenu.dismiss();
    }

    private void onMenuClosed() {
        menuOpen = false;
        ArrowAnimator.animateDown(this.mContext, arrowImage);
    }

    RequestCallback<List<HomeListBean>> dealsCallback = new RequestCallback<List<HomeListBean>>() {
        @Override
        public void onSuccess(List<HomeListBean> data, ApiResult result) {
            // A null list is treated like an empty one, so the empty-state branch below handles
            // both.
            if (data == null)
                data = new ArrayList<>();

            adapter.setItems(data);

            // The size is read back from the adapter, so the check reflects what the adapter holds
            // after setItems.
            if (adapter.getItems().size() == 0) {
                refreshView.setState(PullToRefreshResultType.EMPTY);
                //load empty data
                try {
                    // result.tip is parsed as the raw response JSON. If its result object carries
                    // tmp_msg, the header is hidden and that text becomes the empty-state message;
                    // otherwise the empty state keeps its default message.
                    JSONObject jsonObject = new JSONObject(result.tip);
                    JSONObject resultObject = jsonObject.optJSONObject("result");
                    if (resultObject != null && resultObject.has("tmp_msg")) {
                        //update header
                        bannerImage.setVisibility(View.GONE);
                        layoutDeals.setVisibility(View.GONE);
                        //set emtpy message
                        refreshView.setEmptyMessage(resultObject.optString("tmp_msg"));
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }

            } else {
                // The field starts non-null; this check only re-creates it if it has been set to
                // null.
                if (flashDealsBean == null)
                    flashDealsBean = new FlashDealsBean();
                //parser category
                try {
                    JSONObject jsonObject = new JSONObject(result.tip);
                    JSONObject resultObject = jsonObject.optJSONObject("result");

                    // Categories and sort options are read only on page 1, so later pages never
                    // reset the menus or the user's selection.
                    if (refreshView.getPageIndex() == 1 && resultObject.has("allCategoryNew")) {
                        List<FlashDealsBean.Category> categories = JsonUtils.fromJsonList(resultObject.optString("allCategoryNew"), FlashDealsBean.Category.class);
                        if (categories != null && categories.size() > 0) {
                            mCategories.clear();
                            mCategories.addAll(categories);
                            // The previously chosen index is passed in so the same row stays
                            // highlighted after the list is replaced.
                            categoryAdapter.setCategories(categories,categoryIndex);
                        }
                    }


                    if (refreshView.getPageIndex() == 1 && resultObject.has("sortList")) {
                        List<FlashDealsBean.SortList> sortLists = JsonUtils.fromJsonList(resultObject.optString("sortList"), FlashDealsBean.SortList.class);
                        if (sortLists != null && sortLists.size() > 0) {
                            mSortLists.clear();
                            mSortLists.addAll(sortLists);

                            //update sort
                            List<PowerMenuItem> items = new ArrayList<>();
                            for (FlashDealsBean.SortList item : mSortLists) {
                                items.add(new PowerMenuItem(item.sortName, false));
                            }

                            powerMenu.clearItems();
                            powerMenu.addItemList(items);

                            // The popup is at least 160 scaled by language wide. It is widened
                            // only when its measured content is narrower, and never shrunk.
                            int wi = LanguageUtils.scaleByLanguage(mContext, 160);
                            if (powerMenu.getContentViewWidth() < wi) {
                                powerMenu.setWidth(wi);
                            }
                            // Keeps the highlighted position valid against the new list. If an
                            // earlier list had 4 options with index 3 chosen and the new list has
                            // 2, the highlight falls back to 0.
                            if (sortIndex < 0 || sortIndex >= mSortLists.size()) {
                                sortIndex = 0;
                            }
                            powerMenu.setSelectedPosition(sortIndex);

                            // Passing false makes the sort action visible, because
                            // updateSortMenuVisibility sets visibility to the opposite of its
                            // argument.
                            updateSortMenuVisibility(false);
                        }
                    }

                    //parser header
                    if (refreshView.getPageIndex() == 1) {
                        flashDealsBean.end_time = resultObject.optString("end_time");
                        flashDealsBean.start_time = resultObject.optString("start_time");
                        // Scaled by 1000 because CountdownView.start takes milliseconds; a value
                        // of 3600 becomes 3600000, one hour. startTime records when that value was
                        // read.
                        flashDealsBean.timeplace = resultObject.optInt("timeplace") * 1000;
                        flashDealsBean.startTime = System.currentTimeMillis();

                        flashDealsBean.banners_image = resultObject.optString("banners_image");
                    }

                    //render
                    renderHeader(flashDealsBean);
                } catch (Exception e) {
                    // Parse failures are logged together with the full raw response so the payload
                    // can be inspected.
                    Logger.error(e.toString());
                    EventTracker.logCatchExceptionLog("FlashDeals", e.getMessage() + " detail:" + result.tip);
                }
            }
            // 埋点
            RecManager.forActivity(FlashDealsActivity.this).track("view");
        }

        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onFailure(ApiResult error, Throwable e) {
            // Failures only show the error's extra info as a toast; the list keeps whatever it
            // already holds.
            ToastUtils.showLongToastApp(error.extraInfo);
        }
    };

    /**
     * Called by the dispatcher for each request. It writes the current page, category and sort
     * into the dispatcher's own map and returns that map.
     */
    public RequestDispatcher.ParamsProcessor paramsProcessor = (map) -> {
        buildParams(map);
        return map;
    };


    private void renderHeader(FlashDealsBean flashDealsBean) {
        // Skips all view updates once the activity is no longer alive, because responses can
        // arrive after the screen has closed.
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        // The banner is hidden first and shown again at the end only when a banner URL is present,
        // so a response without one leaves no stale image.
        bannerImage.setVisibility(View.GONE);
        layoutDeals.setVisibility(View.VISIBLE);
        // The countdown is restarted and the label restored only for page 1. Later pages redraw
        // the header without resetting the timer.
        if (refreshView.getPageIndex() == 1) {
            countdownView.setVisibility(View.VISIBLE);
            currentDealsText.setText(currentDealsLabel);
            countdownView.start(flashDealsBean.timeplace);
            // For the it-IT locale the label is hidden while the countdown runs and shown again by
            // countdownListener once it ends.
            if (AppState.getInstance().locale.equals("it-IT")) {
                currentDealsText.setVisibility(View.GONE);
            } else {
                currentDealsText.setVisibility(View.VISIBLE);
            }
        }

        // The category row is shown only when at least one category has been loaded.
        if (mCategories == null || mCategories.size() == 0) {
            categoryText.setVisibility(View.GONE);
        } else {
            categoryText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(flashDealsBean.banners_image)) {
            // The same drawable serves as the placeholder, error and fallback image.
            ImageLoader2.loadWithPlaceholders(bannerImage.getContext(), flashDealsBean.banners_image, bannerImage,
                    R.drawable.bg_flash_deals_current, R.drawable.bg_flash_deals_current, R.drawable.bg_flash_deals_current);
            bannerImage.setVisibility(View.VISIBLE);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The button is updated only when the adapter holds more than 10 items. It shows once
            // the last visible row is past position 8, the tenth row or later, and hides
            // otherwise. With 10 or fewer items its state is left as it was.
            if (adapter.getItems().size() > 10) {
                if (layoutManager.findLastVisibleItemPosition() > 8) {
                    bottomBar.showTopView();
                } else {
                    bottomBar.hideTopView();
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * When the timer runs out, the countdown is hidden and the label changes to the "over" text.
     * For it-IT this is the point where the label becomes visible.
     */
    private CountdownView.OnCountdownEndListener countdownListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            countdownView.setVisibility(View.GONE);
            currentDealsText.setText(getString(R.string.flash_deals_was_over));
            if (AppState.getInstance().locale.equals("it-IT")) {
                currentDealsText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reads the toolbar's own menu, and does nothing if the sort item has not been inflated yet.
     */
    private void updateSortMenuVisibility(boolean enable) {
        Menu menu = toolbar.getMenu();
        if (menu.findItem(R.id.actionSort) != null) {
            menu.findItem(R.id.actionSort).setVisible(!enable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here prevents the end listener from firing and touching views
        // after the activity is destroyed.
        if (countdownView != null) {
            countdownView.stop();
        }
    }
}
