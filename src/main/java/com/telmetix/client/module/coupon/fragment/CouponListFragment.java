/*
 * Lazily loaded fragment that pages through coupon-center coupons for one category tab. initView
 * sets a top loading view, the adapter and spacing, and turns off swipe refresh. initListeners
 * reads categoryId and tabType and starts the first page. paramsListener then refills the query
 * for each later page. couponCallback clears the adapter on page 1 and appends each result. A
 * 20001 status marks the user logged out and opens the login screen.
 */
package com.telmetix.client.module.coupon.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequests;
import app.decoration.HalfSpacingDecoration;
import app.model.holder.ThirdPartySignedInEvent;
import app.util.ToastUtils;
import app.account.UserPrefs;
import apiresult.ApiResult;
import callback.RequestCallback;
import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.coupon.adapter.CouponCenterAdapter;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.greenrobot.eventbus.Subscribe;
import ui.fragment.LazyLoadFragment;
import refresh.LoadingStatusProvider;
import app.network2.RequestDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class CouponListFragment extends LazyLoadFragment {

    private PullToRefreshRecyclerPageView pageView;
    private CouponCenterAdapter couponAdapter;
    private String categoryId = "";
    private String tabType = "";

    /**
     * Typed on the nested CouponCenterBean.CouponBean, not the top-level coupon bean.
     */
    RequestCallback<ArrayList<CouponCenterBean.CouponBean>> couponCallback = new RequestCallback<ArrayList<CouponCenterBean.CouponBean>>() {
        @Override
        public void onStart(ApiResult apiResult) {
        }
        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
            // Status 20001 only resets the logged-in flag and opens the login screen. No reload
            // follows here, and a reload happens only through the sign-in event handler.
            if (apiResult.httpStatus == 20001) {
                UserPrefs cookieData = new UserPrefs(context);
                cookieData.setLoggedIn(false);
                LoginActivity.launch(context);
            }
        }

        @Override
        public void onSuccess(ArrayList<CouponCenterBean.CouponBean> CouponBeans, ApiResult result) {
            // A null list returns early, leaving the current items in place.
            if (CouponBeans == null) {
                return;
            }
            // Page 1 replaces the list, and later pages append to it.
            if (pageView.getPageIndex() == 1) {
                couponAdapter.clearItems();
            }
            couponAdapter.appendItems(CouponBeans);
        }

    };


    @Override
    protected void initView(View inflatedView) {
        pageView = (PullToRefreshRecyclerPageView) inflatedView.findViewById(R.id.ptrrCoupons);
        pageView.applyLoadingView(new LoadingStatusProvider() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_loading_top;
            }

            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }
        },context.getString(R.string.telmetix_loading));
        couponAdapter = new CouponCenterAdapter(getHostActivity());

        pageView.getRecyclerView().setAdapter(couponAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        pageView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int space = (int) context.getResources().getDimension(R.dimen.dp_16);
        HalfSpacingDecoration halfSpacingDecoration = new HalfSpacingDecoration(context,
                ContextCompat.getColor(context, android.R.color.transparent), space);
        pageView.getRecyclerView().addItemDecoration(halfSpacingDecoration);
        // With pull-to-refresh off, loads come only from the pager and from reconnect.
        pageView.getLayoutSwipeRefresh().setEnabled(false);
    }

    @Override
    protected void initListeners() {
        // getString returns null for a missing key. A null categoryId is then put into "catId" as
        // is, while tabType gets a fallback in fillParams.
        categoryId = getArguments().getString("categoryId");
        tabType = getArguments().getString("tabType");
        HashMap<String,String> map = fillParams(null);
        RequestDispatcher request = ApiRequests.getCouponCenterList(context, map, couponCallback, paramsListener);
        pageView.loadFirstPage(request);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_coupons, parent, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.trackClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object holder) {
        // Only ThirdPartySignedInEvent triggers a reload. Any other object posted on the bus is ignored.
        if (holder instanceof ThirdPartySignedInEvent) {
            pageView.reconnect();
        }
    }

    /**
     * The lambda delegates to buildParamsFor, which takes a raw HashMap.
     */
    public RequestDispatcher.ParamsProcessor paramsListener = params -> buildParamsFor(params);

    /**
     * Uses raw types, so the map passes to fillParams without a compile-time type check.
     */
    private HashMap buildParamsFor(HashMap params) {
        fillParams(params);
        return params;
    }

    /**
     * Clears and refills a passed map, or creates one for null. A null tabType becomes "". For
     * example, catId 12 on page 3 yields catId=12, tabType, page=3 and pageSize=16.
     */
    private HashMap<String, String> fillParams(HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }else {
            map.clear();
        }
        map.put("catId", categoryId);
        if (tabType == null){
            map.put("tabType","");
        }else {
            map.put("tabType", tabType);
        }
        // Reading the index from pageView keeps each page request matched to the pager's current
        // page.
        map.put("page", "" + pageView.getPageIndex());
        map.put("pageSize", "16");
        return map;
    }

}
