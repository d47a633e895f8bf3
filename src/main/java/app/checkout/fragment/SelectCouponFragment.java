/*
 * Builds the checkout coupon list and sends the chosen coupon to the server. initView sets up the
 * recycler and reads the list type from the "type" argument. initListeners then reads the current
 * code, the coupons and optional payment parameters from the arguments, filters the coupons by
 * availability for that type and fills the adapter. Row taps go through the adapter listener to
 * applyCoupon. On success it posts a CouponUpdatedEvent and finishes the host activity.
 */
package app.checkout.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.decoration.GridEdgeDecoration;
import app.model.holder.CouponUpdatedEvent;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;
import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import org.greenrobot.eventbus.EventBus;
import ui.fragment.BaseFragment;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.order.adapter.CouponAdapter;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.bean.PlaceOrderCoupon;
import com.telmetix.client.module.shopcart.bean.SelectCouponBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponFragment extends BaseFragment {
  /**
   * Set only when the "payTemp" argument holds a PayParams. Its quickPayment flag is forwarded as
   * hideAlert.
   */
  protected PayParams payParams;
  private PullToRefreshRecyclerView listView;
  private CouponAdapter adapter;
  /**
   * Code of the coupon already in use. It stays empty unless the "select_coupon" argument supplies
   * one, and it marks the matching bean as selected.
   */
  private String selectedCode = "";
  private ArrayList<CouponBean> coupons;
  /**
   * A value of 1 lists beans with is_available == 1 below an apply row. Any other value lists
   * beans with is_available == 0 and has no apply row.
   */
  private int couponType = 1;
  /**
   * Both the apply button and a tap on a coupon row send isApply true, and only the disuse action
   * sends false. A row tap skips the apply-button event but still gets the select event inside
   * applyCoupon.
   */
  private CouponAdapter.CouponActionListener adapterListener = new CouponAdapter.CouponActionListener() {
    @Override
    public void onDisuseClick(View view, String couponCode) {
      applyCoupon(couponCode, false);
      GaEventTracker.trackDisuseCouponClick ();
    }

    @Override
    public void onApplyClick(View view, String couponCode) {
      applyCoupon(couponCode, true);
      GaEventTracker.trackApplyCouponClick ();
    }

    @Override
    public void onCouponClick(View view, CouponBean couponBean) {
      applyCoupon(couponBean.coupon_code, true);
    }
  };
  /**
   * Puts an apply row before the returned coupons and appends both to the adapter. A null result
   * leaves the list as it is.
   */
  RequestCallback<PlaceOrderCoupon> couponCallback = new RequestCallback<PlaceOrderCoupon>() {
    @Override
    public void onStart(ApiResult apiResult) {
    }

    @Override
    public void onSuccess(PlaceOrderCoupon data, ApiResult apiResult) {
      if (data == null) {
        return;
      }
      List<Object> list = new ArrayList<>();
      list.add(adapter.new CouponApplyData());
      list.addAll(data.couponList);
      adapter.appendItems(list);
      listView.setState(PullToRefreshResultType.LOAD_SUCCESS);
    }

    @Override
    public void onFailure(ApiResult apiResult, Throwable throwable) {
      ToastUtils.showLongToastApp(apiResult.extraInfo);
    }
  };

  /**
   * An empty code only shows a toast and sends nothing. Otherwise hideAlert comes from
   * payParams.quickPayment, or is false when no payment parameters were passed.
   */
  private void applyCoupon(String couponCode, boolean isApply) {
    if (TextUtils.isEmpty(couponCode)) {
      ToastUtils.showLongToastApp(getString(R.string.shopping_cart_coupon_empty));
      return;
    }
    loader.show();
    boolean hideAlert=false;
    if(payParams != null) {
      hideAlert = payParams.quickPayment;
    }
    ApiRequests.applyCoupon(context, couponCode, isApply, hideAlert, new RequestCallback<String>() {
      @Override
      public void onStart(ApiResult apiResult) {
        loader.dismiss();
      }

      @Override
      public void onSuccess(String data, ApiResult apiResult) {
        // The event is posted before the activity finishes, so subscribers hear about the new
        // coupon as this screen closes.
        EventBus.getDefault().post(new CouponUpdatedEvent());
        getHostActivity().finish();
      }

      @Override
      public void onFailure(ApiResult apiResult, Throwable throwable) {
        ToastUtils.showToast(apiResult.extraInfo, 3000);
        loader.dismiss();
      }
    });

    // Recorded for every apply attempt with a non-empty code, whatever the request's outcome.
    if(isApply) {
      GaEventTracker.trackSelectCouponsClick(couponCode);
    }
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    listView = (PullToRefreshRecyclerView) view.findViewById(R.id.ptrrCoupons);
    adapter = new CouponAdapter(context);
    listView.getRecyclerView().setAdapter(adapter);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    listView.getRecyclerView().setLayoutManager(layoutManager);
    GridEdgeDecoration decoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), 1);
    listView.getRecyclerView().addItemDecoration(decoration);
    // Pull-to-refresh is off; the list is filled once, from the arguments.
    listView.getLayoutSwipeRefresh().setEnabled(false);
    adapter.setListener(adapterListener);
    // Read before initListeners filters by it. getInt returns 0 for a missing key, which picks the
    // unavailable-coupon branch.
    couponType = getArguments().getInt("type");
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    SelectCouponBean selectCouponBean= (SelectCouponBean) getArguments().getSerializable("select_coupon");
    if(selectCouponBean!=null){
      selectedCode = selectCouponBean.selectCode;
      coupons = selectCouponBean.couponBeans;
    }

    if(getArguments().getSerializable("payTemp") instanceof PayParams){
      payParams= (PayParams) getArguments().getSerializable("payTemp");
    }
    List<CouponBean> tempList = new ArrayList<>();
    if(coupons != null) {
      for (CouponBean bean : coupons) {
        // isSelected is recomputed on every bean, including beans the type filter then drops.
        bean.isSelected = bean.coupon_code.equals(selectedCode);
        if (couponType == 1) {
          if (bean.is_available == 1) {
            tempList.add(bean);
          }
        } else {
          if (bean.is_available == 0) {
            tempList.add(bean);
          }
        }
      }
    }

    List<Object> data = new ArrayList<Object>();
    if (couponType == 1) {
      // Only type 1 gets the apply row. It goes first and carries the currently selected code.
      CouponAdapter.CouponApplyData apply = adapter.new CouponApplyData();
      apply.couponCode = selectedCode;
      data.add(apply);
    }
    if (tempList.size() > 0) {
      for (int i = 0; i < tempList.size(); i++) {
        CouponBean coupon = tempList.get(i);
        // Type 1 lists hold only beans with is_available == 1, so they get exactly one
        // placeholder, just before the first coupon. Other types never get one, because all their
        // beans have is_available == 0.
        if (i == 0 && coupon.is_available == 1) {
          data.add(adapter.new PlaceholderItem());
        }
        data.add(coupon);
      }
    } else {
      // With nothing left after filtering, the empty-coupon row is shown. For type 1 it appears
      // under the apply row.
      data.add(adapter.new DividerItem());

    }
    adapter.appendItems(data);
    listView.setState(PullToRefreshResultType.LOAD_SUCCESS);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_select_coupon, container, false);
  }
}
