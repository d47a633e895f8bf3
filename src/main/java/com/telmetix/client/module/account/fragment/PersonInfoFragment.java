/*
 * Builds the account page as one recycler view. The page shows a user header, optional gift,
 * affiliate and fun-ways blocks, a fixed service grid, an optional promotion banner, and then
 * pages of recommended products added below. initListeners first builds the rows from the saved
 * user, then loadAccountData fetches the account center. A successful fetch stores accountBean,
 * updates the saved user and rebuilds the rows through refreshData and buildItems. Each rebuild
 * may also open the GDPR policy dialog and the satisfaction-survey popup. The recommendation pages
 * build up in mList, which pageIndex tracks, so a rebuild can append them again. EventBus events
 * and onResume trigger the same rebuild or reload paths.
 */
package com.telmetix.client.module.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.HistoryBrowsingActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.account.adapter.PersonAdapter;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.account.bean.PersonGridBannerBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.account.view.GdprPolicyDialog;
import com.telmetix.client.module.account.view.SatisfactionSurveyPopup;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.rate.activity.AppSuggestionActivity;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;
import com.telmetix.client.module.settings.activity.LanguageActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.webview.utils.WebType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking2.Analytics;
import app.api.ApiRequests;
import apiresult.ApiResult;
import page.AppContext;
import ui.fragment.BaseFragment;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.config.AppState;
import app.config.ServerConfig;
import app.decoration.GroupSpacingDecoration;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import event.AccountRefreshEvent;
import event.AccountUpdateEvent;
import event.AvatarUpdateEvent;
import event.LoginSuccessEvent;
import event.StoreParameters;
import event.UserInfoChangedEvent;
import exposure2.ExposureTracker;
import ui.banner.AutoScrollHelper;
import ui.banner.StatusBarHelper;
import app.home.presenter.HomeView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.logging.Logger;
import app.feed.NotificationHelper;
import app.popup.DismissListener;
import app.popup.OutsideClickListener;
import app.account.SatisfactionPrefs;
import app.account.UserPrefs;
import app.pushsettings.PushSettingsStore;
import app.recommend.RecManager;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import chat.ChatErrorHandler;
import chat.ContactIntent;
import app.context.LibKit;
import app.tracking4.GaEventTracker;
import url.UrlParams;
import app.util.CollectionUtils2;
import app.util.CookieUtils;
import app.util.DialogUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoFragment extends BaseFragment implements HomeView {

    private View rootLayout;
    private UltimateRecyclerView personRecyclerView;
    private View statusBarLayout;
    private PersonAdapter personAdapter;
    /**
     * Created only in initListeners, so it is null before that point; every caller checks for null
     * first.
     */
    private AutoScrollHelper orderTimingHelper;
    private StatusBarHelper statusBarHelper;
    private View openNotifyTipLayout;
    private ImageView closeOpenNotifyIv;
    private TextView openNotifyTipButton;

    private ConstraintLayout npsLayout;
    private ImageView npsCloseIv;
    private TextView npsOpenTv;
    /**
     * Holds the last successful account-center response. It stays null until the first load
     * succeeds, and each use in this class checks for null or runs only after such a check.
     */
    private AccountBean accountBean;
    private GdprPolicyDialog privacyPolicyDialog;
    /**
     * Cached once loadPrivacyPolicy finds a URL, so later rebuilds can show the dialog without
     * fetching again.
     */
    private String privacyPolicyUrl;
    /**
     * Non-null while a survey popup exists; shouldShowNps refuses to build another until
     * onNpsFinished clears it.
     */
    private SatisfactionSurveyPopup npsDialog;
    /**
     * Set when the survey should appear but the fragment is not visible; refreshOnVisible consumes
     * it and retries.
     */
    private boolean npsPending = false;
    /**
     * Becomes false only after a successful load reaches refreshData while the fragment is
     * attached. Until then, each success posts the account and login events again.
     */
    private boolean firstLoad = true;
    /**
     * 1-based page number of the recommendation list; load-more increments it and a currency
     * change resets it to 1.
     */
    protected AtomicInteger pageIndex = new AtomicInteger(1);
    /**
     * Every recommendation loaded so far across pages, kept so that buildItems can append them
     * again after replacing the top rows.
     */
    private final ArrayList<HomeListBean> mList = new ArrayList<>();

    /**
     * Handles taps inside the header row: the VIP icon opens the VIP center page and sends an
     * analytics event, and the confirm-email link sends a confirmation request.
     */
    private PersonAdapter.IndexClickListener indexClickListener = new PersonAdapter.IndexClickListener() {
        @Override
        public void onIndexClick(View view) {
            int id = view.getId();
            if (id == R.id.ivVipLevel) {
                WebViewActivity.launchWithType(
                        context, "", ServerConfig.buildMobileUrl("/account/vip-center.html?showRules=1"), "", WebType.WEB);
                Analytics.createRequest("21361024744", getRequestManager())
                        .put("category", "accountSettings")
                        .put("is_jump", "2")
                        .put("site", "Android")
                        .setElement("top_myvip_icon_211228")
                        .send();
            } else if (id == R.id.tvConfirmEmail) {
                // The loader shown here is closed again in the request's onStart callback.
                loader.show();
                ApiRequests.sendConfirmEmail(context, new RequestCallback<String>() {
                    @Override
                    public void onStart(ApiResult apiResult) {
                        loader.dismiss();
                    }

                    @Override
                    public void onSuccess(String result, ApiResult apiResult) {
                        // getString needs an attached fragment, so a reply that arrives after
                        // detach is dropped before any resource lookup.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // The dialog text comes from the "result" key of apiResult.tip parsed
                            // as JSON, not from the callback's String argument; a missing key
                            // gives an empty message.
                            JSONObject rootJson = new JSONObject(apiResult.tip);
                            final String data = rootJson.optString("result");
                            DialogUtils.showInfoDialogString(
                                    context, getString(R.string.dialog_info),
                                    data,
                                    getString(R.string.dialog_iknow), null
                            );
                        } catch (JSONException e) {
                            Logger.error(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(ApiResult mResult, Throwable error) {
                        ToastUtils.showLongToastApp(mResult.extraInfo);
                    }
                });

                // Tracked on every tap, whatever the outcome of the request.
                GaEventTracker.trackVerifyEmailTipsClick();
            }
        }
    };

    /**
     * Dispatches grid taps by code. Codes 4, 6, 3 and 7 match the types buildItems sets on the
     * service entries, and 14 and 16 have no case, so they do nothing here. Screens that need an
     * account go through LoginManager2 with the target activity's name, and their analytics run
     * only in the login onSuccess callback. The other cases open their screen at once and track
     * immediately.
     */
    private PersonAdapter.ItemClickListener itemClickListener = new PersonAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int index) {
            switch (index) {
                case 1:
                    LoginManager2.getInstance()
                            .login(new ContactIntent(context, MyOrderActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackMyOrdersMenuClick();
                                        }
                                    }, new ChatErrorHandler(context));
                    break;
                case 3:
                    LoginManager2.getInstance()
                            .login(new ContactIntent(context, MyQuestionsActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackMyQuestionMenuClick();
                                        }
                                    }, new ChatErrorHandler(context));
                    break;
                case 4:
                    LoginManager2.getInstance()
                            .login(new ContactIntent(context, AddressListActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackShippingAddressMenuClick();
                                        }
                                    }, new ChatErrorHandler(context));
                    break;
                case 6:
                    HistoryBrowsingActivity.start(context);
                    GaEventTracker.trackRecentlyViewedMenuClick();
                    break;
                case 7:
                    CustomerServiceActivity.openMessenger(context);
                    GaEventTracker.trackCustomerServiceMenuClick();
                    break;
                case 8:
                    // The flip-to-win page opens in WebViewActivity; its URL travels in the login
                    // params under "webUrl".
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("webUrl",ServerConfig.buildMobileUrl("/lottery/flip_to_win.html?app=1"));
                    LoginManager2.getInstance()
                            .loginWithParams(new ContactIntent(context, WebViewActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackLotteryActivityMenuClick();
                                        }
                                    }, params, new ChatErrorHandler(context));
                    break;
                case 9:
                    LanguageActivity.Launcher.start(context);
                    GaEventTracker.trackChangeLanguageButtonClick();
                    break;
                case 11:
                    // Cases 11, 12 and 13 open the same order screen and differ only in orderType,
                    // which is 1, 2 or 3.
                    HashMap<String, Object> unpaidParams = new HashMap<>();
                    unpaidParams.put("orderType", 1);
                    LoginManager2.getInstance()
                            .loginWithParams(new ContactIntent(context, MyOrderActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackUnpaidMenuClick();
                                        }
                                    }, unpaidParams, new ChatErrorHandler(context));
                    break;
                case 12:
                    HashMap<String, Object> paymentReviewParams = new HashMap<>();
                    paymentReviewParams.put("orderType", 2);
                    LoginManager2.getInstance()
                            .loginWithParams(new ContactIntent(context, MyOrderActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackProcessingMenuClick();
                                        }
                                    }, paymentReviewParams, new ChatErrorHandler(context));
                    break;
                case 13:
                    HashMap<String, Object> shippedParams = new HashMap<>();
                    shippedParams.put("orderType", 3);
                    LoginManager2.getInstance()
                            .loginWithParams(new ContactIntent(context, MyOrderActivity.class.getCanonicalName()),
                                    new LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginUnit unit) {
                                            GaEventTracker.trackShippedMenuClick();
                                        }
                                    }, shippedParams, new ChatErrorHandler(context));
                    break;
                case 15:
                    AppSuggestionActivity.start(context);
                    GaEventTracker.trackAppSuggestionClick();
                    break;
            }
        }
    };

    /**
     * Replaces the adapter rows in a fixed order: header, free gift, affiliate data, fun-ways
     * group, service group and promotion banner. Blocks whose accountBean data is missing are
     * skipped. When called from initListeners, accountBean is still null, so only the header and
     * the fixed service entries appear.
     */
    private void buildItems(boolean closeable) {
        UserPrefs userPrefs = new UserPrefs(context);
        UserBean accountHeaderBean = userPrefs.loadUser();
        List<Object> items = new ArrayList<>();
        if (accountBean != null && accountBean.orderShippedMarquee != null) {
            // The shipped-order marquee is copied onto the saved user's bean so the header row can
            // show it.
            accountHeaderBean.orderShippedMarquee = accountBean.orderShippedMarquee;
        }
        items.add(accountHeaderBean);
        if (accountBean != null && accountBean.freeGift != null) {
            items.add(accountBean.freeGift);
        }
        if (accountBean != null && accountBean.customersInfo != null && accountBean.customersInfo.affliateData != null) {
            items.add(accountBean.customersInfo.affliateData);
        }
        if (accountBean != null && CollectionUtils2.isNotEmpty(accountBean.funWays)) {
            // GridItem is an inner class of PersonAdapter, so personAdapter must already exist;
            // initView creates it.
            PersonAdapter.GridItem funGroup = personAdapter.new GridItem();
            funGroup.title = getString(R.string.person_banner);
            funGroup.products = new ArrayList<>(accountBean.funWays);
            // gridType is computed from dimension resources (twice dp_14 here, seven times dp_4
            // for the service group), so its value scales with screen density.
            funGroup.gridType = 2 * context.getResources().getDimensionPixelSize(R.dimen.dp_14);
            items.add(funGroup);
        }

        PersonAdapter.GridItem yourService = personAdapter.new GridItem();
        yourService.title = getString(R.string.person_service);
        yourService.gridType = 7 * context.getResources().getDimensionPixelSize(R.dimen.dp_4);

        // The service entries are added in display order: address (4), history (6), questions (3),
        // help center (14, with its URL), customer service (7), and then the survey (16) only when
        // questionnaireUrl is non-empty.
        yourService.products = new ArrayList<>();
        PersonGridBannerBean shippingAddress = new PersonGridBannerBean();
        shippingAddress.setBannersRes(R.drawable.ico_mycenter_address);
        shippingAddress.setBannersTitle(getString(R.string.person_shipping_address));
        shippingAddress.setType(4);
        yourService.products.add(shippingAddress);

        PersonGridBannerBean recentlyViewed = new PersonGridBannerBean();
        recentlyViewed.setBannersRes(R.drawable.ico_mycenter_browsing_history);
        recentlyViewed.setBannersTitle(getString(R.string.person_my_browing_history));
        recentlyViewed.setType(6);
        yourService.products.add(recentlyViewed);

        PersonGridBannerBean myQuestionnaire = new PersonGridBannerBean();
        myQuestionnaire.setBannersRes(R.drawable.ico_mycenter_message);
        myQuestionnaire.setBannersTitle(getString(R.string.person_my_question));
        myQuestionnaire.setType(3);
        yourService.products.add(myQuestionnaire);

        PersonGridBannerBean helpBanner = new PersonGridBannerBean();
        helpBanner.setBannersRes(R.drawable.ico_mycenter_help_center);
        helpBanner.setBannersUrl(ServerConfig.buildMobileUrl("/help_center"));
        helpBanner.setBannersTitle(getString(R.string.person_help_center));
        helpBanner.setType(14);
        yourService.products.add(helpBanner);

        PersonGridBannerBean customerService = new PersonGridBannerBean();
        customerService.setBannersRes(R.drawable.ico_mycenter_contact);
        customerService.setBannersTitle(getString(R.string.title_customer_service));
        customerService.setType(7);
        yourService.products.add(customerService);

        if (accountBean != null && !TextUtils.isEmpty(accountBean.questionnaireUrl)) {
            PersonGridBannerBean surveyBanner = new PersonGridBannerBean();
            surveyBanner.setBannersRes(R.drawable.ico_mycenter_suggestion);
            surveyBanner.setBannersTitle(getString(R.string.customer_survey));
            surveyBanner.setBannersUrl(accountBean.questionnaireUrl);
            surveyBanner.setType(16);
            yourService.products.add(surveyBanner);
        }
        items.add(yourService);

        if (accountBean != null && accountBean.promotionBanner != null) {
            items.add(accountBean.promotionBanner);
        }

        // The recommendation rows in mList are appended after the new top rows so that a rebuild
        // keeps pages already loaded.
        personAdapter.setItems(items);
        if (mList.size() != 0) {
            showHomeList(mList);
        }

        // While the GDPR flag is set, each rebuild tries the dialog again: with the cached URL
        // directly, or after loadPrivacyPolicy fetches it and calls showPrivacyDialog itself.
        AppState.getInstance().loadGdprCookies();
        if (AppState.getInstance().gdprShowPrivacy) {
            if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                showPrivacyDialog();
            } else {
                loadPrivacyPolicy();
            }
        }
        // Runs on every rebuild; showNps defers to refreshOnVisible when the fragment is hidden.
        showNps();
        // Null during the first build from initListeners because the helper is created afterwards;
        // later rebuilds pass it the current rows and the order-row id.
        if (orderTimingHelper != null) {
            orderTimingHelper.setItems(personAdapter.getItems(), R.id.rvOrder);
        }
    }

    /**
     * Shows the tip only when system notifications are off and the push settings store allows it,
     * and records the showing at once.
     */
    private void checkNotifyBanner() {
        PushSettingsStore pushSettingsStore = new PushSettingsStore(context);
        if (!NotificationHelper.areNotificationsEnabled(context) && pushSettingsStore.getShouldShowPersonalPage()) {
            openNotifyTipLayout.setVisibility(View.VISIBLE);
            markNotifyTipShown();
        }
    }

    /**
     * Reacts to each marquee step by logging the index and posting the order-tracking event onto
     * the recycler view's queue with that entry's order id.
     */
    private AutoScrollHelper.OnItemChangedListener orderTimingListener = new AutoScrollHelper.OnItemChangedListener() {
        @Override
        public void onItemChanged(int index, AccountBean.OrderShortMessage entry) {
            Logger.info("PersonOrderTimingHelper", "position: " + index);
            personRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    GaEventTracker.trackTrackingInfoShow(entry.orders_id);
                }
            });
        }
    };

    /**
     * Sends the notify-tip and survey-bar clicks to this fragment's onClick; the views come from
     * initView.
     */
    @Override
    protected void initData() {
        openNotifyTipButton.setOnClickListener(this);
        closeOpenNotifyIv.setOnClickListener(this);
        openNotifyTipLayout.setOnClickListener(this);
        npsCloseIv.setOnClickListener(this);
        npsLayout.setOnClickListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_person_info, container, false);
    }

    /**
     * Sets up the adapter with its three click listeners and a footer, a two-column vertical
     * staggered grid, spacing between groups, and exposure tracking for the list.
     */
    @Override
    protected void initView(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_view);
        statusBarLayout = rootView.findViewById(R.id.layoutStatusBar);
        openNotifyTipLayout = rootView.findViewById(R.id.open_notify_tip_layout);
        closeOpenNotifyIv = rootView.findViewById(R.id.close_open_notify_iv);
        openNotifyTipButton = rootView.findViewById(R.id.open_notify_tip_btn);

        personRecyclerView = rootView.findViewById(R.id.rvPerson);

        npsLayout = rootView.findViewById(R.id.constraint_layout_nps);
        npsCloseIv = rootView.findViewById(R.id.iv_nps_close);
        npsOpenTv = rootView.findViewById(R.id.tv_nps_open);

        personAdapter = new PersonAdapter(getHostActivity());
        personAdapter.setItemClickListener(itemClickListener);
        personAdapter.setIndexClickListener(indexClickListener);
        personAdapter.setBannerClickListener(bannerClickListener);
        personAdapter.enableFooter();
        personRecyclerView.setAdapter(personAdapter);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        personRecyclerView.setLayoutManager(gridLayoutManager);

        // getDimension returns a float pixel value; the cast drops the fraction.
        int padding = (int) context.getResources().getDimension(R.dimen.dp_12);
        GroupSpacingDecoration groupSpacingDecoration = new GroupSpacingDecoration(context, ContextCompat.getColor(context, R.color.activity_bg_color), padding);
        personRecyclerView.addItemDecoration(groupSpacingDecoration);
        ExposureTracker.bind(personRecyclerView, getRequestManager(), "account_recommend");
    }

    /**
     * Builds the rows from the saved user first, so the page has content before the network
     * answers. It then attaches the status-bar and marquee helpers, tracks the page view and
     * starts the account load.
     */
    @Override
    public void initListeners() {
        checkNotifyBanner();

        setHasOptionsMenu(true);
        buildItems(true);

        getRequestManager().bindPage(this).setModule("cube");
        RecManager.forFragment(this)
                .track("view");

        statusBarHelper = new StatusBarHelper();
        statusBarHelper.attach(getHostActivity(), statusBarLayout);
        statusBarHelper.bindRecyclerView(personRecyclerView);

        orderTimingHelper = new AutoScrollHelper(personRecyclerView);
        orderTimingHelper.setListener(orderTimingListener);
        trackPageView();
        loadAccountData();
    }

    /**
     * Reapplies the status-bar style only while attached; onResume calls it after
     * refreshOnVisible.
     */
    public void pauseStatusHelper() {
        if (!isAdded() || context == null) { return; }
        if (statusBarHelper != null) {
            statusBarHelper.applyStyle();
        }
    }

    /**
     * Only logs here.
     */
    @Override
    public void onRefresh() {
        Logger.debug("PersonInfoFragment", "startVisible");
    }

    /**
     * Runs on every resume: tracks the page, reloads account data and restarts the marquee. A
     * survey deferred while hidden is retried 300 ms later on the main thread, and showNps checks
     * all its conditions again then.
     */
    public void refreshOnVisible() {
        if (!isAdded() || context == null) { return; }
        trackPageView();

        loadAccountData();

        if (orderTimingHelper != null) {
            orderTimingHelper.start();
        }

        // accountBean is required because the popup reads its npsUrl; the flag is cleared before
        // the timer so that a second resume does not schedule it twice.
        if (npsPending && accountBean != null) {
            npsPending = false;
            Disposable disposable = io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> { showNps(); });
            // The timer subscription goes into the shared disposables container.
            disposables.add(disposable);
        }
    }

    /**
     * Public so that the host can pause the marquee; safe to call before initListeners because of
     * the null check.
     */
    public void stopOrderTiming() {
        if (orderTimingHelper != null) {
            orderTimingHelper.stop();
        }
    }

    /**
     * Routes clicks wired in initData by view id. Every click, matched or not, is then passed to
     * ClickTracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.open_notify_tip_btn == id) {
            // Asks for permission and hides the tip in the same tap, so the tip does not wait for
            // the user's answer.
            NotificationHelper.requestNotificationPermission(requireActivity());
            hideNotifyTip();
            trackBottomOpen();
        } else if (R.id.close_open_notify_iv == id) {
            hideNotifyTip();
            trackBottomClose();
        } else if (R.id.open_notify_tip_layout == id) {
            // A tap on the tip background only logs; the tip closes only through its open or close
            // buttons.
            Logger.log("click open notify tip layout");
        } else if (R.id.constraint_layout_nps == id) {
            openQuestionnaire();
        } else if (R.id.iv_nps_close == id) {
            dismissSurvey();
        }
        ClickTracker.trackClick(v);
    }

    /**
     * Stores the fromTab flag in the fragment arguments.
     */
    public static PersonInfoFragment newInstance(boolean fromTab) {
        PersonInfoFragment fragment = new PersonInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromTab", fromTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The marquee scrolls the recycler view whose view hierarchy is going away, so it is
        // stopped here.
        if (orderTimingHelper != null) {
            orderTimingHelper.stop();
        }
    }

    /**
     * One subscriber takes every event type and dispatches by class. Avatar changes update the
     * adapter directly. Account, user and store events rebuild from cached data without a request.
     * A currency change resets paging and reloads, and because mList is then empty the load's
     * onStart fetches page 1 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof AvatarUpdateEvent) {
            AvatarUpdateEvent eventModel = (AvatarUpdateEvent) event;
            personAdapter.setAvatarUrl(eventModel.value);
        } else if (event instanceof AccountRefreshEvent) {
            refreshData();
        } else if (event instanceof UserInfoChangedEvent) {
            refreshData();
        } else if (event instanceof AccountUpdateEvent) {
            AccountUpdateEvent eventModel = (AccountUpdateEvent) event;
            // Events flagged with bit 1 come from this page's own account load
            if ((eventModel.number & 1) != 1) {
                refreshData();
            }
        } else if (event instanceof StoreParameters) {
            refreshData();
        } else if (event instanceof CurrencyBean) {
            mList.clear();
            pageIndex.set(1);
            loadAccountData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup belongs to this screen, so it is closed whenever the fragment pauses.
        if (npsDialog != null) {
            npsDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page is recorded as the last page before refreshOnVisible tracks a new page
        // view.
        getRequestManager().setLastPage(getRequestManager().getCurrentPage());
        refreshOnVisible();

        pauseStatusHelper();
    }

    /**
     * Decides before the visibility check so that a hidden fragment remembers, in npsPending,
     * whether the popup is due. When shown, the popup gets the survey URL plus the join, dismiss,
     * outside-click and finish handlers.
     */
    private void showNps() {
        boolean shouldShow = shouldShowNps(accountBean);
        if (!isVisible()) {
            npsPending = shouldShow;
            return;
        }
        if (shouldShow) {
            npsDialog = new SatisfactionSurveyPopup(
                    context,
                    rootLayout,
                    accountBean.npsUrl,
                    joinClickListener,
                    dismissClickListener,
                    npsCloseCallback,
                    npsFinishCallback
            );
            npsPending = false;
            npsDialog.show();
        }
    }

    /**
     * All four must hold: account data, a non-empty survey URL, no recent prompt recorded, and no
     * popup already built.
     */
    private boolean shouldShowNps(AccountBean bean) {
        SatisfactionPrefs prefs = new SatisfactionPrefs(context);
        return bean != null &&
                !TextUtils.isEmpty(bean.npsUrl) &&
                !prefs.isRecentlyPrompted() &&
                npsDialog == null;
    }

    /**
     * Rebuilds the rows from the cached user and accountBean without a network request.
     */
    private void refreshData() {
        buildItems(false);
    }

    @Override
    public void onTabHidden() {
        Logger.debug("PersonInfoFragment", "startHide");
    }

    private void markNotifyTipShown() {
        // Records the showing so that the push settings store can decide later whether the tip
        // appears again.
        new PushSettingsStore(context).onPersonalPageShown();
    }

    private void hideNotifyTip() {
        openNotifyTipLayout.setVisibility(View.GONE);
    }

    private void trackBottomClose() {
        Analytics.createRequest("2224215924", getRequestManager())
                .put("category", "Account")
                .put("is_jump", "0")
                .put("site", "Android")
                .setElement("bottom_close_20220125")
                .send();
    }

    private void trackBottomOpen() {
        Analytics.createRequest("2224215923", getRequestManager())
                .put("category", "Account")
                .put("is_jump", "0")
                .put("site", "Android")
                .setElement("bottom_open_20220125")
                .send();
    }

    /**
     * Only a null URL is filtered here; any other value goes to UrlLauncher.
     */
    private void openQuestionnaire() {
        if (accountBean != null && accountBean.questionnaireUrl != null) {
            UrlLauncher.openUrl(requireContext(), accountBean.questionnaireUrl);
        }
    }

    /**
     * Hides the survey bar and adds one to the close count stored for this surveyId. After a
     * second close the count reaches 2, and the next updateSurveyVisibility keeps the bar hidden.
     */
    private void dismissSurvey() {
        if (accountBean != null) {
            npsLayout.setVisibility(View.GONE);
            int closeTimes = LibKit.getPrefsStore().getInt("closeTimes" + accountBean.surveyId);
            LibKit.getPrefsStore().putInt("closeTimes" + accountBean.surveyId, closeTimes + 1);
        }
    }


    /**
     * The onStart branch starts the first recommendation page and registers load-more only while
     * mList is empty, so repeat account loads do not fetch the list again.
     */
    private void loadAccountData() {
        ApiRequests.getAccountCenter(context, "1", new RequestCallback<AccountBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                if (mList.size() == 0) {
                    personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
                    loadHomeList(pageIndex.get());
                    personRecyclerView.setOnLoadMoreListener(loadMoreListener);
                }
            }

            @Override
            public void onSuccess(AccountBean result, ApiResult apiResult) {
                // The saved user is updated and saved before the isAdded check, so the profile is
                // kept even if the fragment has detached.
                accountBean = result;

                UserPrefs userPrefs = new UserPrefs(context);
                UserBean userBean = userPrefs.loadUser();
                // A 20002 status sets customers_temp_email to 1 and any other success status sets
                // it to 0, before the response's own fields are copied in.
                if (apiResult.httpStatus == 20002) {
                    userBean.customers_temp_email = 1;
                } else {
                    userBean.customers_temp_email = 0;
                }
                result.copyToUserBean(userBean);
                userPrefs.saveUser(userBean);

                if (firstLoad) {
                    AppState.getInstance().loadUser();
                    // These events go out once per app-level refresh: AccountUpdateEvent(1) is
                    // ignored by this fragment's own handler, since refreshData below already
                    // rebuilds.
                    EventBus.getDefault().post(new AccountUpdateEvent(1));
                    EventBus.getDefault().post(new LoginSuccessEvent());
                }

                if (!isAdded()) {
                    return;
                }
                refreshData();
                firstLoad = false;
                // The survey-show event is sent only when the promotion banner has a URL.
                if (result.promotionBanner != null && !TextUtils.isEmpty(result.promotionBanner.banners_url)) {
                    GaEventTracker.trackSatisfactionSurveyShow();
                }
                updateSurveyVisibility();
            }

            @Override
            public void onFailure(ApiResult mResult, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                // On a 20001 status the saved user is marked logged out, and the rebuild then
                // draws the header from that saved state.
                if (mResult.httpStatus == 20001) {
                    UserPrefs userPrefs = new UserPrefs(context);
                    userPrefs.setLoggedIn(false);
                }
                refreshData();
            }
        });
    }

    /**
     * Stores the survey expiry once per surveyId, then shows or hides the survey bar using that
     * expiry, the close count and the questionnaire URL.
     */
    private void updateSurveyVisibility() {
        if (accountBean == null) {
            return;
        }

        long now = System.currentTimeMillis();

        int closeTimes = LibKit.getPrefsStore().getInt("closeTimes" + accountBean.surveyId);
        // The survey's lifetime is stored once as an absolute expiry time in milliseconds
        if (LibKit.getPrefsStore().getLong("existDays" + accountBean.surveyId) == 0) {
            if (accountBean.existDays != 0) {
                // existDays is a long, so the product cannot overflow int. For example, 25 days is
                // 25 × 86,400,000 = 2,160,000,000 ms, which is above Integer.MAX_VALUE
                // (2,147,483,647). For 7 days the stored value is now + 604,800,000.
                LibKit.getPrefsStore().putLong("existDays" + accountBean.surveyId, now + accountBean.existDays * 24 * 60 * 60 * 1000);
            }
        }

        // For example, a close count of 2 hides the bar even before expiry, and so does a blank
        // questionnaireUrl.
        if (shouldHideSurvey(now, closeTimes)) {
            npsLayout.setVisibility(View.GONE);
        } else {
            npsLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldHideSurvey(long now, int closeTimes) {
        // && binds tighter than ||, so this reads as (existDays set and expired) or closed at
        // least twice or blank URL.
        return accountBean.existDays != 0 && isSurveyExpired(now) || closeTimes >= 2 || StringUtils2.isBlank(accountBean.questionnaireUrl);
    }

    /**
     * Called only when existDays is non-zero, and in that case updateSurveyVisibility has stored
     * the expiry for this surveyId before the check.
     */
    private boolean isSurveyExpired(long now) {
        return now > LibKit.getPrefsStore().getLong("existDays" + accountBean.surveyId);
    }

    /**
     * Fetches the policy article and takes the privacyPolicy URL from the "result" object of
     * apiResult.tip. A failed request leaves privacyPolicyUrl empty, so the next rebuild asks
     * again.
     */
    private void loadPrivacyPolicy() {
        ApiRequests.getPrivacyPolicyArticle(context, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(String result, ApiResult apiResult) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject rootJson = new JSONObject(apiResult.tip);
                    JSONObject dataObject = rootJson.optJSONObject("result");
                    if (dataObject.has("privacyPolicy")) {
                        privacyPolicyUrl = dataObject.optString("privacyPolicy");
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                showPrivacyDialog();

            }

            @Override
            public void onFailure(ApiResult mResult, Throwable error) {
            }
        });
    }

    /**
     * The dialog is created once and reused; it is shown only when a URL is known.
     */
    private void showPrivacyDialog() {
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = new GdprPolicyDialog(context);
        }
        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyDialog.showPolicy(privacyPolicyUrl);
            privacyPolicyDialog.show();
        }
    }

    private final View.OnClickListener bannerClickListener = v -> onBannerClick(v);

    @SensorsDataInstrumented
    private void onBannerClick(View view) {
        // The tag must be an AccountBean.Banner, or the cast throws ClassCastException.
        openBanner(((AccountBean.Banner) view.getTag()).banners_url);
        ClickTracker.trackClick(view);
    }

    private final View.OnClickListener joinClickListener = v -> onJoinClick(v);

    @SensorsDataInstrumented
    private void onJoinClick(View view) {
        // The join button carries its target link as a String tag.
        String link = (String) view.getTag();
        trackJoinNow();
        openBanner(link);
        ClickTracker.trackClick(view);
    }

    private final View.OnClickListener dismissClickListener = v -> onDismissClick(v);

    @SensorsDataInstrumented
    private void onDismissClick(View view) {
        closeNps();
        ClickTracker.trackClick(view);
    }

    private void trackJoinNow() {
        Analytics.createRequest("21311000626", getRequestManager())
                .put("category", "AccountPageEvent")
                .put("is_jump", "1")
                .put("site", "Android")
                .setElement("joinnow_button_211108")
                .send();
    }

    /**
     * Skips empty URLs. The bid query parameter is read before launching, and once the link
     * resolves, a non-empty bid is set as the banner id on the app tracker if the app context
     * exists. The survey-click event is sent for every non-empty URL.
     */
    private void openBanner(String banner_url) {
        if (TextUtils.isEmpty(banner_url)) {
            return;
        }
        String bid = UrlParams.getParam(banner_url, "bid");
        HashMap<String, String> urlParams = new HashMap<>();
        UrlLauncher.openUrlWithParams(context, banner_url, urlParams, new LinkCallback() {
            @Override
            public void onLinkResolved(DeepLinkRequest request) {
                if (!TextUtils.isEmpty(bid)) {
                    AppContext appContext = AppContext.instance;
                    if (appContext != null) {
                        appContext.getTracker().setBannerId(bid);
                    }
                }
            }
        });
        GaEventTracker.trackSatisfactionSurveyClick();
    }

    /**
     * A tap outside the popup closes it the same way as the dismiss button.
     */
    private final OutsideClickListener npsCloseCallback = () -> onNpsCloseCallback();
    private void onNpsCloseCallback() {
        closeNps();
    }

    private final DismissListener npsFinishCallback = () -> onNpsFinished();
    /**
     * Marks the questionnaire done and clears npsDialog, which allows shouldShowNps to build a
     * popup again later.
     */
    private void onNpsFinished() {
        markQuestionnaireDone();
        npsDialog = null;
    }

    private void trackCloseButton() {
        Analytics.createRequest("21311000628", getRequestManager())
                .put("category", "AccountPageEvent")
                .put("is_jump", "0")
                .put("site", "Android")
                .setElement("close_button_211108")
                .send();
    }

    private void closeNps() {
        // The close event is tracked only when a popup actually exists.
        if (npsDialog != null) {
            trackCloseButton();
            npsDialog.dismiss();
        }
    }

    private void markQuestionnaireDone() {
        // Saves the questionnaire cookie and records the prompt time that shouldShowNps checks
        // through isRecentlyPrompted.
        CookieUtils.saveCookie("questionnaire", "1", CookieUtils.COOKIE_MAX_AGE_MS);
        SatisfactionPrefs prefs = new SatisfactionPrefs(context);
        prefs.recordPromptTime();
    }

    /**
     * One callback serves every recommendation page, both the first from loadAccountData and later
     * ones from load-more.
     */
    RequestCallback<ArrayList<HomeListBean>> homeListCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(ArrayList<HomeListBean> result, ApiResult apiResult) {
            if (!isAdded()) {
                return;
            }
            // The footer is chosen from the item count in errorInfo. With errorInfo null the count
            // stays 0, so the footer ends as end-empty. A count of 10 gives loading-finish and 7
            // gives end-empty. Position 0 with adapter data present then switches it back to
            // default.
            int productSize = 0;
            if (apiResult.errorInfo == null) {
                personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            } else {
                productSize = apiResult.errorInfo.getItemCount();
            }
            if (productSize < 10) {
                personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            } else {
                personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
            }
            if (apiResult.position == 0 && personAdapter.getDataCount() != 0) {
                personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            }

            // Page 1 replaces mList so that a reload does not duplicate rows; later pages add to
            // it.
            if (pageIndex.get() == 1) {
                mList.clear();
            }
            mList.addAll(result);

            // Only the new page goes to the adapter, while mList keeps all pages for later
            // rebuilds.
            showHomeList(result);
        }

        @Override
        public void onFailure(ApiResult result, Throwable error) {
            // pageIndex keeps the number of the failed page.
            personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }
    };

    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number is raised before the request, and the request is sent 400 ms after
            // the loading footer is shown.
            pageIndex.set(pageIndex.get() + 1);
            personRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            personRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadHomeList(pageIndex.get());
                }
            }, 400);

        }
    };


    /**
     * Requests pages of 10, the same size the callback uses to decide whether more pages remain.
     */
    private void loadHomeList(int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        params.put("pageSize", "10");
        ApiRequests.getAccountAlsoLike(
                context,
                params,
                homeListCallback
        );
    }

    /**
     * A non-empty page is preceded by a placeholder row; a null or empty list appends nothing.
     */
    private void showHomeList(ArrayList<HomeListBean> list) {
        List<Object> items = new ArrayList<>();
        if(list!=null && list.size()>0){
            personAdapter.addPlaceholder(personAdapter.new PlaceholderItem());
            items.addAll(list);
        }
        personAdapter.appendItems(items);
    }

}
