/*
 * Screen showing coupon categories as swipeable tabs, each tab a CouponListFragment, plus a
 * toolbar help item and exchange of points for coupons. init creates CouponCenterPresenter and
 * requests the data. dataCallback renders the reply through the presenter, rebuilds the tabs and
 * updates the status view. The same callback serves reloads from the status view's reconnect
 * action and from a RefreshEvent. A CouponCenterPoint event opens a confirmation dialog whose
 * confirm action runs exchangeCoupon, which stores the new point and coupon counts in UserPrefs
 * and posts AccountRefreshEvent.
 */
package com.telmetix.client.module.coupon.activity;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.telmetix.client.module.coupon.fragment.CouponListFragment;
import com.telmetix.client.module.newuser.helper.AppBarStateChangeListener;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.ServerConfig;
import app.databinding.HomeBinding2;
import app.feed.ToolbarUtil;
import event.AccountRefreshEvent;
import app.model.holder.RefreshEvent;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import app.util.DialogUtils;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import coupon.CouponCenterPresenter;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import prefs.PrefsHelper;

import java.util.List;

public class CouponCenterActivity extends BaseActivity
{
    private HomeBinding2 binding;
    private CouponCenterPresenter helper;

    /**
     * Needs only a Context. No extras are passed, and the data is fetched after launch.
     */
    public static void start(Context mContext)
    {
        mContext.startActivity(new Intent(mContext, CouponCenterActivity.class));
    }

    /**
     * Only layoutShopcart is handled here. Every click, handled or not, is reported to
     * ClickTracker after super.onClick.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.layoutShopcart)
        {
            ShopCartActivity.start(mContext);
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_coupon_question, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returns true without changing any items, so the menu inflated in onCreateOptionsMenu is
        // always shown.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Holding the result lets ClickTracker run on both branches before the method returns.
        boolean value;

        if (item.getItemId() == R.id.action_question)
        {
            GaEventTracker.trackMyCouponGuideClick();

            // The path carries a fixed article id and goes through ServerConfig.buildMobileUrl.
            // The result opens in WebViewActivity under the coupon guide title.
            String url = ServerConfig.buildMobileUrl("/coupons-points-hc826.html?article_id=826");
            WebViewActivity.launchWeb(mContext, mContext.getResources().getString(R.string.coupon_guide), url, "");

            value = true;
        }
        else
        {
            value = super.onOptionsItemSelected(item);
        }
        ClickTracker.trackClick(this, item);
        return value;
    }

    @Override
    protected void initListeners()
    {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.coupon_center_title);
    }

    @Override
    protected void initData()
    {
        binding.toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        // Retrying from the status view reruns the same request through the shared dataCallback.
        binding.statusView.setReconnectOnListener(this::loadCoupons);

        binding.appBar.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int i, State state)
            {
                // Elevation is zeroed on every state change. While the bar is not fully collapsed,
                // the shadow comes from the bg_appbar_shadow state list animator. Once collapsed,
                // the animator is removed.
                if (binding.toolbar != null)
                {
                    ViewCompat.setElevation(binding.toolbar, 0);
                    if (state != State.COLLAPSED)
                    {
                        //noinspection NewApi
                        binding.toolbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(mContext, R.animator.bg_appbar_shadow));
                    }
                    else
                    {
                        binding.toolbar.setStateListAnimator(null);
                    }
                }
            }
        });
        binding.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Fires on each page change, whatever caused it.
                GaEventTracker.trackCouponTabClick();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @SensorsDataInstrumented
    private void onBackClick(View v)
    {
        finish();
        ClickTracker.trackClick(v);
    }

    @Override
    protected void init()
    {
        // The presenter is bound before the request is sent, so it can render the data when
        // onSuccess runs.
        helper = new CouponCenterPresenter(mContext);
        helper.bind(binding);

        ApiRequests.getCouponCenterData(mContext, dataCallback);
        binding.statusView.updateState(PullToRefreshResultType.LOADING);
        RecManager.forActivity(this).track("view");
    }

    /**
     * One callback serves the first load, the retry and RefreshEvent reloads. All of them update
     * the same binding and presenter.
     */
    RequestCallback<CouponCenterBean> dataCallback = new RequestCallback<CouponCenterBean>()
    {
        @Override
        public void onStart(ApiResult result)
        {

        }

        @Override
        public void onSuccess(CouponCenterBean data, ApiResult ret)
        {
            // With null data the status view shows failure and no tabs are built.
            if (data == null)
            {
                binding.statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
                return;
            }
            // The presenter renders first, then the tabs are rebuilt from category_list. Only
            // after that does the status view switch to success.
            helper.render(data);

            showCategories(data.category_list);

            binding.statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
        }

        @Override
        public void onFailure(ApiResult result, Throwable error)
        {
            // The text in result.extraInfo is shown as a long toast before the status view
            // switches to failure.
            ToastUtils.showLongToastApp(result.extraInfo);
            binding.statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }
    };

