/*
 * Hosts the app's bottom-navigation tabs as fragments inside one activity: home, category, brand,
 * cart and account at positions 0 to 4. Each fragment is created lazily, and switching tabs hides
 * the previous fragment and shows the selected one. Within this class, tab changes go through the
 * BottomNavigationView. selectBottomTab, onNewIntent, and the SwitchTabEvent and DeepLinkRequest
 * bus events all set the selected item, which leads to onNavigationItemSelected, then
 * showTabFragment, then showFragment. tabPosition is the shared state: it is saved in instance
 * state and restored together with fragments found by their class-name tags. On startup the
 * activity also checks connectivity, fetches the cart count for the cart badge and runs a deferred
 * deep-link fetch after two seconds.
 */
package com.telmetix.client.module.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cat.ereza.customactivityoncrash.TrackLogManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.DeepLinkBaseActivity;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.brand.fragment.BrandStreetFragment;
import com.telmetix.client.module.category.fragment.CategoryFragment;
import com.telmetix.client.module.home.bean.VipUpgradeInfoBean;
import com.telmetix.client.module.home.fragment.HomeTabFragment;
import com.telmetix.client.module.shopcart.fragment.ShoppingCartFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.util.EventTracker;
import app.util.RateUtils;
import app.util.ExitConfirmHelper;
import app.util.StatusBarUtils;
import app.util.SysIntegrityChecker;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.tracking4.GaEventTracker;

import events.CartBadgeEvent;
import app.model.holder.VipUpgradeHolder;
import events.CartRefreshEvent;
import events.SwitchTabEvent;
import app.model.holder.SysIntegrityEvent;

import app.feed.NotificationHelper;
import app.feed.CountryDataCache;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.home.presenter.HomeView;

import popup3.VipUpgradePopup;

import app.api.ApiRequests;

import category.CategoryTabFragment;

import app.recommend.RecManager;

import resources.ResourceManager;

import app.config.AppState;

import app.tracking2.Analytics;

import badge.CartBadgeUpdater;

import callback.RequestCallback;

import apiresult.ApiResult;

import views.ViewHelper;

import app.logging.Logger;

import renveno.visualanalytics.ClickTracker;

