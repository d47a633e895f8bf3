/*
 * Shows one paged list of the user's coupons, picked by the "type" fragment argument. initView
 * builds the recycler and adapter, and initListeners reads the type, picks an empty view and
 * starts the first page. Each page request goes through paramsListener, which rebuilds the query
 * from buildParams so the page index is current. couponCallback clears the adapter on page 1 and
 * appends results. A 20001 failure status, a third-party sign-in event or a coupon-changed event
 * all end in pageView.reconnect to reload the list.
 */
package com.telmetix.client.module.coupon.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import chat.ChatIntent;
import chat.ChatErrorHandler;
import app.api.ApiRequests;
import app.decoration.GridEdgeDecoration;
import app.model.holder.ThirdPartySignedInEvent;
import event.CouponChangedEvent;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import com.telmetix.client.R;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.adapter.CouponListAdapter;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.greenrobot.eventbus.Subscribe;
import ui.fragment.BaseFragment;
import refresh.EmptyViewConfig;
import refresh.ReconnectListener;
import app.network2.RequestDispatcher;
import renveno.visualanalytics.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class CouponFragment extends BaseFragment {

  private PullToRefreshRecyclerPageView pageView;
  private CouponListAdapter couponAdapter;
  /**
   * Read from the arguments in initListeners. Type 0 gets the placeholder footer and a button that
   * opens the coupon center, and type 4 uses the hot-coupons request.
   */
  private int couponType = 0;
  /**
   * Sent as the "type" parameter only when couponType is 4. Nothing in this class assigns it, so
   * it stays "".
   */
  private String exchangeType = "";

  RequestCallback<ArrayList<CouponBean>> couponCallback = new RequestCallback<ArrayList<CouponBean>>() {
    @Override
    public void onStart(ApiResult apiResult) {
    }
    @Override
    public void onFailure(ApiResult apiResult, Throwable throwable) {
      // The server's extraInfo is shown for every failure, before the status is checked.
      ToastUtils.showLongToastApp(apiResult.extraInfo);
        // Status 20001 starts a login, and a successful login reloads the list through reconnect.
        if (apiResult.httpStatus == 20001) {
            LoginManager2.getInstance().login(new ChatIntent(context), new LoginCallback() {
                @Override
                public void onSuccess(LoginUnit loginUnit) {
                    pageView.reconnect();
                }
            },new ChatErrorHandler(context));
        }
    }
    @Override
    public void onSuccess(ArrayList<CouponBean> CouponBeens, ApiResult result) {
      // A null list returns early, so the items already shown stay as they are.
      if (CouponBeens == null) {
        return;
      }
      // Page 1 means a first load or a reload, so old items are dropped before the new ones are
      // appended.
      if (pageView.getPageIndex() == 1) {
        couponAdapter.clearItems();
      }
      boolean isAddEmpty = false;
      ArrayList<Object> itemObjs = new ArrayList<>();
      itemObjs.addAll(CouponBeens);
      // on the last page of the first coupon type, append the footer item
      if (couponType == 0 && result.errorInfo!=null) {
        int totalPage = result.errorInfo.getTotalPages();
        int currentPage = result.errorInfo.getCurrentPage();
        // With totalPage 3, currentPage 3 adds the placeholder and currentPage 2 does not. With
        // totalPage 0, currentPage 1 also passes the check.
        if (currentPage >= totalPage) {
            // The placeholder is an inner class of the adapter, so it must be created through the
            // adapter instance.
            itemObjs.add(couponAdapter.new CouponAdapterPlaceholder());
            isAddEmpty = true;
        }
      }
      couponAdapter.appendItems(itemObjs);
      // The end-empty footer is set only after the items, including the placeholder, are in the
      // adapter.
      if (isAddEmpty)
            pageView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
    }

  };


  @Override
  protected void initView(View inflatedView) {
    pageView = (PullToRefreshRecyclerPageView) inflatedView.findViewById(R.id.ptrrCoupons);
    // The adapter must exist before initListeners runs, because that method calls setCouponMode on
    // it.
    couponAdapter = new CouponListAdapter(getHostActivity());

    pageView.getRecyclerView().setAdapter(couponAdapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    pageView.getRecyclerView().setLayoutManager(linearLayoutManager);
    GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(context,
        ContextCompat.getColor(context, android.R.color.transparent), 1);
    pageView.getRecyclerView().addItemDecoration(gridEdgeDecoration);
  }

  @Override
  protected void initListeners() {
    // getArguments must not be null. A missing "type" key makes getInt return 0, which selects the
    // type-0 behaviour.
    couponType = getArguments().getInt("type");
      couponAdapter.setCouponMode(couponType);
      // Both empty views show the same message string. Only the type-0 button does anything,
      // opening the coupon center. For other types the button's listener is empty.
      if (couponType == 0) {
          pageView.applyEmptyView(new EmptyViewConfig() {
              @Override
              public int getLayoutId() {
                  return R.layout.layout_coupon_unuse_empty;
              }

              @Override
              public int getMessageId() {
                  return R.id.tvMessage;
              }

              @Override
              public int getButtonId() {
                  return R.id.btnRefresh;
              }
          }, getString(R.string.coupon_empty), new ReconnectListener() {
              @Override
              public void onReconnect() {
                  CouponCenterActivity.start(context);
              }
          });
      }else {
          pageView.applyEmptyView(new EmptyViewConfig() {
              @Override
              public int getLayoutId() {
                  return R.layout.layout_coupon_empty;
              }

              @Override
              public int getMessageId() {
                  return R.id.tvMessage;
              }

              @Override
              public int getButtonId() {
                  return R.id.btnRefresh;
              }
          }, getString(R.string.coupon_empty), new ReconnectListener() {
              @Override
              public void onReconnect() {
              }
          });
      }

    // Both branches build the same parameters and share the same callback and processor. Only the
    // request factory differs.
    if (couponType == 4) {
        HashMap<String,String> params = buildParams(null);
        RequestDispatcher request = ApiRequests.getHotCoupons(context, params, couponCallback, paramsListener);
        pageView.loadFirstPage(request);
    } else {
        HashMap<String,String> params = buildParams(null);
        RequestDispatcher request = ApiRequests.getCoupons(context, params, couponCallback, paramsListener);
        pageView.loadFirstPage(request);
    }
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
    // ThirdPartySignedInEvent and CouponChangedEvent (a coupon claimed in the coupon center) both reload the list. Other bus objects are ignored.
    if (holder instanceof ThirdPartySignedInEvent) {
      pageView.reconnect();
    } else if (holder instanceof CouponChangedEvent) {
        pageView.reconnect();
    }
  }

  /**
   * A map passed in is cleared and refilled in place, so stale keys from a previous request are
   * dropped. A null map gives a new one. For example, type 1 on page 2 yields type=1, page=2 and
   * pageSize=16.
   */
  private HashMap<String, String> buildParams(HashMap<String, String> params) {
    if (params == null) {
      params = new HashMap<>();
    }else {
      params.clear();
    }
    if (couponType != 4) {
      params.put("type", "" + couponType);
    } else {
      params.put("type", "" + exchangeType);
    }
    // The page index is read from pageView each time, which keeps later page requests in step with
    // the pager.
    params.put("page", "" + pageView.getPageIndex());
    params.put("pageSize", "" + 16);
    return params;
  }

  /**
   * Fills paramsIn in place through buildParams and hands the same map back to the dispatcher.
   */
  public RequestDispatcher.ParamsProcessor paramsListener = new RequestDispatcher.ParamsProcessor() {
    @Override
    public HashMap<String, String> process(HashMap<String, String> paramsIn) {
      buildParams(paramsIn);
      return paramsIn;
    }
  };
}
