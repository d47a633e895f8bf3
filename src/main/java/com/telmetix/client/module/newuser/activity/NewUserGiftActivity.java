/*
 * Runs a new-user gift screen with a horizontal row of coupons above a two-column feed of
 * recommended items that loads one page at a time. init reads the optional visit_page extra and
 * calls loadGift, and the gift callbacks drive everything after that. giftCallback's onStart
 * requests the first recommendation page and turns on load-more. Its onSuccess stores the
 * response, binds the coupons and may show a congratulation popup. loadMoreListener and
 * recommendCallback then page the feed ten items at a time. The stored giftBean is shared by the
 * rules dialog, the popup and the analytics calls, and every callback uses binding and both
 * adapters, so initViews and initListeners must have run before init starts loading.
 */
package com.telmetix.client.module.newuser.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.newuser.helper.AppBarStateChangeListener;
import com.telmetix.client.module.order.bean.NewUserGiftBean;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.views.NewUserGiftView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CollectionUtils2;
import app.util.ToastUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.tracking4.GaEventTracker;

import app.databinding.ListPageBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.RequestCallback;

import apiresult.ApiResult;
import apiresult.PageInfo;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.ServerConfig;
import app.deeplink.UrlLauncher;
import app.decoration.HalfSpacingDecoration;
import app.dialog.GiftRuleDialog;
import app.gift.NewUserCouponAdapter2;
import app.gift.NewUserRecommendAdapter;
import app.recommend.RecManager;
import app.tracking2.Analytics;
import newuser.popup.NewUserUsePopup;
import renveno.visualanalytics.ClickTracker;
import refresh.LoadingStatusProvider;
import refresh.ReconnectListener;

public class NewUserGiftActivity extends BaseActivity {

    private ListPageBinding binding;
    /**
     * Holds the visit_page intent extra and is passed as-is to the gift request; it stays null
     * when the screen is opened without that extra, as start does.
     */
    private String visitPage;
    private NewUserCouponAdapter2 couponAdapter;
    private NewUserRecommendAdapter recommendAdapter;

    /**
     * The last non-null gift response; it stays null until the first success, so the rules dialog
     * and the popup's use click check it before reading it.
     */
    private NewUserGiftBean giftBean;
    /**
     * Created the first time the rules are shown and reused after that, with its message reset on
     * each show.
     */
    private GiftRuleDialog rulesDialog;
    /**
     * Assigned only in initListeners, and only when the layoutTitle view is a Toolbar; otherwise
     * it stays null.
     */
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    private void loadGift() {
        // Puts the feed into its loading state before the request goes out, and the gift callbacks
        // move the screen on from there.
        binding.refreshPageView.setState(PullToRefreshResultType.LOADING);
        ApiRequests.getOrderGift(mContext, visitPage, giftCallback);
    }

