/*
 * Shows one tab of the user's orders in a pull-to-refresh two-column grid and handles the buttons
 * on each order row. initListeners reads orderType, builds the first page's params and starts the
 * order-list dispatcher. orderListCallback then either fills the adapter with the banner and
 * orders and starts the countdown, or, when there are no orders, shows a link item and switches to
 * paging recommended products through loadOrders, loadMoreListener and recommendCallback. Row taps
 * go through orderClickListener to dialogs, server requests and other screens. Results patch
 * adapter rows in place, or post EventBus events that onEventMainThread answers with reconnect.
 */
package app.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.account.UserPrefs;
import app.analytics.TrackingPageMap;
import app.api.ApiRequests;
import app.countdown.CountDownHelper;
import app.decoration.GroupSpacingDecoration;
import app.logging.Logger;
import app.model.holder.BooleanHolder;
import app.model.holder.OrderConfirmedEvent;
import app.model.holder.OrderStatusChangedEvent;
import app.model.holder.UnpaidCountEvent;
import app.network2.RequestDispatcher;
import app.order.popup.CancelOrderDialog;
import app.order.popup.ReminderCouponPopup;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.AppsFlyerHelper;
import app.tracking4.GaEventTracker;
import app.util.DialogUtils;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import refresh.EmptyViewConfig;
import refresh.ReconnectListener;
import exposure2.ExposureTracker;
import ui.fragment.LazyLoadFragment;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.order.activity.ApplyRefundActivity;
import com.telmetix.client.module.order.activity.ConfirmSuccessActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.activity.TrackShipmentActivity;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.order.adapter.OrderListAdapter;
import com.telmetix.client.module.order.bean.AllOrderBean;
import com.telmetix.client.module.order.bean.CancelOption;
import com.telmetix.client.module.order.bean.CancelOrderBean;
import com.telmetix.client.module.order.bean.ConfirmResultBean;
import com.telmetix.client.module.order.bean.OrderBean;
import com.telmetix.client.module.order.bean.RepurchaseBean;
import com.telmetix.client.module.order.bean.TrackBean;
import com.telmetix.client.module.pay.activity.PayActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerDetailPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends LazyLoadFragment {
    PullToRefreshRecyclerDetailPageView pullToRefresh;
    private OrderListAdapter adapter;
    /**
     * Tab selector from the orderType argument, default 0. It is sent in both the order-list and
     * the recommendation params. Only 1 updates the unpaid count, and only 0 and 1 reload on
     * OrderStatusChangedEvent.
     */
    private int orderType;
    /**
     * Package-private so ReminderCallback can create it on first use and reuse the same popup for
     * later reminders.
     */
    ReminderCouponPopup reminderCouponDialog;
    /**
     * Replaced on every successful order-list load. When null or empty, cancelling falls back to a
     * plain yes/no dialog instead of CancelOrderDialog.
     */
    private ArrayList<CancelOption> cancelOptions;
    /**
     * Created at the end of initListeners. onVisible and onInvisible null-check it, but
     * orderListCallback uses it directly, so it must exist before that callback's onSuccess runs.
     */
    private CountDownHelper countDownHelper;

    /**
     * Receives the paged order-list response for the dispatcher built in initListeners.
     */
    RequestCallback<AllOrderBean> orderListCallback = new RequestCallback<AllOrderBean>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(AllOrderBean data, ApiResult result) {
            // Kept for showCancelOptions. A later load overwrites the options from an earlier one,
            // including with null.
            cancelOptions = data.cancelOptions;

            // The load state is set to success before the list is rebuilt, in both the orders and
            // no-orders branches.
            pullToRefresh.setState(PullToRefreshResultType.LOAD_SUCCESS);

            ArrayList<Object> totalList = new ArrayList<>();

            // With orders, the banner (if any) goes first, followed by the orders. With none, a
            // single link item is shown and the view moves on to recommendations.
            if (data.ordersList != null && data.ordersList.size() > 0) {
                if (data.banner != null) {
                    totalList.add(data.banner);
                }
                totalList.addAll(data.ordersList);
                adapter.setItems(totalList);

                // Finds the largest countdown among OrderBean rows, skipping the banner, and
                // starts the helper with it. For example, countdowns 30, 120 and 0 start it with
                // 120. If none is positive, the helper still gets the items but is not started.
                long maxStartTime = 0;
                for (int i = 0; i < totalList.size(); i++) {
                    if (totalList.get(i) instanceof OrderBean) {
                        long countDownTime = ((OrderBean) totalList.get(i)).countdown;
                        if (countDownTime > maxStartTime) {
                            maxStartTime = countDownTime;
                        }
                    }
                }

                countDownHelper.setItems(adapter.getItems());
                if (maxStartTime > 0) {
                    countDownHelper.startCountDown(maxStartTime);
                }

            } else {
                // LinkItem is an inner class of the adapter, hence adapter.new. Without a banner,
                // its title and url stay unset.
                OrderListAdapter.LinkItem linkItem = adapter.new LinkItem();
                if (data.banner != null) {
                    linkItem.title = data.banner.banners_title;
                    linkItem.url = data.banner.banners_url;
                }
                totalList.add(linkItem);
                adapter.setItems(totalList);

                // Swipe refresh is switched off and page info is dropped for the empty case.
                // Further pages then come only from the load-more listener installed below.
                pullToRefresh.getLayoutSwipeRefresh().setEnabled(false);
                pullToRefresh.setHasPageInfo(false);
                pullToRefresh.setState(PullToRefreshResultType.LOAD_SUCCESS);

                //请求商品推荐
                pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
                // loadOrders fetches recommended products for the current page index, and
                // recommendCallback appends them after the link item.
                loadOrders(pullToRefresh.getPageIndex());
                pullToRefresh.getRecyclerView().setOnLoadMoreListener(loadMoreListener);

                //没商品的时候不需要计时
                countDownHelper.pause();
            }

            // Only the unpaid tab (orderType 1) on page 1 stores the server's unpaid count and
            // broadcasts it as an UnpaidCountEvent. Other tabs and later pages leave it unchanged.
            if (orderType == 1 && pullToRefresh.getPageIndex() == 1) {
                if (result.errorInfo != null) {
                    int unpaidNum = result.errorInfo.getUnpaidCount();
                    new UserPrefs(context).putInt("user_unpaid_count", unpaidNum);
                    EventBus.getDefault().post(new UnpaidCountEvent(unpaidNum));
                }

            }
        }

        @Override
        public void onFailure(ApiResult result, Throwable throwable) {
            // The server's extraInfo text is toasted for every failure, before the status check.
            ToastUtils.showLongToastApp(result.extraInfo);

            //登录状态失效，重新登录
            if (result.httpStatus == 20001) {
                // The stored login flag is cleared before LoginActivity opens.
                new UserPrefs(context).setLoggedIn(false);
                LoginActivity.launch(context);
            }
        }
    };

    /**
     * Handed to getOrderList together with the callback. Through fillRequestParams it rewrites the
     * supplied map, so the page value matches pullToRefresh's page index at the moment process is
     * called.
     */
    public RequestDispatcher.ParamsProcessor paramsCallback = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            fillRequestParams(params);
            return params;
        }
    };

    /**
     * Installed only in the no-orders branch. Each trigger advances the page index before
     * requesting, so after the initial page 1 the first load-more asks for page 2.
     */
    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pullToRefresh.setPageIndex(pullToRefresh.getPageIndex() + 1);
            pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            // The request is posted 400 ms later on the RecyclerView, after the loading footer has
            // been shown.
            pullToRefresh.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrders(pullToRefresh.getPageIndex());
                }
            }, 400);
        }
    };

    /**
     * Appends one page of recommended products and sets the footer to say whether more can load.
     */
    RequestCallback<ArrayList<HomeListBean>> recommendCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(ArrayList<HomeListBean> data, ApiResult result) {
            // pageSize comes from errorInfo. When errorInfo is null it stays 0, so the END_EMPTY
            // branch below replaces the DEFAULT footer just set.
            int pageSize = 0;
            if (result.errorInfo == null) {
                pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            } else {
                pageSize = result.errorInfo.getPageSize();
            }

            // A page with fewer than the 10 items requested counts as the last one. For example, 7
            // gives END_EMPTY, while 10 gives LOADING_FINISH so later pages can still load.
            if (pageSize < 10) {
                pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            } else {
                pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
            }

            // When result.position is 0 and the adapter already holds data, the footer is reset to
            // DEFAULT, overriding both branches above.
            if (result.position == 0 && adapter.getDataCount() != 0) {
                pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
            }

            pullToRefresh.setState(PullToRefreshResultType.LOAD_SUCCESS);
            ArrayList<Object> items = new ArrayList<>();
            // The recommend header is added only for a non-empty page. appendItems still runs with
            // an empty list otherwise.
            if (data != null && data.size() > 0) {
                adapter.addRecommendHeader(adapter.new RecommendHeader());
                items.addAll(data);
            }

            adapter.appendItems(items);
            //浏览埋点
            if (pullToRefresh.getPageIndex() == 1 && getHostActivity() != null) {
                RecManager.forActivity(getHostActivity()).track("view");
            }
        }

        @Override
        public void onFailure(ApiResult result, Throwable throwable) {
            // Any failure stops further paging by marking the footer END_EMPTY.
            pullToRefresh.getRecyclerView().setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }
    };

    /**
     * Dispatches taps on an order row by view id; ids not listed do nothing. Tracking events fire
     * on the tap itself, before any confirmation dialog is answered.
     */
    private OrderListAdapter.OnOrderClickListener orderClickListener = new OrderListAdapter.OnOrderClickListener() {
        @Override
        public void onOrderClick(View view, final OrderBean bean) {
            switch (view.getId()) {
                case R.id.tvSnatch:
                    WebViewActivity.launchUrl(context, bean.group_detail_url);
                    break;
                case R.id.tvRepurchase:
                    String message = getResources().getString(R.string.order_detail_repurchase_tips);
                    // repurchaseOrder runs only if the user confirms. The null second action means
                    // dismissing does nothing.
                    DialogUtils.showConfirmDialog(context, "", message, new Runnable() {
                        @Override
                        public void run() {
                            repurchaseOrder(bean.orders_id);
                        }
                    }, null);

                    GaEventTracker.trackMyOrderRepurchaseClick();
                    break;

                case R.id.tvCheckout:
                    // A non-empty check hint replaces navigation. The info dialog shows the hint,
                    // and return skips both OrderDetailActivity and the tracking event.
                    if (!TextUtils.isEmpty(bean.orders_check_hint)) {
                        String hintContent = bean.orders_check_hint;
                        DialogUtils.showInfoDialogString(view.getContext(), getString(R.string.dialog_info),
                                hintContent, view.getContext().getString(R.string.dialog_ok), null);
                        return;
                    }
                    OrderDetailActivity.start(view.getContext(), bean.orders_id, bean.orders_status);
                    GaEventTracker.trackMyOrderCheckOutClick();
                    break;

                case R.id.tvRefund:
                    // OrderTemp carries the status name, purchase date, id and total to the refund
                    // screen alongside the id.
                    ApplyRefundActivity.OrderTemp order = new ApplyRefundActivity.OrderTemp(bean.orders_status_name, bean.date_purchased, bean.orders_id, bean.grand_total);
                    ApplyRefundActivity.start(view.getContext(), bean.orders_id, order);
                    GaEventTracker.trackMyOrderRefundClick();
                    break;

                case R.id.tvRecevied:
                    DialogUtils.showConfirmDialogWithButtons(context, getString(R.string.dialog_warn), getString(R.string.order_comfirm_delivery), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new Runnable() {
                        @Override
                        public void run() {
                            confirmReceipt(bean.orders_id);
                        }
                    }, null);
                    GaEventTracker.trackMyOrderReceivedClick();
                    break;
                case R.id.tvViewBoleto:
                    // Builds PayParams from the order with secondPay set to true. PayActivity then
                    // opens with the order's paymentPrintCode url. No tracking event is sent here.
                    PayParams params = new PayParams();
                    params.orderIds = bean.orders_id;
                    params.payWay = bean.payment_method;
                    params.grandTotal = bean.grand_total;
                    params.secondPay = true;

                    PayActivity.start(context, params, bean.payment_method, bean.paymentPrintCode.url, true);

                    break;
                case R.id.tvCodConfirm:
                    OrderDetailActivity.start(view.getContext(), bean.orders_id, bean.orders_status);
                    GaEventTracker.trackMyOrderCodConfirmClick();
                    break;
                case R.id.tvOutOfStock:
                    // Opens the outstockInfo operation url in a web view, titled with the first
                    // refund option string.
                    WebViewActivity.launchWeb(context, context.getResources().getString(R.string.refund_option1), bean.outstockInfo.outstockOperationUrl, "");
                    GaEventTracker.trackMyOrderOutOfStockClick();
                    break;
                case R.id.tvCancel:
                    showCancelOptions(bean);
                    GaEventTracker.trackMyOrderCancelClick();
                    break;
                case R.id.tvTracking:
                    trackOrder(bean.orders_id);
                    GaEventTracker.trackMyOrderTrackingClick();
                    break;
                case R.id.tv_item_invoice:
                    // Acts only when the order button exists and has a non-empty name. Its
                    // deeplink is what PayActivity receives, together with the order status.
                    if (bean.getOrderButton() != null && !TextUtils.isEmpty(bean.getOrderButton().name)) {
                        PayParams params1 = new PayParams();
                        params1.orderIds = bean.orders_id;
                        params1.orderStatus = bean.orders_status;
                        PayActivity.start(context, params1, bean.payment_method, bean.getOrderButton().deeplink, true);
                    }
                    break;
                case R.id.tvReminder:
                    // No tracking event for reminders; ReminderCallback handles the whole
                    // response.
                    remindOrder(bean.orders_id);
                    break;
                case R.id.tvDelete:
                    showDeleteDialog(bean.orders_id);
                    GaEventTracker.trackMyOrderDeleteClick();
                    break;
                case R.id.tvReview:
                    // Only the order id is passed, with empty strings for the first two arguments.
                    UnReviewListActivity.start(view.getContext(), "", "", bean.orders_id);
                    GaEventTracker.trackMyOrderReviewClick();
                    break;
            }
        }
    };

    /**
     * Asks the server to add the order's items to the cart again. All or some success toasts and
     * opens the cart; all failing toasts only. Any other status, or a null body, does nothing.
     */
    private void repurchaseOrder(String orderId) {
        loader.show();
        ApiRequests.repurchaseOrder(context, orderId, new RequestCallback<RepurchaseBean>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onSuccess(RepurchaseBean data, ApiResult result) {
                if (data != null) {
                    if (data.addStatus == RepurchaseBean.STATUS_ALL_SUCCESS) {
                        ToastUtils.showLongToastApp(getResources().getString(R.string.order_added_all_success));
                        ShopCartActivity.start(context);
                    } else if (data.addStatus == RepurchaseBean.STATUS_SOME_SUCCESS) {
                        ToastUtils.showLongToastApp(getResources().getString(R.string.order_added_some_success));
                        ShopCartActivity.start(context);
                    } else if (data.addStatus == RepurchaseBean.STATUS_ALL_FAIL) {
                        ToastUtils.showLongToastApp(getResources().getString(R.string.order_added_all_fail));
                    }
                }

            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
                Logger.error(throwable.getMessage());
            }
        });
    }

    /**
     * Without server cancel options, a yes/no dialog shows the order's own cancel hint, or the
     * default text when the hint is empty, and cancels without a reason. Otherwise
     * CancelOrderDialog offers the options and reports the new status back through its listener.
     */
    private void showCancelOptions(final OrderBean bean) {
        if (cancelOptions == null || cancelOptions.isEmpty()) {

            String defaultInfo = getString(R.string.order_cancel_order);
            if (!TextUtils.isEmpty(bean.orders_cancel_hint)) {
                defaultInfo = bean.orders_cancel_hint;
            }

            DialogUtils.showConfirmDialogWithButtons(context, getString(R.string.dialog_warn), defaultInfo, getString(R.string.dialog_yes), getString(R.string.dialog_no), () -> cancelOrder(bean), null);

        } else {
            CancelOrderDialog cancelDialog = new CancelOrderDialog(context);
            cancelDialog.setData(cancelOptions, bean.orders_id, new CancelOrderDialog.CancelOrderListener() {
                @Override
                public void onOrderUpdated(String orderId, String orderStatus, String orderStatusName, int showRepurchase) {
                    // Patches the row in place from the dialog's result instead of reloading the
                    // list, then logs the cancellation.
                    adapter.updateOrderStatus(orderId, orderStatus, orderStatusName, showRepurchase);
                    AppsFlyerHelper.logPurchaseCancelled(context);
                }

                @Override
                public void onSuccess() {
                    loader.dismiss();
                }

                @Override
                public void onRequestStart() {
                    // The dialog drives the shared loader: shown when its request starts,
                    // dismissed on its success.
                    loader.show();
                }
            });
            cancelDialog.show();
        }

    }

    private void cancelOrder(final OrderBean bean) {
        requestCancel(bean);
    }

    /**
     * removeOrder runs only when the user answers yes.
     */
    private void showDeleteDialog(final String orderId) {
        String message = getString(R.string.order_delete_order);

        DialogUtils.showConfirmDialogWithButtons(context, getString(R.string.dialog_warn), message, getString(R.string.dialog_yes), getString(R.string.dialog_no),
                new Runnable() {
                    @Override
                    public void run() {
                        removeOrder(orderId);
                    }
                }, null);
    }

    /**
     * Builds its own map from the given pageIndex instead of using fillRequestParams, with the
     * same pageSize of 10 and orderType. The map goes to the recommended-products request; for
     * example, index 3 is sent as "3".
     */
    private void loadOrders(int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        params.put("orderType", orderType + "");

        ApiRequests.getOrderRecommendProducts(this.context, params, recommendCallback);
    }

    /**
     * Fetches shipment tracking and opens TrackShipmentActivity with it. A null body opens
     * nothing.
     */
    private void trackOrder(String orderId) {
        loader.show();
        ApiRequests.getOrderTrack(context, orderId, new RequestCallback<TrackBean>() {
            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onSuccess(TrackBean data, ApiResult result) {
                if (data == null) {
                    return;
                }
                TrackShipmentActivity.start(context, data);

            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });

    }

    /**
     * A null map is replaced by a new one, and a supplied map is cleared first so no earlier keys
     * remain. For example, page 2 on the unpaid tab gives page=2, pageSize=10, orderType=1.
     */
    private HashMap<String, String> fillRequestParams(HashMap<String, String> params) {
        if (null == params) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", pullToRefresh.getPageIndex() + "");
        params.put("pageSize", "10");
        params.put("orderType", orderType + "");
        return params;
    }

    /**
     * On success, posts OrderConfirmedEvent, which onEventMainThread answers with reconnect. It
     * then tags the next page record with the confirm-success key when a current record exists,
     * and opens ConfirmSuccessActivity with 0.
     */
    private void confirmReceipt(final String orderId) {
        loader.show();
        ApiRequests.submitShippedFeedbackToday(context, orderId, new RequestCallback<ConfirmResultBean>() {
            @Override
            public void onSuccess(ConfirmResultBean data, ApiResult result) {
                EventBus.getDefault().post(new OrderConfirmedEvent());
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    pageRecord.getNext().withCurrentPage(TrackingPageMap.confirmSuccessRecKey);
                }
                ConfirmSuccessActivity.start(context, orderId, 0);
            }

            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                String title = getString(R.string.dialog_warn);
                String message = result.extraInfo;
                String positiveText = getString(R.string.dialog_ok);

                // The failure message is shown with only an OK button and nothing runs on dismiss.
                DialogUtils.showInfoDialogString(context, title, message, positiveText, null);
            }
        });
    }

    /**
     * Package-private and final so ReminderRetryCallback can repeat it after a login. The callback
     * keeps this fragment and the order id for that retry.
     */
    final void remindOrder(final String orderId) {
        loader.show();
        ApiRequests.remindOrder(context, orderId, new ReminderCallback(this, orderId));
    }

    /** ReminderCallback sits outside BaseFragment's package, so it closes the loader through here. */
    final void dismissLoader() {
        loader.dismiss();
    }

    /**
     * Cancels without a reason. The response can list several orders; each is patched in the
     * adapter, with its numeric status turned into a string. UpdateShipToEvent is posted only for
     * a non-null body, while the AppsFlyer cancel event is logged on any success.
     */
    private void requestCancel(final OrderBean bean) {
        loader.show();
        String id = bean.orders_id;
        ApiRequests.cancelOrderWithoutReason(context, id, new RequestCallback<CancelOrderBean>() {
            @Override
            public void onSuccess(CancelOrderBean data, ApiResult result) {
                if (data != null) {
                    if (data.orders != null) {     //收到更新的订单，然后更新adapter
                        for (CancelOrderBean order : data.orders) {
                            adapter.updateOrderStatus(order.orders_id, order.orders_status + "", order.orders_status_name, order.showRepurchase);
                        }
                    }

                    EventBus.getDefault().post(new UpdateShipToEvent());
                }

                AppsFlyerHelper.logPurchaseCancelled(context);
            }

            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });

    }

    /**
     * After a delete leaves no orders in the adapter, the unpaid count is broadcast as 0 and the
     * empty view is shown.
     */
    private void removeOrder(final String orderId) {
        loader.show();
        ApiRequests.deleteOrder(context, orderId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data, ApiResult result) {
                // The row is removed from the adapter locally rather than by reloading the list.
                adapter.removeOrder(orderId);
                if (!hasOrderItems()) {
                    EventBus.getDefault().post(new UnpaidCountEvent(0));
                    pullToRefresh.setState(PullToRefreshResultType.EMPTY);
                }
            }

            @Override
            public void onStart(ApiResult result) {
                loader.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    /**
     * Only OrderBean rows count. Banner, link and recommendation items are ignored, so a list with
     * just a banner left counts as empty.
     */
    private boolean hasOrderItems() {
        for (Object item : adapter.getItems()) {
            if (item instanceof OrderBean) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the list view: a two-column vertical staggered grid with adapter, 8dp group spacing
     * drawn in the activity background color, page info turned on, and exposure tracking bound
     * under its own key.
     */
    @Override
    protected void initView(View view) {
        pullToRefresh = view.findViewById(R.id.ptrrOrders);
        adapter = new OrderListAdapter(context);
        pullToRefresh.getRecyclerView().setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pullToRefresh.getRecyclerView().setLayoutManager(layoutManager);

        int divider = (int) context.getResources().getDimension(R.dimen.dp_8);
        GroupSpacingDecoration infoListDividerLine = new GroupSpacingDecoration(context, ContextCompat.getColor(context, com.jph.takephoto.R.color.activity_bg_color), divider);
        pullToRefresh.getRecyclerView().addItemDecoration(infoListDividerLine);

        pullToRefresh.setHasPageInfo(true);

        ExposureTracker.bind(pullToRefresh.getRecyclerView(), getRequestManager(), "ordersEmpty_top_alsoLike");

    }

    @Override
    protected void initData() {

    }

    /**
     * orderType must be read here before fillRequestParams, so the first request carries it.
     */
    @Override
    protected void initListeners() {
        orderType = getArguments().getInt("orderType", 0);


        adapter.setOrderClickListener(orderClickListener);

        // The page size of 10 matches the pageSize sent in every request params map.
        pullToRefresh.setPageDefaultSize(10);
        pullToRefresh.applyEmptyView(new EmptyViewConfig() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getButtonId() {
                return R.id.btnRefresh;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_order_empty;
            }
        }, getString(R.string.order_empty), new ReconnectListener() {
            // The empty view's button reports a shop-now click and restarts MainTabActivity with
            // its task cleared.
            @Override
            public void onReconnect() {
                GaEventTracker.trackAllOrderShopNowClick();
                MainTabActivity.startWithFlags(getHostActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });
        // fillRequestParams(null) makes a fresh map for pullToRefresh's current page index.
        HashMap<String, String> requestParams = fillRequestParams(null);

        RequestDispatcher dispatcher = ApiRequests.getOrderList(context, requestParams, orderListCallback, paramsCallback);
        pullToRefresh.loadFirstPage(dispatcher);

        // The request holder is shared from MyOrderActivity only when that is the host; other
        // hosts leave the adapter without one.
        if (getHostActivity() instanceof MyOrderActivity) {
            adapter.setRequestHolder(((MyOrderActivity) getHostActivity()).getRequestHolder());
        }

        countDownHelper = new CountDownHelper(pullToRefresh.getRecyclerView(), R.id.tvCountDown);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    protected void onInvisible() {
        // The countdown is paused while the tab is hidden and resumed in onVisible.
        super.onInvisible();

        if (countDownHelper != null) {
            countDownHelper.pause();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Sends the tab-view event for orderType 0 to 4; any other value sends nothing.
        switch (orderType) {
            case 0:
                GaEventTracker.trackAllOrderCateClick();
                break;
            case 1:
                GaEventTracker.trackUnpaidOrderCateClick();
                break;
            case 2:
                GaEventTracker.trackProcessingOrderCateClick();
                break;
            case 3:
                GaEventTracker.trackShippedOrderCateClick();
                break;
            case 4:
                GaEventTracker.trackClosedOrderCateClick();
                break;
        }

        if (countDownHelper != null) {
            countDownHelper.resume();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);

    }

    /**
     * Subscribed to Object, so any event posted while registered lands here on the main thread and
     * is filtered by type. All three handled kinds reload with reconnect, but
     * OrderStatusChangedEvent does so only on tabs 0 and 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj) {
        if (obj instanceof OrderConfirmedEvent) {
            if (pullToRefresh != null) {
                pullToRefresh.reconnect();
            }

        } else if (obj instanceof OrderStatusChangedEvent) {
            if (pullToRefresh != null && (orderType == 1 || orderType == 0)) {
                pullToRefresh.reconnect();
            }

        } else if (obj instanceof BooleanHolder) {
            if (pullToRefresh != null) {
                pullToRefresh.reconnect();
            }
        }

    }

}