    /**
     * Builds one page per category. For example, two categories give two CouponListFragment tabs
     * titled by categories_name, each with categoryId and tabType in its arguments. A null list
     * gives an adapter with no pages. Every load installs a new adapter and selects the first tab.
     */
    private void showCategories(List<CouponCenterBean.CategoryName> list)
    {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        for (int i = 0; (list != null) && (i < list.size()); i++)
        {
            CouponCenterBean.CategoryName category = list.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", category.categories_id);
            bundle.putString("tabType", category.tabType);

            pages.add(FragmentPagerItem.of(category.categories_name, CouponListFragment.class, bundle));
        }
        ViewPager viewpager = binding.viewPager;
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        binding.tabLayout.setViewPager(viewpager);
    }

    private void showExchangeConfirm(CouponCenterBean.CouponCenterPoint point)
    {
        // The message is formatted with the point cost. Confirm leads to confirmExchange, and
        // cancel only records a tracking event.
        String message = getString(R.string.my_point_exchange_message, point.exchange_points);
        DialogUtils.showConfirmDialog(mContext, getString(R.string.dialog_info), message, () -> confirmExchange(point),
                () -> cancelExchange());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // binding is assigned before super.onCreate because init and initData dereference it. It
        // must already exist if the base class calls them during onCreate.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon_center);
        super.onCreate(savedInstanceState);
    }

    /**
     * 积分兑换
     */
    private void exchangeCoupon(CouponCenterBean.CouponCenterPoint point)
    {
        // The progress dialog shown here is dismissed in both onSuccess and onFailure.
        mDialogHelper.show();
        ApiRequests.exchangeCoupon(mContext, point.coupon_code, new RequestCallback<String>()
        {
            @Override
            public void onStart(ApiResult result)
            {
            }

            @Override
            public void onSuccess(String data, ApiResult ret)
            {
                mDialogHelper.dismiss();
                try
                {
                    // Counts come from the "result" object inside the JSON text in ret.tip.
                    // optString returns an empty string for a missing key. Malformed JSON or a
                    // missing "result" throws instead; the exception is logged, and the prefs
                    // update and event are skipped.
                    JSONObject tipObj = new JSONObject(ret.tip);
                    JSONObject result = tipObj.getJSONObject("result");
                    String totalPoints = result.optString("totalPoints");
                    String totalPointsCost = result.optString("totalPointsCost");
                    String availPoints = result.optString("points");
                    String availUserCoupons = result.optString("couponCount");

                    // Both counts are stored as strings under user_points_count and
                    // user_coupons_count. AccountRefreshEvent is posted only after both are
                    // written.
                    PrefsHelper prefs = new UserPrefs(mContext);
                    prefs.putString("user_points_count", availPoints);
                    prefs.putString("user_coupons_count", availUserCoupons);
                    EventBus.getDefault().post(new AccountRefreshEvent());
                }
                catch (Exception e)
                {
                    Logger.e(e.toString());
                }
                // The success toast is shown even when parsing above failed.
                ToastUtils.showLongToastApp(getString(R.string.my_point_exchange_success));
            }

            @Override
            public void onFailure(ApiResult result, Throwable error)
            {
                mDialogHelper.dismiss();
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    private void loadCoupons()
    {
        // Same request as init, but the status view switches to LOADING before the call is made.
        binding.statusView.updateState(PullToRefreshResultType.LOADING);
        ApiRequests.getCouponCenterData(mContext, dataCallback);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event)
    {
        if (event instanceof RefreshEvent)
        {
            binding.statusView.updateState(PullToRefreshResultType.LOADING);
            ApiRequests.getCouponCenterData(mContext, dataCallback);
        }
        else if (event instanceof CouponCenterBean.CouponCenterPoint)
        {
            // A point item opens the exchange confirmation. Nothing is exchanged until the user
            // confirms.
            showExchangeConfirm(((CouponCenterBean.CouponCenterPoint) event));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void confirmExchange(CouponCenterBean.CouponCenterPoint point)
    {
        // The exchange request is sent before the confirm click is tracked.
        exchangeCoupon(point);
        GaEventTracker.trackSureRedeemClick();
    }

    private static void cancelExchange()
    {
        GaEventTracker.trackCancelRedeemClick();
    }
}