    RequestCallback<NewUserGiftBean> giftCallback = new RequestCallback<NewUserGiftBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // Reads the current page index from refreshPageView, so a retry after a failure does
            // not append a second first page or a second title row.
            if (recommendAdapter.getDataCount() == 0) {
                loadRecommend(binding.refreshPageView.getPageIndex());
            }
            // Load-more is attached only here, so the feed cannot page until a gift request has
            // started.
            binding.refreshPageView.getRecyclerView().setOnLoadMoreListener(loadMoreListener);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            binding.statusView.setFailureMessage(apiResult.extraInfo);
            binding.statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
            // When the failed result carries httpStatus 20001, the stored login flag is cleared
            // and the login screen is opened, on top of the failure message already shown.
            if (apiResult.httpStatus == 20001) {
                new UserPrefs(mContext).setLoggedIn(false);
                LoginActivity.launch(mContext);
            }
        }

        @Override
        public void onSuccess(NewUserGiftBean giftBean, ApiResult apiResult) {
            // A null body returns before anything is stored, so the status view never moves to
            // LOAD_SUCCESS for that response.
            if (giftBean == null) return;
            NewUserGiftActivity.this.giftBean = giftBean;
            // The rules menu item is only ever made visible here, when the rules text is
            // non-empty; nothing in this class hides it again.
            if (!TextUtils.isEmpty(giftBean.rulesContent)) {
                setRulesMenuVisible(true);
            }

            bindGift(giftBean);
            binding.statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);

            if (giftBean != null) {
                GaEventTracker.trackEnterOrderPage(NewUserGiftActivity.this.giftBean.task);
                // A non-empty push_key extra marks entry from a push and sends one extra tracking
                // event on top of the enter-page event.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("push_key"))) {
                    GaEventTracker.trackOrderGiftPushEnter(NewUserGiftActivity.this.giftBean.task);
                }
            }
            RecManager.forActivity(NewUserGiftActivity.this).track("view");

        }
    };

    RequestCallback<ArrayList<HomeListBean>> recommendCallback = new RequestCallback<ArrayList<HomeListBean>>() {

        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(ArrayList<HomeListBean> data, ApiResult result) {
            // With no page info, pageSize stays 0. The FOOTER_DEFAULT just set is then replaced by
            // FOOTER_END_EMPTY, because 0 is below 10.
            int pageSize = 0;
            PageInfo pageInfo = result.errorInfo;
            if (pageInfo == null) {
                binding.refreshPageView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            } else {
                pageSize = pageInfo.getCount();
            }
            // 10 matches the pageSize sent by loadRecommend, so a short page counts as the last
            // one. For example, a count of 7 ends the list, while a count of 10 leaves load-more
            // open.
            if (pageSize < 10) {
                //已经全部加载完了
                binding.refreshPageView.getRecyclerView()
                        .setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            } else {
                //加载更多
                binding.refreshPageView.getRecyclerView()
                        .setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
            }
            // When result.position is 0 and the feed already holds items, the footer is reset to
            // default, overriding the status chosen just above.
            if (result.position == 0) {
                if (recommendAdapter.getDataCount() != 0) {
                    binding.refreshPageView.getRecyclerView()
                            .setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
                }
            }
            binding.refreshPageView.setState(PullToRefreshResultType.LOAD_SUCCESS);
            // The title string goes in only before the first batch, so the adapter ends up with
            // mixed types: one String header followed by HomeListBean items. The header is added
            // even when the first page is empty.
            ArrayList<Object> recommedList = new ArrayList<>();
            if (recommendAdapter.getDataCount() == 0) {
                recommedList.add(getString(R.string.new_user_gift_recommed_title));
            }
            if (!CollectionUtils2.isEmpty(data)) {
                recommedList.addAll(data);
            }
            // Appends rather than replaces, so each new page is added after the pages already
            // shown.
            recommendAdapter.appendItems(recommedList);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // A failed page shows the end footer rather than an error.
            binding.refreshPageView.getRecyclerView().setFooterStatus(
                    UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }

    };

    /**
     * Requests one page of recommendations with a fixed page size of 10. Both values are sent as
     * strings.
     */
    private void loadRecommend(int page) {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("page", "" + page);
        httpParams.put("pageSize", "10");
        ApiRequests.getOrderGiftRecommends(mContext, httpParams, recommendCallback);
    }

    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // The page index is raised before the request, so the first load-more asks for the
            // page after the one loaded in onStart.
            binding.refreshPageView.setPageIndex(binding.refreshPageView.getPageIndex() + 1);
            binding.refreshPageView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);

            // The request is delayed by 400 ms while the loading-more footer shows, and the page
            // index is read again when the Runnable runs.
            binding.refreshPageView.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRecommend(binding.refreshPageView.getPageIndex());
                }
            }, 400);
        }
    };

    private NewUserGiftView.CollapseClickListener collapseClickListener = new NewUserGiftView.CollapseClickListener() {
        @Override
        public void onCollapseClick(View view) {
            if (appBarLayout != null) {
                appBarLayout.setExpanded(false);
            }
        }
    };

    /**
     * Only the first three coupon positions send a tracking event; any other position sends
     * nothing.
     */
    private void trackPendingCoupon(int position) {
        switch (position) {
            case 0:
                trackClick("2283014376", "1stCoupon_PendingActivated_button_220321", "0");
                break;
            case 1:
                trackClick("2283014377", "2ndCoupon_PendingActivated_button_220321", "0");
                break;
            case 2:
                trackClick("2283014378", "3rdCoupon_PendingActivated_button_220321", "0");
                break;
        }
    }

    private NewUserCouponAdapter2.CouponActionListener couponItemListener = new NewUserCouponAdapter2.CouponActionListener() {

        @Override
        public void onButtonClick(View view, int position) {
            // The coupon is taken from the view's tag, not from the position, and a click on a
            // view with no tag is ignored.
            NewUserGiftBean.NewUserCoupon data = (NewUserGiftBean.NewUserCoupon) view.getTag();
            if (data == null) return;
            int status = data.status;
            // Status 1 uses the coupon, which also closes this screen, and status 7 is only
            // tracked. The coupon's toast is shown for every status, including after useCoupon.
            if (status == 1) {
                useCoupon(data.coupon_url, position);
            } else if (status == 7) {
                trackPendingCoupon(position);
            }
            ToastUtils.showLongToastApp(data.toast);
        }

        @Override
        public void onRuleClick() {
            trackClick("2283014380", "allcoupon_Mycouponlist_Character_220321", "1");
            // Opens the coupon list and closes this screen, so going back does not return here.
            MyCouponsAct.Companion.start(NewUserGiftActivity.this.mContext);
            finish();
        }

        @Override
        public void onHelpClick() {
            trackClick("2283014379", "allcoupon_QuestionMark_button_220321", "0");
            showRulesDialog();
        }
    };

    @Override
    protected void initViews() {
        // Creates the binding that every other method and callback reads, so this must run before
        // any of them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_user_gift);
    }

    @Override
    protected void initData() {
        // Because toolbar is set only in initListeners, the navigation click is wired only if that
        // ran first and found a Toolbar.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener((view) -> onNavigationClick(view));
        }
        binding.statusView.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                // Retrying reloads the gift, whose onStart requests the recommendation page only
                // while none has been loaded yet.
                loadGift();
            }
        });
        // Routes title clicks to onClick, which branches on the view id.
        binding.titleView.setOnClickListener(this);
    }

    private void trackClick(String eventId, String eventKey, String jump) {
        // Each event carries the orderGift category, the caller's key as its label, and the
        // caller's "is jump" value.
        Analytics.createRequest(eventId, getRouter())
                .addParam("category", "orderGift")
                .setLabel(eventKey)
                .addParam("is jump", jump)
                .send();
    }

    @Override
    protected void initListeners() {
        View title = findViewById(R.id.layoutTitle);
        if (title instanceof Toolbar) {
            toolbar = (Toolbar) title;
        }
        // This is cast and used without a null check, so the layout must contain an AppBarLayout
        // with the id appbar.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.title_new_user_gift);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int i, State state) {
                // Passes the app bar offset to the feed view and draws the toolbar shadow only
                // when the bar is fully collapsed.
                binding.refreshPageView.setVerticalOffset(i);
                boolean collapsed = state == State.COLLAPSED;
                StatusBarUtils.setToolbarShadow(appBarLayout, toolbar, collapsed);
            }
        });

        recommendAdapter = new NewUserRecommendAdapter(mContext);
        // Two staggered columns with 12dp spacing; the fractional dimension is truncated to whole
        // pixels by the int cast.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        int recommendSpacing = (int) mContext.getResources().getDimension(R.dimen.dp_12);
        HalfSpacingDecoration decoration = new HalfSpacingDecoration(mContext,
                ContextCompat.getColor(mContext, android.R.color.transparent),
                recommendSpacing);
        binding.refreshPageView.getRecyclerView().addItemDecoration(decoration);
        binding.refreshPageView.getRecyclerView().setLayoutManager(manager);
        binding.refreshPageView.getRecyclerView().setAdapter(recommendAdapter);
        // Swipe-to-refresh is turned off, so the feed only grows through load-more paging.
        binding.refreshPageView.getLayoutSwipeRefresh().setEnabled(false);
        binding.refreshPageView.applyLoadingView(new LoadingStatusProvider() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_loading_top;
            }
        }, mContext.getString(R.string.telmetix_loading));

        // The footer is enabled so the footer statuses set by the recommendation callbacks have a
        // row to show in.
        recommendAdapter.enableFooter();

        HalfSpacingDecoration couponSpacing = new HalfSpacingDecoration(mContext,
                ContextCompat.getColor(mContext, android.R.color.transparent),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)
        );
        // Coupons scroll sideways in a single row, spaced with 8dp.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.addItemDecoration(couponSpacing);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        couponAdapter = new NewUserCouponAdapter2(mContext);
        couponAdapter.setActionListener(couponItemListener);
        binding.recyclerView.setAdapter(couponAdapter);
    }

    private void setRulesMenuVisible(boolean rulesEnable) {
        // Needs a non-null toolbar. The item lookup guards against a menu that has not been
        // inflated yet, and in that case the call does nothing.
        Menu menu = toolbar.getMenu();
        if (menu.findItem(R.id.actionRules) != null) {
            menu.findItem(R.id.actionRules)
                    .setVisible(rulesEnable);
        }
    }

    @Override
    protected void init() {
        if (getIntent().hasExtra("visit_page")) {
            visitPage = getIntent().getStringExtra("visit_page");
        }
        loadGift();
    }

    private void bindGift(NewUserGiftBean data) {
        if (data == null) {
            return;
        }
        if (data.coupons != null) {
            couponAdapter.setItems(data.coupons);
        }
        if (data.showCongratulation != null) {
            // The congratulation popup is posted 100 ms later on the feed view, which is also its
            // anchor, instead of being shown straight from the callback.
            binding.refreshPageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGetCouponDialog(data.showCongratulation);
                }
            }, 100L);
        }
        recommendAdapter.setSourceType(data.task);
        // A positive task scrolls the coupon row to index task - 1. For example, task 2 brings the
        // second coupon into view, while 0 or less leaves the row where it is.
        if (data.task > 0) {
            binding.recyclerView.scrollToPosition(data.task - 1);
        }
    }

    private void useCoupon(String url, int position) {
        // Tracks only positions 0 to 2. It then opens the coupon's URL, or the coupon list when
        // the URL is empty, and finishes in either case.
        switch (position) {
            case 0:
                trackClick("2283014373", "1stCoupon_ToUseIt_button_220321", "1");
                break;
            case 1:
                trackClick("2283014374", "2ndCoupon_ToUseIt_button_220321", "1");
                break;
            case 2:
                trackClick("2283014375", "3rdCoupon_ToUseIt_button_220321", "1");
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            UrlLauncher.openUrlSilently(mContext, url);
        } else {
            MyCouponsAct.Companion.start(mContext);
        }
        finish();
    }

    private void tintRulesMenuItem(Menu menu) {
        MenuItem rulesItem = menu.findItem(R.id.actionRules);
        // Recolors the whole title, from 0 to its length. This needs the inflated menu to contain
        // actionRules, or rulesItem is null.
        SpannableString spannable = new SpannableString(rulesItem.getTitle());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.product_event_color));
        spannable.setSpan(colorSpan, 0, rulesItem.getTitle().length(), 0);
        rulesItem.setTitle(spannable);
    }

    private void showGetCouponDialog(NewUserGiftBean.NewUserCoupon coupon) {
        // A new popup is built on each call. Its use click collapses the app bar, dismisses the
        // popup and tracks the task only if a gift has loaded.
        NewUserUsePopup popup = new NewUserUsePopup(mContext, binding.refreshPageView);
        popup.setCoupon(coupon, new NewUserUsePopup.CouponUseListener() {
            @Override
            public void onUseClick(View v) {
                trackClick("2283014383", "GetCoupon_ToUseIt_button_220321", "1");
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false);
                }
                popup.dismiss();
                if (giftBean != null) {
                    GaEventTracker.trackTaskFinishUseClick(giftBean.task);
                }
            }
        });
        popup.show();
    }

    private void showRulesDialog() {
        // Does nothing until a gift with non-empty rules text has loaded, so a help click before
        // then is silently ignored.
        if (giftBean != null && !TextUtils.isEmpty(giftBean.rulesContent)) {
            if (rulesDialog == null) {
                rulesDialog = new GiftRuleDialog();
            }
            rulesDialog.setMessage(giftBean.rulesContent);
            rulesDialog.show(getSupportFragmentManager(), "NewUserGiftThreeOrdersRuleDialog");
            GaEventTracker.trackOrderGiftRulesClick(giftBean.task);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the coupon adapter's timer when the screen is destroyed; this relies on
        // initListeners having created couponAdapter.
        couponAdapter.stopTimer();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Go shopping opens the main tab and closes this screen, while the cart button opens
            // the cart and keeps this screen open underneath.
            case R.id.btn_go_shopping:
                trackClick("2283014371", "top_title_GoShopping_220321", "1");
                MainTabActivity.start(mContext);
                finish();
                break;

            case R.id.layoutShopcart:
                ShopCartActivity.start(mContext);
                break;
            case R.id.rules: {
                // Opens the rules web page at a path built by ServerConfig and sends a free-gift
                // tracking event.
                WebViewActivity.launchWeb(mContext, mContext.getString(R.string.free_gift_dialog_rules),
                        ServerConfig.buildMobileUrl("/fg-rule.html"), "");
                GaEventTracker.trackFreeGiftEvent("FreegiftRulesClick");
            }
            break;

            case R.id.tvTaskTitle: {
                MyOrderActivity.start(mContext);
            }
            break;

        }
        // Runs after the switch for every click, including ids that match no case.
        ClickTracker.trackViewClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always returns true, so the menu is shown as inflated, with its visibility controlled by
        // setRulesMenuVisible.
        return true;
    }

    // 加载menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_user_gift, menu);
        // The rules title is recolored each time the menu is created.
        tintRulesMenuItem(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rules item is tracked and the dialog shown, but super still runs and its result is
        // returned unchanged.
        if (item.getItemId() == R.id.actionRules) {
            trackClick("2283014372", "top_rule_button_220321", "0");
            showRulesDialog();
        }
        boolean b = super.onOptionsItemSelected(item);

        ClickTracker.trackMenuItemClick(this, item);
        return b;
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        // Finishes before sending the click event; the event is still sent, since finish does not
        // stop this method.
        finish();
        ClickTracker.trackViewClick(v);
    }

    public static void start(Context context) {
        // Starts the screen with no extras, so visitPage stays null and no push entry event is
        // sent.
        context.startActivity(new Intent(context, NewUserGiftActivity.class));
    }
}
