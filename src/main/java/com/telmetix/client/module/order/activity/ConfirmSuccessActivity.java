/*
 * Shows the result page after an order is confirmed as received or as reviewed, followed by a
 * two-column grid of paged "also bought" recommendations. `start` puts the order id and flow code
 * into the intent. `initViews` reads the flow code and sets up the adapter and list, and `init`
 * sends the confirm request for that flow. `confirmSuccessCallback` builds the header items, then
 * asks for the first recommendation page and turns on load-more. Each later page is fetched by
 * `loadMoreListener` and appended by `alsoBoughtCallback`, which also sets the footer state.
 */
package com.telmetix.client.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.order.adapter.ConfirmSuccessAdapter;
import com.telmetix.client.module.order.bean.ConfirmSuccessBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerDetailPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.decoration.GroupSpacingDecoration;
import refresh.ReconnectListener;
import app.model.holder.BooleanHolder;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import app.util.CollectionUtils2;
import app.util.StringUtils2;
import apiresult.ApiResult;
import apiresult.PageInfo;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import org.greenrobot.eventbus.Subscribe;
import exposure2.ExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class ConfirmSuccessActivity extends BaseActivity {

  private PullToRefreshRecyclerDetailPageView pullToRefreshView;
  private String orderId;
  private ConfirmSuccessAdapter adapter;
  /**
   * Flow code: 100 selects the review flow; any other value takes the receipt-confirmation path.
   * It is read from the "from" extra, defaulting to 101.
   */
  private int fromType;

  /**
   * @param fromType 100 for the review page; 0 is treated as 101
   */
  public static void start(Context context, String orderId, int fromType) {
    Intent intent = new Intent(context, ConfirmSuccessActivity.class);
    intent.putExtra("order_id", orderId);
    // A zero code is stored as 101, so start(ctx, id, 0) and start(ctx, id, 101) open the same
    // page; 100 and other values pass through unchanged.
    intent.putExtra("from", fromType == 0 ? 101 : fromType);
    context.startActivity(intent);
  }

  private RequestCallback<ConfirmSuccessBean> confirmSuccessCallback = new RequestCallback<ConfirmSuccessBean>() {

    @Override
    public void onStart(ApiResult result) {

    }

    @Override
    public void onFailure(ApiResult result, Throwable exception) {
      // The failure state shows extraInfo and offers the reconnect action set in initData; an
      // httpStatus of 20001 also clears the logged-in flag and opens login.
      pullToRefreshView.setFailureMessage(result.extraInfo);
      pullToRefreshView.setState(PullToRefreshResultType.LOAD_FAILURE);

      if (result.httpStatus == 20001) {
        new UserPrefs(mContext).setLoggedIn(false);
        LoginActivity.launch(mContext);
      }
    }

    @Override
    public void onSuccess(ConfirmSuccessBean content, ApiResult result) {
      // A null body becomes an empty bean, so the steps below still run and the list gets at least
      // the title placeholder.
      if (content == null) {
        content = new ConfirmSuccessBean();
      }

      ArrayList<Object> datas = new ArrayList<>();

      // The first item is always either the upgrade block or an empty TitleItem, so setItems never
      // receives an empty list.
      if (content.upgrade != null) {
        datas.add(content.upgrade);
      } else {
        ConfirmSuccessAdapter.TitleItem upgradeItem = adapter.new TitleItem();
        datas.add(upgradeItem);
      }
      if (CollectionUtils2.isNotEmpty(content.rewards)) {
        datas.addAll(content.rewards);
      }

      // noticeTips is placed by flow: with 100 it becomes its own TipsItem; with 101 it becomes
      // the ReviewItem title below; any other code drops it.
      if (fromType == 100 && !StringUtils2.isNullOrEmpty(content.noticeTips)) {
        ConfirmSuccessAdapter.TipsItem tipsItem = adapter.new TipsItem();
        tipsItem.tips = content.noticeTips;
        datas.add(tipsItem);
      }

      if (content.activityBanner != null && !StringUtils2.isNullOrEmpty(content.activityBanner.banners_url)) {
        datas.add(content.activityBanner);
      }

      if (content.products_items != null && content.products_items.size() > 0) {
        ConfirmSuccessAdapter.ReviewItem reviewItem = adapter.new ReviewItem();
        reviewItem.orderId = orderId;
        reviewItem.products = content.products_items;
        if (fromType == 101 && !StringUtils2.isNullOrEmpty(content.noticeTips)) {
          reviewItem.title = content.noticeTips;
        }
        datas.add(reviewItem);
      }

      // setItems replaces the header section; recommendation pages are added later with
      // appendItems, after these items.
      adapter.setItems(datas);

      pullToRefreshView.setHasPageInfo(true);

      pullToRefreshView.setState(PullToRefreshResultType.LOAD_SUCCESS);
      // The first recommendation page is requested only after the header is set. The load-more
      // listener is attached afterwards, so paging cannot start before a header exists.
      pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
      loadAlsoBought(pullToRefreshView.getPageIndex());
      pullToRefreshView.getRecyclerView().setOnLoadMoreListener(loadMoreListener);
    }
  };

  /**
   * 接口请求参数
   */
  public RequestDispatcher.ParamsProcessor requestParamsCallback = new RequestDispatcher.ParamsProcessor() {
    @Override
    public HashMap<String, String> process(HashMap<String, String> params) {
      fillRequestParams(params);
      return params;
    }
  };

  private Toolbar toolbar;
  private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
    @Override
    public void onLoadMore() {
      // The page index is advanced before the fetch, and loadAlsoBought reads it again after the
      // 400 ms delay posted on the list.
      pullToRefreshView.setPageIndex(pullToRefreshView.getPageIndex() + 1);
      pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
      pullToRefreshView.getRecyclerView().postDelayed(new Runnable() {
        @Override
        public void run() {
          loadAlsoBought(pullToRefreshView.getPageIndex());
        }
      }, 400);
    }
  };

  /**
   * Sets the loading state, then repeats the same flow-dependent request as init with the same
   * callback; the reconnect action calls this.
   */
  private void loadConfirmSuccess() {
    pullToRefreshView.setState(PullToRefreshResultType.LOADING);
    if (fromType == 100) {
      ApiRequests.confirmReviewed(mContext, orderId, confirmSuccessCallback);
    } else {
      ApiRequests.confirmReceived(mContext, orderId, confirmSuccessCallback);
    }
  }

  private void loadAlsoBought(int current) {
    HashMap<String, String> args = new HashMap<>();
    args.put("page", current + "");
    // Page size 10 is the threshold alsoBoughtCallback uses to decide whether another page exists;
    // note the key is "pagesize" here and "pageSize" in fillRequestParams.
    args.put("pagesize", "" + 10);
    args.put("order_id", orderId);
    ApiRequests.getOrderRecommendItems(mContext, args, alsoBoughtCallback);
  }

  RequestCallback<ArrayList<HomeListBean>> alsoBoughtCallback = new RequestCallback<ArrayList<HomeListBean>>() {

    @Override
    public void onStart(ApiResult result) {
    }

    @Override
    public void onSuccess(ArrayList<HomeListBean> content, ApiResult result) {
      // Paging data comes from result.errorInfo. When it is null the count is 0, so the DEFAULT
      // footer set here is replaced by END_EMPTY below.
      PageInfo pageInfo = result.errorInfo;
      int pageCount;
      if (pageInfo == null) {
        pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        pageCount = 0;
      } else {
        pageCount = pageInfo.getCount();
      }
      // A count below the page size of 10 ends paging. For example, 7 gives END_EMPTY and 10 gives
      // LOADING_FINISH, which allows another load.
      if (pageCount < 10) {
        pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
      } else {
        pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
      }

      // When position is 0 and the adapter already holds items, this overrides both outcomes above
      // with the DEFAULT footer.
      if (result.position == 0 && adapter.getDataCount() != 0) {
        pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
      }

      pullToRefreshView.setState(PullToRefreshResultType.LOAD_SUCCESS);
      ArrayList<Object> items = new ArrayList<>();
      // addAlsoLikeSection is called for each non-empty page; an empty or null page appends an
      // empty list.
      if (content != null && content.size() > 0) {
        adapter.addAlsoLikeSection(adapter.new AlsoLikeItem());
        items.addAll(content);
      }

      adapter.appendItems(items);

      int current = pullToRefreshView.getPageIndex();
      // The "view" recommendation event is sent only while the page index equals 1.
      if (current == 1) {
        RecManager.forActivity(ConfirmSuccessActivity.this).track("view");
      }
    }

    @Override
    public void onFailure(ApiResult result, Throwable exception) {
      // A failed page request ends paging with END_EMPTY; the page index already advanced in
      // onLoadMore is left as it is.
      pullToRefreshView.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(Object object) {
    // Any EventBus event carrying a BooleanHolder closes this page; every other event type is
    // ignored.
    if (object instanceof BooleanHolder) {
      finish();
    }
  }

  /**
   * 填充参数
   */
  private HashMap<String, String> fillRequestParams(HashMap<String, String> args) {
    // Reuses the caller's map after clearing it, so keys from an earlier call never leak through;
    // a null map is replaced by a new one.
    if (args == null) {
      args = new HashMap<>();
    } else {
      args.clear();
    }

    args.put("orderIds", orderId);

    args.put("page", pullToRefreshView.getPageIndex() + "");
    // 16 matches setPageDefaultSize in initViews.
    args.put("pageSize", "16");

    return args;
  }

  // BaseActivity has no content-view hook, so initViews calls this first.
  protected void initContentView() {
    setContentView(R.layout.activity_confirm_success);
  }

  @Override
  protected void initViews() {
    initContentView();
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // init, the callbacks and loadConfirmSuccess all branch on this field, so it has to be set
    // before they run.
    fromType = getIntent().getIntExtra("from", 101);
    int titleResId =
        fromType == 100 ? R.string.review_success : R.string.confirm_success_title;
    getSupportActionBar().setTitle(getString(titleResId));

    pullToRefreshView = findViewById(R.id.ptrList);

    adapter = new ConfirmSuccessAdapter(mContext).setPageType(fromType);
    // The footer must be enabled for the footer states set by the recommendation callbacks to
    // show.
    adapter.enableFooter();

    pullToRefreshView.getRecyclerView().setAdapter(adapter);
    pullToRefreshView.setPageDefaultSize(16);

    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    pullToRefreshView.getRecyclerView().setLayoutManager(layoutManager);

    GroupSpacingDecoration groupSpacingDecoration = new GroupSpacingDecoration(mContext,
        ContextCompat.getColor(mContext, android.R.color.transparent),
        getResources().getDimensionPixelOffset(R.dimen.dp_12));
    pullToRefreshView.getRecyclerView().addItemDecoration(groupSpacingDecoration);

    // Pull-to-refresh is turned off, so the only retry path is the reconnect action.
    pullToRefreshView.getLayoutSwipeRefresh().setEnabled(false);

    if (fromType == 100) {
      // The exposure tracking key differs for the review flow and the receipt flow.
      ExposureTracker
          .track(pullToRefreshView.getRecyclerView(), getRouter(), "reviewSuccess_bottom_alsobought");
    } else {
      ExposureTracker.track(pullToRefreshView.getRecyclerView(), getRouter(),
          "confirmSuccess_bottom_alsobought");
    }
  }

  @Override
  protected void init() {
    Intent intent = getIntent();
    if (intent.hasExtra("order_id")) {
      orderId = intent.getStringExtra("order_id");
    }

    // A missing or empty order id closes the page.
    if (TextUtils.isEmpty(orderId)) {
      finish();
    }

    // This is the same branch as loadConfirmSuccess, without setting the loading state first; it
    // also stores a page name for the flow with the router.
    if (fromType == 100) {
      ApiRequests.confirmReviewed(mContext, orderId, confirmSuccessCallback);
      getRouter().storeNcDeeplink("ConfirmedDeliveryReviewPage");
    } else {
      ApiRequests.confirmReceived(mContext, orderId, confirmSuccessCallback);
      getRouter().storeNcDeeplink("ConfirmedDeliveryResultPage");
    }
  }

  @Override
  protected void initData() {
    // Back navigation closes the page first and then records the click.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        ConfirmSuccessActivity.this.finish();
        ClickTracker.trackClick(v);
      }
    });

    pullToRefreshView.setReconnectOnListener(new ReconnectListener() {
      @Override
      public void onReconnect() {
        // Retry uses the same request as the first load for this fromType, with the same callback.
        loadConfirmSuccess();
      }
    });
  }

}