import app.deeplink.DeepLinkRequest;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainTabActivity extends DeepLinkBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ProviderInstaller.ProviderInstallListener {

    private RelativeLayout tabLayout;
    private BottomNavigationView bottomNavigation;

    /**
     * Lazily created tab fragments, one per position. After a restore, restoreFragments points
     * them back at the fragments the system recreated.
     */
    Fragment homeFragment, categoryFragment, brandFragment, cartFragment, accountFragment;
    /**
     * The fragment last committed as shown; showFragment hides it when another tab is chosen.
     */
    private Fragment currentFragment;
    private CartBadgeUpdater shopcartBadge;
    private VipUpgradeInfoBean vipUpgradeInfo;
    private VipUpgradePopup vipUpgradeDialog;

    /**
     * tabPages maps each tab position to its fragment as a HomeView and fills up as tabs are
     * shown. currentTabPage is the page that last received onRefresh.
     */
    private HomeView currentTabPage;
    private Map<Integer, HomeView> tabPages = new HashMap<>();

    /**
     * Index of the selected tab, from 0 for home to 4 for account. It is saved in
     * onSaveInstanceState.
     */
    private int tabPosition = 0;
    private View statusBarView;

    public static void start(Context context) {
        startWithTab(context, 0);
    }

    /**
     * If an instance already exists in the task, CLEAR_TOP removes the activities above it. When
     * that instance is reused rather than recreated, the tabPosition extra is read in onNewIntent.
     */
    public static void startWithTab(Context context, int tabPosition) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("tabPosition", tabPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startWithFlags(Activity context, int flags) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }


    /**
     * Hands the refresh callbacks from the current page to the newly shown one: the old page gets
     * onTabHidden and the new one gets onRefresh. On the first call, tabPosition already equals
     * position and that page was just put into the map, so current and next are the same and
     * nothing is called. Nothing is called either when one side isn't registered.
     */
    private void switchTabPage(int position) {
        HomeView current = getCurrentTabPage();
        HomeView next = tabPages.get(position);

        if (current == next) {
            return;
        }

        if (current == null) {
            return;
        }

        if (next == null) {
            return;
        }

        current.onTabHidden();

        next.onRefresh();

        currentTabPage = next;
    }

    /**
     * Resolved lazily from tabPosition the first time it is needed.
     */
    private HomeView getCurrentTabPage() {
        if (currentTabPage == null) {
            currentTabPage = tabPages.get(tabPosition);
        }

        return currentTabPage;
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main_tab);
    }

    @Override
    protected void applyStatusBarStyle() {
    }


    @Override
    protected void initListeners() {
        RecManager.registerFragmentCallbacks(getSupportFragmentManager());
        ViewHelper.setPlainText(findViewById(R.id.layoutContent), "Content");
        tabLayout = (RelativeLayout) findViewById(R.id.layoutTab);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bnvTab);
        // A null tint list keeps the menu icons' own colors instead of the default tinting.
        bottomNavigation.setItemIconTintList(null);
        statusBarView = findViewById(R.id.layoutStatusBar);

    }


    protected void selectBottomTab(final int position) {

        if (bottomNavigation != null) {
            // getItem throws for an index outside the menu. Once the listener is set, selecting
            // the item runs onNavigationItemSelected, which shows the fragment.
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(position).getItemId());
        }

    }

    protected void showTabFragment(int position) {
        // Updated first so that switchTabPage and onSaveInstanceState see the new tab.
        tabPosition = position;
        Fragment fragment;
        String tabName = "";
        // Each tab creates its fragment once; on later visits the existing fragment is asked to
        // refresh or re-track instead. Any position outside 1 to 4 shows home, but tabPosition
        // keeps the out-of-range value.
        switch (position) {
            case 1:
                if (categoryFragment == null) {
                    categoryFragment = CategoryTabFragment.newInstance();
                } else if (categoryFragment instanceof CategoryTabFragment) {
                    ((CategoryTabFragment) categoryFragment).trackPageViewIfAdded();
                }
                fragment = categoryFragment;
                tabName = "CategoryTabFragment";
                break;
            case 2:

                if (brandFragment == null) {
                    brandFragment = BrandStreetFragment.newInstance();
                } else if (brandFragment instanceof BrandStreetFragment) {
                    ((BrandStreetFragment) brandFragment).refreshIfAdded();
                }
                fragment = brandFragment;
                tabName = "BrandHomePage";
                break;
            case 3:

                if (cartFragment == null) {
                    cartFragment = ShoppingCartFragment.newTabInstance(true);
                } else if (cartFragment instanceof ShoppingCartFragment) {
                    ((ShoppingCartFragment) cartFragment).refreshIfAdded();
                }
                fragment = cartFragment;
                tabName = "ShopCartPage";
                break;
            case 4:

                if (accountFragment == null) {
                    accountFragment = PersonInfoFragment.newInstance(true);
                } else if (accountFragment instanceof PersonInfoFragment) {
                    ((PersonInfoFragment) accountFragment).refreshOnVisible();
                }
                fragment = accountFragment;
                tabName = "MyAccountPage";
                break;
            case 0:
            default:
                if (homeFragment == null) {
                    homeFragment = HomeTabFragment.newInstance();
                } else if (homeFragment instanceof HomeTabFragment) {
                    ((HomeTabFragment) homeFragment).initTabsIfNeeded();
                    ((HomeTabFragment) homeFragment).refreshCurrentTab();
                }
                fragment = homeFragment;
                break;
        }

        showFragment(fragment);

        // update home page
        tabPages.put(position, (HomeView) fragment);
        switchTabPage(position);

        // update tracker
        if (position != 0) {
            RecManager.resumeActivity(fragment.hashCode());
            RecManager.forFragment(fragment).track("view");
            if (!TextUtils.equals(getRouter().getCurrentPage(), fragment.getClass().getSimpleName())) {
                getRouter().attach(fragment).setTabIndex(1);
                getRouter().setPageName(tabName);
                Analytics.getTracker().trackPage("", getRouter());
            }
        }

        // Home and account get a zero-height status-bar spacer, while other tabs get one as tall
        // as the system status bar. Account also pauses its status helper.
        StatusBarUtils.enableTransparentStatusBarFit(this, false);
        if (position != 0) {
            if (position == 4) {
                setStatusBarHeight(0);
                if (accountFragment instanceof PersonInfoFragment) {
                    ((PersonInfoFragment) accountFragment).pauseStatusHelper();
                }
            } else {
                setStatusBarHeight(StatusBarUtils.getStatusBarHeight(mContext));
            }
        } else {
            setStatusBarHeight(0);
        }


    }

    /**
     * Always makes the spacer visible; a height of 0 leaves it taking no space.
     */
    private void setStatusBarHeight(int height){
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = height;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Fragments are added with their class name as the tag, which lets later lookups and
     * restoreFragments find them again. The current fragment is hidden only when both fragments
     * have tags and the tags differ, so showing the same tab twice doesn't hide it.
     */
    protected void showFragment(@NonNull Fragment fragment) {
        Logger.logInfo(MainTabActivity.class.getName(), fragment.toString());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != currentFragment && null != currentFragment.getTag() && !currentFragment.getTag().equals(fragment.getTag())) {
            transaction.hide(currentFragment);
            if (currentFragment.getClass().isAssignableFrom(CategoryFragment.class)) {
                ((CategoryFragment) currentFragment).releasePageTracking();
            } else if (currentFragment.getClass().isAssignableFrom(PersonInfoFragment.class)) {
                ((PersonInfoFragment) currentFragment).stopOrderTiming();
            }
        }
        // Flushes earlier commits so that isAdded reflects them, for example a fragment added by
        // the tap just before.
        getSupportFragmentManager().executePendingTransactions();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // A fresh instance may not be added while an older fragment with the same tag is, as
            // after the activity is recreated. The existing fragment is then shown and adopted,
            // which avoids adding a duplicate.
            Fragment findFragment =
                    getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
            if (findFragment != null) {
                transaction.show(findFragment);
                fragment = findFragment;
            } else {
                transaction.add(R.id.layoutContent, fragment, fragment.getClass().getName())
                        .show(fragment);
            }

        }
        // commit throws IllegalStateException after the state has been saved. That error is
        // logged, and currentFragment stays unchanged, but the page name is still set below.
        try {
            transaction.commit();
            currentFragment = fragment;
        } catch (IllegalStateException e) {
            Logger.logException(e);
        }
        setPageNameText(fragment.getClass().getSimpleName());
    }


    @Override
    protected void init() {
        Analytics.getTracker().addKnownPage(MainTabActivity.class.getSimpleName());

        RateUtils.countAppOpen(mContext);

        // load notification settings
        NotificationHelper.fetchNotificationSettings(true);

        checkConnectivity();

        // Fetches deep-link data two seconds after init, on the main thread. The disposable joins
        // mCompositeDisposable so the base activity can dispose it along with the others.
        Disposable disposable = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadDataAfterDelay);
        mCompositeDisposable.add(disposable);

        // Until this listener is set, selecting a menu item changes the highlighted tab without
        // showing any fragment.
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        // request cart
        requestCartNumber();

        //check device integrity system
        SysIntegrityChecker.checkSysIntegrity2();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra defaults to home. Reselecting the current tab runs the selection
            // listener again.
            int tabPosition = intent.getIntExtra("tabPosition", 0);
            selectBottomTab(tabPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results only to the visible fragments in the manager's list, so hidden tabs
        // don't receive them.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Runs the reachability check on the io scheduler and stores the result on the main thread; a
     * return value of 0 marks the host as reachable.
     */
    private void checkConnectivity() {
        Disposable disposable = Observable
                .just("google.com")
                .map(MainTabActivity::checkHostConnectivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainTabActivity::applyConnectivityFlag);
        mCompositeDisposable.add(disposable);
    }

    private static Integer checkHostConnectivity(String host) throws Exception {
        return DeviceInfoUtil.checkGoogleConnectivity(host);
    }

    private static void applyConnectivityFlag(Integer returnVal) throws Exception {
        boolean googleReachable = returnVal == 0;
        AppState.getInstance().googleReachable = googleReachable;
    }

    /**
     * The timer's emitted value is ignored.
     */
    private void loadDataAfterDelay(Long tag) throws Exception {
        fetchDeferredLinkData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the FragmentManager has already re-attached any
        // fragments from saved state.
        restoreFragments(savedInstanceState);
    }

    private void restoreFragments(Bundle savedInstanceState) {
        // hide every fragment that is currently shown before selecting the tab
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }

        // Rebinds the fields to recreated fragments, found by the class-name tags showFragment
        // assigned, so showTabFragment reuses them instead of creating new ones.
        if (savedInstanceState != null) {
            tabPosition = savedInstanceState.getInt("tabPosition", 0);
            homeFragment = getSupportFragmentManager().findFragmentByTag(HomeTabFragment.class.getName());
            categoryFragment = getSupportFragmentManager().findFragmentByTag(CategoryTabFragment.class.getName());
            brandFragment = getSupportFragmentManager().findFragmentByTag(BrandStreetFragment.class.getName());
            cartFragment = getSupportFragmentManager().findFragmentByTag(ShoppingCartFragment.class.getName());
            accountFragment = getSupportFragmentManager().findFragmentByTag(PersonInfoFragment.class.getName());
        }
        // Reselects the saved tab, or home on a fresh start.
        selectBottomTab(tabPosition);
    }

    @Override
    public void onProviderInstalled() {
        Logger.logDebug("DEEP_LINK_ACTIVITY", "onProviderInstalled");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        TrackLogManager.getInstance().addTrack("onProviderInstallFailed");
        // Only logs: it returns early if the activity is no longer alive and records the code only
        // for user-recoverable errors.
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            EventTracker.logProviderInstall("" + errorCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the transparent status bar 500 ms after resume on every tab except account.
        if (tabPosition != 4 && bottomNavigation != null) {
            bottomNavigation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtils.enableTransparentStatusBarFit(MainTabActivity.this, false);
                }
            }, 500);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.enableTransparentStatusBarFit(this, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in restoreFragments when the activity is recreated.
        outState.putInt("tabPosition", tabPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * 请求购物车数量
     */
    private void requestCartNumber() {
        // onStart binds the badge right away. onSuccess parses result.cartNumber from
        // apiResult.tip, stores it in AppState and posts CartBadgeEvent, which onEventMainThread
        // turns into another badge update. A missing result object throws inside the try and is
        // only logged; failures are ignored.
        RequestCallback requestCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String s, ApiResult apiResult) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResult.tip);
                    JSONObject resultObj = jsonObject.optJSONObject("result");

                    // optInt gives 0 when cartNumber is absent.
                    int num = resultObj.optInt("cartNumber");

                    AppState.getInstance().setCartCount(num);

                    EventBus.getDefault().post(new CartBadgeEvent());
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            }

            @Override
            public void onStart(ApiResult apiResult) {

                updateShopcartBadge();
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {

            }
        };

        ApiRequests.addCartIndex(mContext, requestCallback);
    }

    /**
     * Reuses a badge already inside the cart item, found because it contains bvShopcart; otherwise
     * it inflates one and appends it, so repeated calls don't stack badges. Any cast or index
     * failure is caught and logged.
     */
    private void updateShopcartBadge() {
        try {
            BottomNavigationMenuView bottomNavigationMenuView =
                    (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);/*3为shopcart的icon位置*/
            View badge = null;
            for (int i = 0; i < itemView.getChildCount(); i++) {
                View c = itemView.getChildAt(i);
                if (c.findViewById(R.id.bvShopcart) != null) {
                    badge = c;
                }
            }

            if (badge == null) {
                badge =
                        LayoutInflater.from(this)
                                .inflate(R.layout.layout_shopcart_badge, bottomNavigationMenuView, false);
                itemView.addView(badge);
            }

            // A new CartBadgeUpdater is created and bound to the badge view on each call.
            shopcartBadge = new CartBadgeUpdater(badge);
            shopcartBadge.bind();
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }


    /**
     * A single subscriber for every bus event, dispatched by instanceof on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof CartRefreshEvent) {
            requestCartNumber();
        } else if (object instanceof CartBadgeEvent) {
            updateShopcartBadge();
        } else if (object instanceof SwitchTabEvent) {
            SwitchTabEvent switchTabEvent = (SwitchTabEvent) object;
            // Skips the request when that tab is already selected; otherwise selecting the menu
            // item goes through the normal tab-switch path.
            if (switchTabEvent.number != tabPosition) {
                if (bottomNavigation != null) {
                    bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(switchTabEvent.number).getItemId());
                }
            }
        } else if (object instanceof DeepLinkRequest) {
            Intent intent = ((DeepLinkRequest) object).intent;
            if (intent != null) {
                int tabPosition = intent.getIntExtra("tabPosition", 0);
                if (tabPosition != this.tabPosition) {
                    if (bottomNavigation != null) {
                        bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(tabPosition).getItemId());
                    }
                }
            }
        } else if (object instanceof SysIntegrityEvent) {
            // The first dialog action, given finish(), closes this activity; the second has no
            // action.
            DialogUtils.showConfirmDialogWithButtons(mContext, getString(R.string.dialog_warn), getString(R.string.dialog_unsafe_warning), mContext.getString(R.string.dialog_back), mContext.getString(R.string.dialog_continue), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, null);
        } else if (object instanceof VipUpgradeHolder) {
            vipUpgradeInfo = ((VipUpgradeHolder) object).vipUpgrade;
            showVipUpgradeIfNeeded();
        }
    }

    /**
     * Shows the VIP popup only when the server flag is "1", no rating dialog is open, and the tab
     * is brand, account, or home when isHomeTabShow allows it. The popup is built once with the
     * first content it receives and then reused. Setting the flag to "0" afterwards stops later
     * tab switches from showing it until a new VipUpgradeHolder arrives.
     */
    private void showVipUpgradeIfNeeded() {
        // vip upgrade dialog
        if (vipUpgradeInfo != null && "1".equals(vipUpgradeInfo.isShowVipUpgrade)
                && !RateUtils.isRateDialogShowing()) {
            if ((tabPosition == 0 && vipUpgradeInfo.isHomeTabShow) ||
                    tabPosition == 2 ||
                    tabPosition == 4) {
                if (vipUpgradeDialog == null) {
                    vipUpgradeDialog = new VipUpgradePopup(mContext, tabLayout, vipUpgradeInfo.vipUpgradeContent);
                }
                vipUpgradeDialog.show();
                ApiRequests.getVipUpgradeInfo(this);
                // next show: show flag = 0
                vipUpgradeInfo.isShowVipUpgrade = "0";
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        View bottomView = bottomNavigation.findViewById(item.getItemId());
        // Fast repeated taps skip the switch but still return true, which lets the navigation view
        // mark the item selected.
        if (ClickUtils.isFastClick(bottomView)) {
            return true;
        }
        ClickTracker.trackClick(bottomView);
        String eventId;
        String eventName;
        // Maps each menu id to its tab index and analytics event; any id not listed falls through
        // to home.
        switch (item.getItemId()) {
            case R.id.menu_categories:
                showTabFragment(1);
                eventId = "22221045729";
                eventName = "bottom_category_button_220810";
                GaEventTracker.trackCateMenuClick();
                break;
            case R.id.menu_brand:
                showTabFragment(2);
                eventId = "22221045730";
                eventName = "bottom_brand_button_220810";
                GaEventTracker.trackBrandTabClick();
                break;
            case R.id.menu_cart:
                showTabFragment(3);
                eventId = "22221045731";
                eventName = "bottom_bag_button_220810";
                GaEventTracker.trackBagTabClick();
                break;
            case R.id.menu_my_account:
                showTabFragment(4);
                eventId = "22221045732";
                eventName = "bottom_account_button_220810";
                GaEventTracker.trackAccountTabClick();
                break;
            default:
                showTabFragment(0);
                eventId = "22221045728";
                eventName = "bottom_home_button_220810";
                GaEventTracker.trackHomeTabClick();
        }
        Analytics.createRequest(eventId, getRouter())
                .addParam("category", "home")
                .setEventName(eventName)
                .addParam("is_jump", "1")
                .send();

        // Checked after every tab switch because whether the popup shows depends on tabPosition.
        showVipUpgradeIfNeeded();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Only when ExitConfirmHelper confirms the exit does it also
        // track the activity and clear the cached country list and resources.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ExitConfirmHelper.confirmExit(this)) {
                App.getInstance().trackActivity(this);
                CountryDataCache.clearCountryList();
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof HomeTabFragment) {
                        break;
                    }
                }
                ResourceManager.getInstance().clear();
                return true;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
