/*
 * Shows one order loaded by id and lets the user act on it: pay again, cancel, delete, confirm
 * delivery or a COD order, open tracking, refund, review, repurchase, remind, or follow a
 * server-defined button. loadOrderDetail fetches the order, rebuilds payParams, stores the result
 * in orderDetail and calls bindOrderDetail, whose update methods redraw each section from that one
 * object. Click handlers read orderDetail as it stood after the last load. Most server actions
 * show the progress dialog before the request and dismiss it in the callback's onStart. Order
 * changes travel over EventBus as OrderStatusChangedEvent, which this screen also receives, so its
 * own cancel and confirm-delivery actions end in a reload. The handler runs exposure checks on
 * product images 200 ms after products are laid out, or 200 ms after the last scroll event over
 * the product section.
 */
package com.telmetix.client.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;
import renveno.visualanalytics.ClickTracker;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.DeleteCard;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.bean.WebExtraBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.order.bean.CancelOrderBean;
import com.telmetix.client.module.order.bean.CodOrderConfrim;
import com.telmetix.client.module.order.bean.ConfirmResultBean;
import com.telmetix.client.module.order.bean.OrderDetailBean;
import com.telmetix.client.module.order.bean.RepurchaseBean;
import com.telmetix.client.module.order.bean.TrackBean;
import com.telmetix.client.module.pay.activity.CodConfirmActivity;
import com.telmetix.client.module.pay.activity.PayActivity;
import com.telmetix.client.module.pay.activity.StartPayActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.pay.bean.StartPayBean;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.bean.CardBean;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.module.shopcart.view.DeleteAccountPopWindow;
import com.telmetix.client.module.shopcart.view.ExpandImageView;
import com.telmetix.client.module.shopcart.view.PaymentLayout;
import com.telmetix.client.module.shopcart.view.SaveAccountPopWindow;
import com.telmetix.client.module.webview.utils.WebType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking2.Analytics;
import app.util.ClipboardUtils;
import app.util.CrashReporter;
import app.util.DialogUtils;
import app.util.EventTracker;
import app.util.ScreenUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import app.tracking4.AnalyticsDispatcher;
import app.tracking4.AppsFlyerHelper;
import app.tracking4.GaEventTracker;

import app.databinding.HomeFragmentBinding;

import app.model.holder.BooleanHolder;
import app.model.holder.OrderStatusChangedEvent;
import app.model.holder.FinishEvent;
import app.model.holder.PayCancelledEvent;
import app.model.holder.OrderChangedEvent;

import app.order.popup.CancelOrderDialog;
import app.order.popup.ReminderCouponPopup;

import app.feed.LiveChatLauncher;
import app.feed.TextLineCounter;
import app.feed.ToolbarUtil;

import app.analytics.TrackingPageMap;
import app.api.ApiRequests;
import app.tracking7.UrlAttribution;

import apiresult.ApiResult;
import callback.RequestCallback;

import exposure.ExposureTracker;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.logging.Logger;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.AccountActionListener;

import app.recommend.PageRecord;
import app.recommend.RecManager;

import span.SpanBuilder;
import span.TextSegment;

import bank.BankHelper;

import textspan.LinkSpanBuilder;
import textspan.TextLinkSpan;
import textspan.TextSpan;

/**
 * Screen for a single order, loaded by the "orderId" intent extra. Every successful load replaces
 * orderDetail and rebuilds all sections from it. Orders in status "1" or "21" get a selectable
 * payment list so they can be paid again. Removing a PayPal account through AccountActionListener
 * reloads the order.
 */
public class OrderDetailActivity extends BaseActivity implements AccountActionListener {

    /**
     * Set in onCreate before super.onCreate is called. It is package-private because
     * ReminderCallback reads binding.rootLayout to anchor the coupon popup.
     */
    HomeFragmentBinding binding;
    /**
     * Created at the end of init. updateProducts and trackProductExposure register product rows
     * with it, the handler's message 1 runs its visibility check, and onDestroy clears it.
     */
    private ExposureTracker exposureTracker;
    /**
     * Made on first use in setupAddressTips and kept for later loads.
     */
    private TextLineCounter inputHelper;
    /**
     * Popup shown when the payment layout reports a save-account change. It is created on first
     * use and reused.
     */
    private SaveAccountPopWindow installmentPanel;
    /**
     * Popup shown when the payment layout asks to remove an account. Its confirmation comes back
     * through onConfirmDelete.
     */
    private DeleteAccountPopWindow bankPanel;
    /**
     * Read from the "orderId" extra in init. Every reload, the invoice button's pay params and the
     * chat menu item use it.
     */
    private String orderId;
    /**
     * The id of the checked COD option, stored as a string by codOptionListener. It stays null
     * until an option is checked, and requestCodConfirm will not send while options are shown and
     * this is empty.
     */
    private String selectedCodOptionId;
    /**
     * Null until the first load succeeds, then replaced as a whole by each successful load. Every
     * updater and click handler reads it.
     */
    private OrderDetailBean orderDetail;
    /**
     * Rebuilt in the load callback before orderDetail is bound. startPayment passes it to
     * StartPayActivity as payTemp, and the tv_invoice click sets orderIds and orderStatus on it
     * before opening PayActivity.
     */
    private PayParams payParams = new PayParams();
    /**
     * Defaults to 1. A value of 2, passed through startWithPayType, makes autoPayIfCard start a
     * card payment by itself after the order loads.
     */
    private int payType = 1;
    /**
     * Limits autoPayIfCard to one automatic payment per activity instance, because every reload
     * passes through updatePayment again.
     */
    private boolean cardPayTriggered = false;
    /**
     * Set by updateButtons from the order button's deeplink, and read by the tv_invoice click. It
     * keeps the value from the last load that had such a button.
     */
    private String orderButtonDeeplink;

    /**
     * Only message 1 is handled, and it runs an exposure check. updateProducts and onNestedScroll
     * both send it with a 200 ms delay. onNestedScroll first removes anything pending, so while
     * scrolling the check runs 200 ms after the last scroll event.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                exposureTracker.checkExposure();
                return true;
            }
            return false;
        }
    });

    /**
     * When the head-tip countdown reaches zero, the order is fetched again so the screen shows the
     * state the server has after the time runs out.
     */
    private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            loadOrderDetail();
        }
    };

    /**
     * Attached to the head tip by updateHeadTip only while the status is "3". The status is
     * checked again against the current orderDetail before tracking opens, and the click is
     * reported to ClickTracker in every case.
     */
    private View.OnClickListener trackClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if ("3".equals(orderDetail.orders_status)) {
                openTracking(orderDetail.orders_id);
                GaEventTracker.trackTrackingButtonClick();
            }
         ClickTracker.trackViewOnClick(v);
        }
    };

    /**
     * Shared by every bottom button wired in initData. updateClickable and isClickable are
     * inherited. When clicks are blocked, the click is still reported to ClickTracker and no
     * action runs.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            updateClickable();
          if (!isClickable) {
            ClickTracker.trackViewOnClick(v);
              return;
          }
            // Each case acts on the orderDetail from the last successful load, and each one
            // reports its own analytics event after starting the action.
            switch (v.getId()) {
                case R.id.tvOutOfStock:
                    // Opens the refund web page at outstockInfo.outstockOperationUrl, titled with
                    // the refund option string.
                    WebViewActivity.launchWeb(mContext, getString(R.string.refund_option1), orderDetail
                            .outstockInfo.outstockOperationUrl, "");
                    GaEventTracker.trackOutOfStockClick();
                    break;
                case R.id.tvDelete:
                    showDeleteConfirm(orderDetail.orders_id);
                    GaEventTracker.trackDeleteClick();
                    break;
                case R.id.tvCodConfirm:
                    // requestCodConfirm may stop without a request when an option still has to be
                    // picked. The click event is logged either way.
                    requestCodConfirm(orderDetail.orders_id);
                    GaEventTracker.logCodConfirmClick();
                    break;
                case R.id.tvRefund:
                    // OrderTemp passes the status name, purchase date, id and grand total along,
                    // so the refund screen gets a summary of the order with the id.
                    final ApplyRefundActivity.OrderTemp orderTemp = new ApplyRefundActivity.OrderTemp(orderDetail
                            .orders_status_name, orderDetail.date_purchased, orderDetail.orders_id, orderDetail.grand_total);
                    ApplyRefundActivity.start(v.getContext(), orderDetail.orders_id, orderTemp);
                    GaEventTracker.trackRefundClick();
                    break;
                case R.id.tvCheckout:
                    // startPayment can stop at the bank dialog, an input check or an order hint.
                    // The custom value and the click event below are sent in every case.
                    startPayment();
                    AnalyticsDispatcher.trackCustomValue(mContext, orderDetail.statistics);
                    GaEventTracker.trackOrderCheckOutClick();
                    break;
                case R.id.tvCancel:
                    showCancelOptions(orderDetail);
                    GaEventTracker.trackOrderCancelClick();
                    break;
                case R.id.tvRecevied:
                    // The delivery confirmation is sent only after the user presses OK. Cancel
                    // passes a null action and does nothing.
                    DialogUtils.showConfirmDialogWithButtons(mContext, getString(R.string.dialog_warn), getString(R.string.order_comfirm_delivery), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new Runnable() {
                        @Override
                        public void run() {
                            confirmDelivery(orderDetail.orders_id);
                        }
                    }, null);
                    GaEventTracker.trackReceivedClick();
                    break;
                case R.id.tvTracking:
                    openTracking(orderDetail.orders_id);
                    GaEventTracker.trackTrackingButtonClick();
                    break;
                case R.id.tvRepurchase:
                    // Repurchase also waits for confirmation, and the dialog title is empty.
                    DialogUtils.showConfirmDialog(mContext, "", getResources().getString(R.string.order_detail_repurchase_tips), new Runnable() {
                        @Override
                        public void run() {
                            repurchase(orderDetail.orders_id);
                        }
                    }, null);
                    GaEventTracker.trackRepurchaseClick();
                    break;
                case R.id.tvReview:
                    UnReviewListActivity.start(v.getContext(), "", "", orderDetail.orders_id);
                    GaEventTracker.trackOrderReviewClick();
                    break;
                case R.id.tvReminder:
                    remindOrder(orderDetail.orders_id);
                    break;
                case R.id.tvSnatch:
                    WebViewActivity.launchUrl(mContext, orderDetail.group_detail_url);
                    break;
                case R.id.tvViewBoleto:
                    // Opens PayActivity with the current pay params, the code of the method
                    // selected in the payment layout, and the print-code URL. The final true is
                    // the same flag the tv_invoice case passes.
                    PayActivity.start(mContext, payParams, binding.layoutPayment.paymentLayout.getPaymentMethodCode(), orderDetail.paymentPrintCode.url, true);
                    GaEventTracker.trackBarcodeClick();
                    break;
                case R.id.tvLiveChat:
                    LiveChatLauncher.openLiveChat(mContext);
                    break;
                case R.id.tv_invoice:
                    // Acts only when updateButtons stored a non-empty deeplink. orderIds and
                    // orderStatus are written into payParams first, so PayActivity receives the
                    // current order.
                    if (!TextUtils.isEmpty(orderButtonDeeplink) && payParams != null) {
                        payParams.orderIds = orderId;
                        payParams.orderStatus = orderDetail.orders_status;
                        PayActivity.start(mContext, payParams, binding.layoutPayment.paymentLayout.getPaymentMethodCode(), orderButtonDeeplink, true);
                    }
                    break;
            }
           ClickTracker.trackViewOnClick(v);
        }
    };

    /**
     * Fetches the shipment track for the given order id and opens TrackShipmentActivity with it. A
     * null body does nothing, and a failure shows the server's extraInfo as a toast.
     */
    private void openTracking(String orders_id) {
        mDialogHelper.show();
        ApiRequests.getOrderTrack(mContext, orders_id, new RequestCallback<TrackBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }

            @Override
            public void onSuccess(TrackBean trackInfo, ApiResult result) {
                if (trackInfo == null) return;
                TrackShipmentActivity.start(mContext, trackInfo);
            }
        });
    }

    /**
     * 配送建议折叠
     */
    private void setupAddressTips(String addressTips) {
        // Empty tips leave the binding's count and flag as they were from the previous load.
        if (TextUtils.isEmpty(addressTips)) {
            return;
        }

        if (inputHelper == null) {
            inputHelper = new TextLineCounter();
        }
        String fullTips = addressTips;
        // Counts the lines the tips take in tvAddressTips, with 24 as the third argument to
        // countLines. The count and a false flag go into the binding, and the expand icon later
        // sets that flag to its expanded state.
        int count = inputHelper.countLines(binding.layoutAddress.tvAddressTips, fullTips, 24);

        binding.setCount(count);
        binding.setLoading(false);
        binding.layoutAddress.ivExpand.setExpandClickListener(new ExpandImageView.OnExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean isExpand) {
                binding.setLoading(isExpand);
            }
        });

    }

    /**
     * Does nothing until an order is loaded. Most updaters hide or clear their section before
     * filling it, so a reload does not stack old rows. updatePayment can start a payment through
     * autoPayIfCard before the later sections are filled.
     */
    private void bindOrderDetail() {

        if (orderDetail == null) {
            return;
        }
        // Leaves the order id in the crash log so that a later crash report can be tied to the
        // order being shown.
        CrashReporter.logMessage("OrderDetail:" + orderDetail.orders_id);

        updateHeadTip();
        updateOrderInfo();
        updatePayment();

        updateAddress();
        updateProducts();
        updateAssociatedOrders();
        updateTotals();
        updateInstallment();

        updateCodOptions();
        updateBanner();

        updateButtons();
    }

    /**
     * True when a payment method is selected, that method offers a bank list, and BankHelper has
     * no bank code for its code. startPayment then opens the bank dialog instead of paying. With
     * no method selected it is false.
     */
    private boolean needsBankSelection() {
        return binding.layoutPayment.paymentLayout.getPaymentMethod() != null
                && binding.layoutPayment.paymentLayout.getPaymentMethod().bankInfo != null
                && binding.layoutPayment.paymentLayout.getPaymentMethod().bankInfo.hasBankList()
                && BankHelper.getBankCode(binding.layoutPayment.paymentLayout.getPaymentMethod().code) == null;
    }

    /**
     * Installed only for orders awaiting payment (status "1" or "21") that have methods. A
     * selection passes the layout's own list back to setPaymentMethodList. The remove and
     * save-account events open their popups, and the PayPal switch is sent to the server by
     * switchSaveInfo.
     */
    private PaymentLayout.PaymentListener paymentListener = new PaymentLayout.PaymentListener() {

        @Override
        public void onPaymentSelected(PaymentMethod payment) {
            binding.layoutPayment.paymentLayout.setPaymentMethodList(binding.layoutPayment.paymentLayout.getPaymentMethodList());
        }

        @Override
        public void onRemoveAccount(PaymentMethod payment) {
            showBankPanel(payment);
        }

        @Override
        public void onSaveAccountChanged(PaymentMethod payment) {
            showInstallmentPanel(payment);
        }

        @Override
        public void onPaypalSwitched(Boolean on) {
            switchSaveInfo(on);
        }
    };

    /**
     * Every scroll event cancels pending exposure checks. A new check is queued for 200 ms later
     * only when some part of the product section is visible. getLocalVisibleRect overwrites the
     * screen-sized rect with the visible area and returns whether any of it shows.
     */
    private void onNestedScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        handler.removeCallbacksAndMessages(null);

        Rect scrollBounds = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        if (binding.layoutProducts.getRoot().getLocalVisibleRect(scrollBounds)) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @SensorsDataInstrumented
    private void showTagHint(View v) {
        // The tag holds the hint text that updateTotals stored on the row's key view.
        String hintString = (String) v.getTag();
        DialogUtils.showInfoDialogString(mContext, getResources().getString(R.string.dialog_info), hintString,
                getResources().getString(R.string.dialog_ok), null);
     ClickTracker.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void showSizeTips(OrderDetailBean.ProductItem item, View v) {
        // Shows the product's tagSizeTips in a dialog with an empty title.
        DialogUtils.showInfoDialogString(mContext, "", item.tagSizeTips, mContext.getString(R.string.dialog_ok), null);
     ClickTracker.trackViewOnClick(v);
    }

    /**
     * 订单详情中选择商品进入详情页
     */
    @SensorsDataInstrumented
    private static void openProductDetail(View v) {
        // The row's tag is the ProductItem set in addProductBlock. The method needs only the view,
        // which is why it can be static.
        OrderDetailBean.ProductItem tagProduct = (OrderDetailBean.ProductItem) v.getTag();
        ProductDetailActivity.start(v.getContext(), tagProduct.products_id);
        GaEventTracker.trackProductItemClick();
     ClickTracker.trackViewOnClick(v);
    }

    /**
     * 确认收货
     */
    private void confirmDelivery(String orderId) {
        mDialogHelper.show();
        // The progress dialog is dismissed as soon as the request starts, before any result
        // arrives.
        ApiRequests.submitShippedFeedbackToday(mContext, orderId, new RequestCallback<ConfirmResultBean>() {
            @Override
            public void onStart(ApiResult httpResultModel) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                // A failure is shown as a warning dialog, not a toast.
                DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn), error.extraInfo, getString(R.string.dialog_ok), null);
            }

            @Override
            public void onSuccess(ConfirmResultBean data, ApiResult httpResultModel) {
                // This activity subscribes to OrderStatusChangedEvent as well, so the order reloads behind the
                // success screen.
                EventBus.getDefault().post(new OrderStatusChangedEvent());
                // When a recommendation page record exists, the next record is marked with the
                // confirm-success key before that screen opens.
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    pageRecord.getNext().withCurrentPage(TrackingPageMap.confirmSuccessRecKey);
                }
                ConfirmSuccessActivity.start(mContext, orderId, 0);
            }
        });
    }

    /**
     * Package-private so that ReminderRetryCallback can send the reminder again after a new login.
     * ReminderCallback dismisses the progress dialog and shows the result.
     */
    final void remindOrder(String orderId) {
        mDialogHelper.show();
        ApiRequests.remindOrder(mContext, orderId, new ReminderCallback(this, orderId));
    }


    /**
     * ReminderCallback creates it on the first successful reminder and reuses it for later ones.
     */
    ReminderCouponPopup reminderCouponDialog;


    /**
     * Created on first use and reused. The panel gets this activity as its listener, which leads
     * to onConfirmDelete.
     */
    private void showBankPanel(PaymentMethod payment) {
        if (this.bankPanel == null) {
            bankPanel = new DeleteAccountPopWindow(this.mContext, binding.getRoot(), this);
        }
        bankPanel.show();
    }

    private void showInstallmentPanel(PaymentMethod payment) {
        // Created on first use and reused. Unlike the bank panel, it is given no listener.
        if (this.installmentPanel == null) {
            installmentPanel = new SaveAccountPopWindow(this.mContext, binding.getRoot());
        }
        installmentPanel.show();
    }

    /**
     * Opens the screen with the default payType of 1, so no automatic card payment happens.
     */
    public static void start(Context context, String orderId, String orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orders_status", orderType);
        context.startActivity(intent);
    }

    /**
     * Use a payType of 2 to make the screen start card payment on its own once the order has
     * loaded and a selected method has saved cards.
     */
    public static void startWithPayType(Context context, String orderId, String orderType, int payType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orders_status", orderType);
        intent.putExtra("pay_type", payType);
        context.startActivity(intent);
    }

    /**
     * Clears the payment selection before each load, so the list that arrives next starts from the
     * layout's reset state.
     */
    private void resetPaymentLayout() {
        PaymentLayout layout = binding.layoutPayment.paymentLayout;
        if (layout != null) {
            layout.resetSelection();
        }
    }

    /**
     * Sends an event only when the selected method's code is "stripe" and its country_code is
     * "us". strip_new_customers picks the pair: true keeps the first label and key, false switches
     * to the second. The category, is_jump, site and action parameters are the same for both.
     */
    private void trackStripeSignup() {
        PaymentMethod selectedMethod = binding.layoutPayment.paymentLayout.getPaymentMethod();
        if (selectedMethod != null && "stripe".equals(selectedMethod.code)) {
            if (selectedMethod.country_code != null && selectedMethod.country_code.equals("us")) {
                String eventName = "Stripe_US_user";
                String eventKey = "21248011956";
                if (!selectedMethod.strip_new_customers) {
                    eventName = "Stripe_NOUS_user";
                    eventKey = "21248011957";
                }

                Analytics.createRequest(eventKey, getRouter())
                        .addParam("category", "Stripe")
                        .addParam("is_jump", "0")
                        .addParam("site", "Android")
                        .setLabel(eventName)
                        .setAction("Loading")
                        .send();
            }
        }
    }

    /**
     * 取消订单,无理由
     */
    private void requestCancelOrder(OrderDetailBean orderDetailBean) {
        mDialogHelper.show();
        String orderId = orderDetailBean.orders_id; //多订单
        // Success only posts OrderStatusChangedEvent, which this screen receives and answers with
        // a reload. If posting throws, the error is logged and the cancelled-purchase event is
        // still logged.
        ApiRequests.cancelOrderWithoutReason(mContext, orderId, new RequestCallback<CancelOrderBean>() {
            @Override
            public void onStart(ApiResult httpResultModel) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(CancelOrderBean data, ApiResult httpResultModel) {
                try {
                    EventBus.getDefault().post(new OrderStatusChangedEvent());
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                AppsFlyerHelper.logPurchaseCancelled(mContext);
            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                ToastUtils.showLongToastApp(error.extraInfo);
            }
        });
    }

    /**
     * 货到付款订单确认,需先选择选项
     */
    private void requestCodConfirm(String orderId) {
        // Once updateCodOptions has drawn options, one of them must be checked. Otherwise the
        // scroll view jumps to its bottom and outstockInfo's selectOptionTip is shown. With no
        // options drawn, the request goes out with whatever selectedCodOptionId holds, which may
        // be null.
        if (binding.layoutCodOptions.rgCodOptions.getChildCount() > 0 && TextUtils.isEmpty(selectedCodOptionId)) {
            binding.scrollView.fullScroll(View.FOCUS_DOWN);
            ToastUtils.showLongToastApp(orderDetail.outstockInfo.selectOptionTip);
            return;
        }

        mDialogHelper.show();
        ApiRequests.confirmCodOrder(mContext, orderId, selectedCodOptionId, new RequestCallback<CodOrderConfrim>() {
            @Override
            public void onStart(ApiResult httpResultModel) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(CodOrderConfrim data, ApiResult httpResultModel) {
                // The response is handed to CodConfirmActivity and this screen closes, so the user
                // does not come back to the unconfirmed state.
                CodConfirmActivity.start(mContext, data);
                finish();
            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                ToastUtils.showLongToastApp(error.extraInfo);
            }
        });
    }

    /**
     * 删除订单
     */
    private void requestDeleteOrder(String orderId) {
        mDialogHelper.show();
        // Called only from the delete confirmation dialog. A failure keeps the screen open and
        // shows the server message.
        ApiRequests.deleteOrder(mContext, orderId, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult httpResultModel) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String data, ApiResult httpResultModel) {
                ToastUtils.showLongToastApp(getString(R.string.order_detail_delete_order_success));
                // The screen closes first. Other subscribers to OrderStatusChangedEvent, such as order lists,
                // can then refresh.
                finish();
                EventBus.getDefault().post(new OrderStatusChangedEvent());
            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                ToastUtils.showLongToastApp(error.extraInfo);
            }
        });
    }

    /**
     * 再次购买,将订单商品加入购物车
     */
    private void repurchase(String orderId) {
        mDialogHelper.show();
        // The server adds the order's products to the cart and reports how many were added.
        ApiRequests.repurchaseOrder(mContext, orderId, new RequestCallback<RepurchaseBean>() {
            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                ToastUtils.showLongToastApp(error.extraInfo);
                Logger.error(exception.getMessage());
            }

            @Override
            public void onSuccess(RepurchaseBean data, ApiResult httpResultModel) {
                if (data != null) {
                    // Values 1 and 2 show their toast and open the cart. Value 3 shows a toast and
                    // stays. Any other value, or a null body, shows nothing.
                    int addStatus = data.addStatus;
                    if (addStatus == 1) {
                        ToastUtils.showLongToastApp(getResources().getString(R.string.order_added_all_success));
                        ShopCartActivity.start(mContext);
                    } else if (addStatus == 2) {
                        ToastUtils.showLongToastApp(getResources().getString(R.string.order_added_some_success));
                        ShopCartActivity.start(mContext);
                    } else if (addStatus == 3) {
                        ToastUtils.showLongToastApp(getResources().getString(R.string.order_added_all_fail));
                    }
                }
            }

            @Override
            public void onStart(ApiResult httpResultModel) {
                mDialogHelper.dismiss();
            }
        });
    }

    private void switchSaveInfo(boolean isOn) {
        mDialogHelper.show();
        // Sends the PayPal save-info choice to the server while the switch shows the user's new
        // state.
        ApiRequests.setPaypalCustomerChoice(mContext, isOn, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult httpResultModel) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String data, ApiResult httpResultModel) {
                Logger.log("switch save info on response");
                // The switch keeps isOn only when the response carries HTTP status 200. Any other
                // status, like any failure, sets it to the opposite value.
                if (httpResultModel != null && httpResultModel.httpStatus == 200) {
                    binding.layoutPayment.paymentLayout.setPaypalSwitchState(isOn);
                } else {
                    binding.layoutPayment.paymentLayout.setPaypalSwitchState(!isOn);
                }
            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                // Empty server messages are not toasted, but the switch is still set back.
                if (error != null && !TextUtils.isEmpty(error.extraInfo)) {
                    ToastUtils.showLongToastApp(error.extraInfo);
                }
                binding.layoutPayment.paymentLayout.setPaypalSwitchState(!isOn);
            }
        });
    }

    /**
     * Payment may continue only when the payment layout's inputs validate and the order has no
     * orders_check_hint. A non-empty hint is shown in a dialog and logged as a free-gift pay
     * event, and payment stops.
     */
    private boolean checkOrderHint() {
        if (!binding.layoutPayment.paymentLayout.validateInputs()) {
            return false;
        }

        if (orderDetail == null || !TextUtils.isEmpty(orderDetail.orders_check_hint)) {
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info),
                    orderDetail.orders_check_hint, mContext.getString(R.string.dialog_ok), null);
            EventTracker.logFreeGiftOrderPay(orderDetail.orders_check_hint);
            return false;
        }

        return true;
    }


    @Override
    protected void initData() {
        // The invoice row and payment-info icon go to this activity's onClick. The bottom buttons
        // share actionClickListener. Pull to refresh and reconnect both reload the order.
        binding.layoutOrderInfo.layoutInvoice.setOnClickListener(this);
        binding.layoutOrderInfo.ivPaymentInfoHint.setOnClickListener(this);
        binding.pullToRefresh.setRefreshOnListener(() -> onRefresh());
        binding.pullToRefresh.setReconnectOnListener(() -> onReconnect());

        binding.tvTracking.setOnClickListener(actionClickListener);
        binding.tvRecevied.setOnClickListener(actionClickListener);
        binding.tvCheckout.setOnClickListener(actionClickListener);
        binding.tvCancel.setOnClickListener(actionClickListener);
        binding.tvRefund.setOnClickListener(actionClickListener);
        binding.tvReview.setOnClickListener(actionClickListener);
        binding.tvOutOfStock.setOnClickListener(actionClickListener);
        binding.tvDelete.setOnClickListener(actionClickListener);
        binding.tvCodConfirm.setOnClickListener(actionClickListener);
        binding.tvLiveChat.setOnClickListener(actionClickListener);
        binding.tvRepurchase.setOnClickListener(actionClickListener);
        binding.tvSnatch.setOnClickListener(actionClickListener);
        binding.tvViewBoleto.setOnClickListener(actionClickListener);
        binding.tvReminder.setOnClickListener(actionClickListener);
        binding.tvInvoice.setOnClickListener(actionClickListener);

        // The countdown listener is set once here. updateHeadTip only starts or hides the
        // countdown on each load.
        binding.layoutHeadTip.countdownView.setOnCountdownEndListener(countdownEndListener);
    }

    /**
     * Builds one exposure record per product row, holding the referer, the attributed page URL,
     * the fixed position "OrdersProductList" and the product id. The image view is what the
     * tracker measures inside scrollView, and the record is bound to the whole row.
     */
    private void trackProductExposure(View itemView, View targetImageView, String productId) {
        //为每个商品item绑定曝光数据
        ExposureCollectData eData = new ExposureCollectData();
        eData.setReferer(getRouter().getReferer());
        eData.setVisitPage(UrlAttribution.buildAttributedUrl(null, getRouter()));
        eData.setPosition("OrdersProductList");
        eData.setProductsId(productId);
        exposureTracker.registerExposure(eData, binding.scrollView, targetImageView);
        exposureTracker.bindExposureData(itemView, eData);
    }

    public void updateBanner() {
        // The banner shows only when banners_url is not blank. It is reset before new data is set
        // so that it is built again from this load.
        if (orderDetail.activityBanner != null && !StringUtils2.isBlank(orderDetail.activityBanner.banners_url)) {
            binding.bannerView.setVisibility(View.VISIBLE);
            binding.bannerView.reset();
            binding.bannerView.setData(orderDetail.activityBanner);
        } else {
            binding.bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Every button is hidden first, then each rule that matches shows its button. The rules are
     * independent, so several can show at once. For example, status "3" with isReview false,
     * is_confirm false and isTracking true shows the received and tracking buttons. The bar is
     * shown only when at least one rule set hasButton.
     */
    public void updateButtons() {
        binding.tvRecevied.setVisibility(View.GONE);
        binding.tvCheckout.setVisibility(View.GONE);
        binding.tvTracking.setVisibility(View.GONE);
        binding.tvCancel.setVisibility(View.GONE);
        binding.tvRefund.setVisibility(View.GONE);
        binding.tvReview.setVisibility(View.GONE);
        binding.tvOutOfStock.setVisibility(View.GONE);
        binding.tvDelete.setVisibility(View.GONE);
        binding.tvViewBoleto.setVisibility(View.GONE);
        binding.tvReminder.setVisibility(View.GONE);
        binding.tvSnatch.setVisibility(View.GONE);
        binding.tvCodConfirm.setVisibility(View.GONE);
        binding.tvLiveChat.setVisibility(View.GONE);

        // A split order shows no button bar unless it is awaiting payment (status "1" or "21").
        if (orderDetail.is_split && !(orderDetail.orders_status.equals("1") ||
                orderDetail.orders_status.equals("21"))) {
            binding.layoutButtons.setVisibility(View.GONE);
            return;
        }

        boolean hasButton = false;

        //1/21：checkout
        if (orderDetail.orders_status.equals("1") ||
                orderDetail.orders_status.equals("21")) {
            // Cancel always shows for these statuses. Checkout shows only when the order has
            // payment methods to pay with.
            hasButton = true;
            if (orderDetail.paymentMethods != null && orderDetail.paymentMethods.size() > 0) {
                binding.tvCheckout.setVisibility(View.VISIBLE);
            }
            binding.tvCancel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(orderDetail.group_detail_url)) {
            hasButton = true;
            binding.tvSnatch.setVisibility(View.VISIBLE);
        }

        //refund button
        if (orderDetail.isRefund) {
            hasButton = true;
            binding.tvRefund.setVisibility(View.VISIBLE);
            binding.tvRefund.setText(R.string.order_detail_refund);
        }

        //3：review button / confirm feedback button
        if (orderDetail.orders_status.equals("3")) {
            // Review takes priority. The received button shows only when the order is not
            // reviewable and delivery is not confirmed yet.
            if (orderDetail.isReview) {
                hasButton = true;
                binding.tvReview.setVisibility(View.VISIBLE);
            } else if (!orderDetail.is_confirm) {
                hasButton = true;
                binding.tvRecevied.setVisibility(View.VISIBLE);
            }
        }

        //6/23：delete button
        if (orderDetail.orders_status.equals("6") ||
                orderDetail.orders_status.equals("23")) {
            hasButton = true;
            binding.tvDelete.setVisibility(View.VISIBLE);
        }

        //outstock confirm moeny
        if (orderDetail.outstockInfo.isShowOutstockInfo) {
            // Its click opens outstockInfo.outstockOperationUrl.
            hasButton = true;
            binding.tvOutOfStock.setVisibility(View.VISIBLE);
        }

        //tracking
        if (orderDetail.isTracking) {
            hasButton = true;
            binding.tvTracking.setVisibility(View.VISIBLE);
        }

        //cod confirm
        if (orderDetail.showConfirm) {
            hasButton = true;
            // A COD order that needs confirming also gets the live-chat button.
            binding.tvCodConfirm.setVisibility(View.VISIBLE);
            binding.tvLiveChat.setVisibility(View.VISIBLE);
        }

        // Repurchase is set in both branches because it is not part of the hide-all list above.
        if (orderDetail.showRepurchase == 1) {
            hasButton = true;
            binding.tvRepurchase.setVisibility(View.VISIBLE);
        } else {
            binding.tvRepurchase.setVisibility(View.GONE);
        }

        // A server-defined button takes its label from the button's name. Its deeplink is kept for
        // the tv_invoice click.
        if (orderDetail.getOrderButton() != null && !TextUtils.isEmpty(orderDetail.getOrderButton().name)) {
            hasButton = true;
            binding.tvInvoice.setVisibility(View.VISIBLE);
            binding.tvInvoice.setText(orderDetail.getOrderButton().name);
            orderButtonDeeplink = orderDetail.getOrderButton().deeplink;
        } else {
            binding.tvInvoice.setVisibility(View.GONE);
        }

        //remind
        if (orderDetail.showRemindButton) {
            hasButton = true;
            binding.tvReminder.setVisibility(View.VISIBLE);
        }

        //view boleto
        if (orderDetail.paymentPrintCode != null && !TextUtils.isEmpty(orderDetail.paymentPrintCode.url)) {
            hasButton = true;
            binding.tvViewBoleto.setVisibility(View.VISIBLE);
            binding.tvViewBoleto.setText(orderDetail.paymentPrintCode.buttonText);
        }

        if (hasButton) {
            binding.layoutButtons.setVisibility(View.VISIBLE);
        } else {
            binding.layoutButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "address, area" and adds ", postcode" only when a postcode exists. For example, "12
     * Main St", "North" and "1000" give "12 Main St, North, 1000", while an empty postcode gives
     * "12 Main St, North". Without an address object these views keep their previous text.
     */
    public void updateAddress() {
        OrderDetailBean.OrderAddress orderAddress = orderDetail.address;
        if (orderAddress != null) {
            StringBuilder addressBuilder = new StringBuilder();

            binding.layoutAddress.tvNamePhone.setText(StringUtils2.concat(orderAddress.customer_name, " ", orderDetail.phoneNumber));
            addressBuilder.append(orderAddress.address);
            addressBuilder.append(", ");
            addressBuilder.append(orderAddress.area);
            if (!TextUtils.isEmpty(orderAddress.postcode)) {
                addressBuilder.append(", ");
                addressBuilder.append(orderAddress.postcode);
            }

            binding.layoutAddress.tvAddress.setText(addressBuilder.toString());
            // The tips go into the binding's title and are then measured for folding by
            // setupAddressTips.
            binding.setTitle(orderAddress.addressTips);
            setupAddressTips(orderAddress.addressTips);
        }

        // The COD tip shows only while showConfirm is set, in step with the COD confirm button.
        binding.layoutAddress.layoutCodTip.setVisibility(View.GONE);
        if (orderDetail.showConfirm) {
            binding.layoutAddress.layoutCodTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the sibling orders after a label. The entry equal to this order's orders_id is plain
     * text, and each other id is a clickable TextLinkSpan, with entries separated by ", ". For
     * example, [A, B] viewed from order B gives the label, a link for A, ", " and plain B.
     * LinkMovementMethod is what lets the clickable spans receive taps.
     */
    public void updateAssociatedOrders() {
        boolean validAssociatedOrders = orderDetail.other_child_order != null && orderDetail.other_child_order.size() > 0;
        binding.layoutAssociatedOrders.getRoot().setVisibility(View.GONE);

        if (validAssociatedOrders) {
            binding.layoutAssociatedOrders.getRoot().setVisibility(View.VISIBLE);
            binding.layoutAssociatedOrders.tvParentOrderId.setText(orderDetail.parent_order_id);

            // The list is copied before the spans are built, and the order of ids is kept.
            List<String> otherOrderIds = new ArrayList<>(orderDetail.other_child_order);
            ArrayList<TextSegment> segments = new ArrayList<>();
            int colorBlack33 = ContextCompat.getColor(mContext, R.color.common_black_33_color);
            int colorBlack66 = ContextCompat.getColor(mContext, R.color.common_black_66_color);

            //black : Associated Orders NO.
            segments.add(new TextSpan(mContext, new LinkSpanBuilder.SpanStyleBuilder().setText(getString(R.string.order_detail_associated_no)).setTextColor(colorBlack33).build()));
            //gray : other order numbers
            for (int i = 0; i < otherOrderIds.size(); i++) {
                String item = otherOrderIds.get(i);
                OrderDetailBean currentOrder = orderDetail;
                if (currentOrder != null && item.equals(currentOrder.orders_id)) {
                    segments.add(new TextSpan(mContext, new LinkSpanBuilder.SpanStyleBuilder().setText(item).setTextColor(colorBlack66).build()));
                } else {
                    TextLinkSpan textLinkSpan = new TextLinkSpan(mContext, new LinkSpanBuilder.SpanStyleBuilder().setText(item).setTextColor(colorBlack66).setClickable(true).build(), item);
                    segments.add(textLinkSpan);
                }
                // A separator goes after every entry except the last.
                if (i < otherOrderIds.size() - 1) {
                    segments.add(new TextSpan(mContext, new LinkSpanBuilder.SpanStyleBuilder().setText(", ").setTextColor(colorBlack66).build()));
                }
            }

            SpannableString spannable = SpanBuilder.buildSpannable(segments);
            binding.layoutAssociatedOrders.tvAssociatedOrders.setText(spannable);
            binding.layoutAssociatedOrders.tvAssociatedOrders.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * orders_id can hold several ids separated by commas, and each one becomes a row with a copy
     * button. For example, "101,102" gives two rows. Split orders skip these rows, because
     * addProductBlock shows each block's id above its products.
     */
    public void updateOrderInfo() {
        binding.layoutOrderInfo.tvDatePurchased.setText(orderDetail.date_purchased);

        String[] orderIdArrays = null;
        if (!TextUtils.isEmpty(orderDetail.orders_id)) {
            orderIdArrays = orderDetail.orders_id.split(",");
        }

        binding.layoutOrderInfo.layoutOrderNoList.removeAllViews();
        binding.layoutOrderInfo.layoutOrderNo.setVisibility(View.GONE);
        if (!orderDetail.is_split && orderIdArrays != null && orderIdArrays.length > 0) {
            binding.layoutOrderInfo.layoutOrderNo.setVisibility(View.VISIBLE);
            // Every order-number row is dp_30 high and spans the full width.
            int orderNoHeight = getResources().getDimensionPixelOffset(R.dimen.dp_30);
            ViewGroup.LayoutParams orderNoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, orderNoHeight);
            for (final String orderId : orderIdArrays) {
                View orderNoView = View.inflate(mContext, R.layout.item_order_no, null);
                TextView tvOrderNo = (TextView) orderNoView.findViewById(R.id.tvOrderNo);
                TextView tvCopy = (TextView) orderNoView.findViewById(R.id.tvCopy);
                tvOrderNo.setText(orderId);
                // The id is stored on the copy view so that the shared listener copies the right
                // one.
                tvCopy.setTag(orderId);
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        copyOrderId(v.getTag().toString());
                        GaEventTracker.trackCopyOrderNoClick();
                     ClickTracker.trackViewOnClick(v);
                    }
                });

                binding.layoutOrderInfo.layoutOrderNoList.addView(orderNoView, orderNoParams);
            }
        }


        //发票信息
        if (!TextUtils.isEmpty(orderDetail.invoiceUrl)) {
            binding.layoutOrderInfo.layoutInvoice.setVisibility(View.VISIBLE);
        } else {
            binding.layoutOrderInfo.layoutInvoice.setVisibility(View.GONE);
        }

        //Shipping Method
        binding.layoutOrderInfo.tvShippingMethod.setText(orderDetail.shipping_method);

        //Expected Ship Date
        binding.layoutOrderInfo.layoutExpectedShipDate.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(orderDetail.expected_ship_date)) {
            binding.layoutOrderInfo.layoutExpectedShipDate.setVisibility(View.VISIBLE);
            binding.layoutOrderInfo.tvExpectedShipDate.setText(orderDetail.expected_ship_date);
        }

        // The info icon shows only when there are tips. Tapping it opens them through onClick.
        if (!TextUtils.isEmpty(orderDetail.payment_method_tips)) {
            binding.layoutOrderInfo.ivPaymentInfoHint.setVisibility(View.VISIBLE);
        } else {
            binding.layoutOrderInfo.ivPaymentInfoHint.setVisibility(View.GONE);
        }
    }

    public void updateInstallment() {
        binding.layoutInstallment.getRoot().setVisibility(View.GONE);
        // The installment section shows only when parcelas has content. The title is set even if
        // it is empty.
        if (orderDetail.parcelas != null && !TextUtils.isEmpty(orderDetail.parcelas.content)) {
            binding.layoutInstallment.getRoot().setVisibility(View.VISIBLE);
            binding.layoutInstallment.tvInstallmentTitle.setText(orderDetail.parcelas.title);
            binding.layoutInstallment.tvInstallmentContent.setText(orderDetail.parcelas.content);
        }
    }

    /**
     * When a head tip exists, it shows its image, title and optional description. left_time is
     * taken in seconds and multiplied by 1000 for the countdown, so 90 starts a 90000 ms
     * countdown, and when the countdown ends the order reloads. With status "3" the tip becomes
     * clickable to open tracking. For other statuses its click listener is removed.
     */
    public void updateHeadTip() {
        binding.layoutHeadTip.getRoot().setVisibility(View.GONE);
        if (orderDetail.orderHeadTip != null) {
            binding.layoutHeadTip.getRoot().setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetail.orderHeadTip.image)) {
                ImageLoader2.load(mContext, orderDetail.orderHeadTip.image, binding.layoutHeadTip.ivHeadTip);
            }
            binding.layoutHeadTip.tvHeadTipTitle.setText(orderDetail.orderHeadTip.title);
            binding.layoutHeadTip.tvHeadTipDesc.setText(orderDetail.orderHeadTip.describe);
            if (!TextUtils.isEmpty(orderDetail.orderHeadTip.describe)) {
                binding.layoutHeadTip.tvHeadTipDesc.setVisibility(View.VISIBLE);
            } else {
                binding.layoutHeadTip.tvHeadTipDesc.setVisibility(View.GONE);
            }

            if (orderDetail.orderHeadTip.left_time > 0) {
                binding.layoutHeadTip.countdownView.setVisibility(View.VISIBLE);
                binding.layoutHeadTip.countdownView.start(orderDetail.orderHeadTip.left_time * 1000L);
            } else {
                binding.layoutHeadTip.countdownView.setVisibility(View.GONE);
            }

            if ("3".equals(orderDetail.orders_status)) {
                binding.layoutHeadTip.ivTrackArrow.setVisibility(View.VISIBLE);
                binding.layoutHeadTip.layoutHeadTipContent.setOnClickListener(trackClickListener);
            } else {
                binding.layoutHeadTip.ivTrackArrow.setVisibility(View.GONE);
                binding.layoutHeadTip.layoutHeadTipContent.setOnClickListener(null);
            }
        }
    }

    /**
     * The section shows only when outstockInfo has a codButNotClearOrder. The radio buttons are
     * rebuilt on every load, and each one is tagged with its CodSelectOption so the listener can
     * read the id. The listener is attached only when there are options.
     */
    public void updateCodOptions() {
        binding.layoutCodOptions.getRoot().setVisibility(View.GONE);
        if (orderDetail.outstockInfo == null || orderDetail.outstockInfo.codButNotClearOrder == null) {
            return;
        }

        binding.layoutCodOptions.getRoot().setVisibility(View.VISIBLE);
        OrderDetailBean.CodButNotClearOrder codButNotClearOrder = orderDetail.outstockInfo.codButNotClearOrder;
        if (!TextUtils.isEmpty(codButNotClearOrder.question)) {
            binding.layoutCodOptions.tvCodQuestion.setVisibility(View.VISIBLE);
            binding.layoutCodOptions.tvCodQuestion.setText(codButNotClearOrder.question);
        } else {
            binding.layoutCodOptions.tvCodQuestion.setVisibility(View.GONE);
        }

        binding.layoutCodOptions.rgCodOptions.removeAllViews();
        ArrayList<OrderDetailBean.CodSelectOption> selectOption = codButNotClearOrder.selectOption;
        if (selectOption != null && selectOption.size() > 0) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding6 = (int) getResources().getDimension(R.dimen.dp_6);
            for (OrderDetailBean.CodSelectOption item : codButNotClearOrder.selectOption) {
                RadioButton codOption = new RadioButton(this);
                codOption.setButtonDrawable(R.drawable.cb_circle);
                codOption.setPadding(padding6, padding6, 0, padding6);
                codOption.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_33_color));
                codOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                codOption.setText(item.title);
                codOption.setTag(item);
                codOption.setGravity(Gravity.TOP);
                // The same params object is reused for every button, and each one gets the same
                // top margin.
                params.topMargin = padding6;
                binding.layoutCodOptions.rgCodOptions.addView(codOption, params);
            }
            binding.layoutCodOptions.rgCodOptions.setOnCheckedChangeListener(codOptionListener);
        }
    }

    /**
     * Reads the checked button from the group and takes the id from its tag. An option with id 3,
     * for example, is stored as "3". If no button is checked, or the tag is something else, the
     * previous value is kept.
     */
    private RadioGroup.OnCheckedChangeListener codOptionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton childNode = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
            if (childNode != null && childNode.getTag() instanceof OrderDetailBean.CodSelectOption) {
                OrderDetailBean.CodSelectOption codSelectOption = (OrderDetailBean.CodSelectOption) childNode.getTag();
                selectedCodOptionId = "" + codSelectOption.id;
            }
         ClickTracker.trackRadioGroupOnCheckedChanged(group, checkedId);
        }
    };

    /**
     * Bank codes from the order's methods are stored whatever the status, for needsBankSelection
     * and startPayment. Only orders awaiting payment (status "1" or "21") get the selectable
     * payment list. All other orders show just the name of the method used, in the order info
     * section.
     */
    public void updatePayment() {
        binding.layoutPayment.getRoot().setVisibility(View.GONE);
        binding.layoutOrderInfo.layoutPaymentMethod.setVisibility(View.GONE);
        binding.layoutOrderInfo.tvPaymentMethodTitle.setText(StringUtils2.concat(getString(R.string.order_detail_payment_method), ":"));
        binding.layoutPayment.paymentLayout.setSecondPay(true);
        //待支付时 展示支付列表，可支付
        ArrayList<PaymentMethod> paymentMethods = orderDetail.paymentMethods;
        if (paymentMethods != null && paymentMethods.size() > 0) {
            BankHelper.storeBankCodes(BankHelper.buildBankCodes(paymentMethods));
        }

        if ("1".equals(orderDetail.orders_status) ||
                "21".equals(orderDetail.orders_status)) {
            if (paymentMethods != null && paymentMethods.size() > 0) {
                binding.layoutPayment.paymentLayout.setPaymentListener(paymentListener);
                binding.layoutPayment.paymentLayout.setPaymentMethodList(paymentMethods);

                // The tax id number and type from the address go to the layout. When there is no
                // address, null is passed.
                PaymentLayout.TaxInfo taxInfo = null;
                if (orderDetail.address != null) {
                    taxInfo = binding.layoutPayment.paymentLayout.new TaxInfo();
                    taxInfo.taxNumber = orderDetail.address.tax_id_number;
                    taxInfo.taxType = orderDetail.address.tax_id_type;
                }
                binding.layoutPayment.paymentLayout.applyTaxInfo(taxInfo);

                binding.layoutPayment.getRoot().setVisibility(View.VISIBLE);

                // Runs after the list is set, because startPayment reads the selected method back
                // from the layout.
                autoPayIfCard();
            }
            // An order awaiting payment with no methods leaves both payment views hidden.
            return;
        } else {
            binding.layoutOrderInfo.layoutPaymentMethod.setVisibility(View.VISIBLE);
            binding.layoutOrderInfo.tvPaymentMethod.setText(orderDetail.paymentMethod);
        }

    }

    /**
     * The count label uses the singular string only for exactly 1, so 0 and 2 both use the plural.
     * A split order with blocks gets one titled block per sub-order. Any other order is shown as
     * one untitled block. An exposure check is then queued for the new rows.
     */
    public void updateProducts() {
        binding.layoutProducts.layoutProductList.removeAllViews();
        if (orderDetail != null) {
            if (orderDetail.selectedTotal == 1) {
                binding.layoutProducts.tvProductCount.setText(getResources().getString(R.string.order_detail_product_list_item, orderDetail.selectedTotal));
            } else {
                binding.layoutProducts.tvProductCount.setText(getResources().getString(R.string.order_detail_product_list_items, orderDetail.selectedTotal));
            }

            if (orderDetail.is_split && orderDetail.blockList != null && orderDetail.blockList.size() > 0) {
                for (int b = 0; b < orderDetail.blockList.size(); b++) {
                    OrderDetailBean block = orderDetail.blockList.get(b);
                    addProductBlock(block, true, b);
                }
            } else {
                addProductBlock(orderDetail, false, 0);
            }

            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    public void updateTotals() {
        // These are cleared before the null check, so even without an order no old totals remain.
        binding.layoutTotal.layoutTotalItems.removeAllViews();
        binding.layoutTotal.tvTotalText.setText("");

        if (orderDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(orderDetail.totalText)) {
            binding.layoutTotal.tvTotalText.setText("(" + orderDetail.totalText + ")");
        }
        binding.layoutTotal.tvGrandTotal.setText(orderDetail.grand_total);
        List<OrderDetailBean.OrderTotalItem> totalItemList = orderDetail.orderTotal;
        if (totalItemList != null) {
            for (OrderDetailBean.OrderTotalItem totalItem : totalItemList) {
                // Every row is shown except the one signed "ot_total", whose amount appears as
                // grand_total above.
                if (TextUtils.isEmpty(totalItem.sign) || !"ot_total".equals(totalItem.sign)) {
                    View totalView = View.inflate(mContext, R.layout.item_order_detail_total, null);
                    TextView tvKey = (TextView) totalView.findViewById(R.id.tvKey);
                    TextView tvValue = (TextView) totalView.findViewById(R.id.tvValue);
                    if (!TextUtils.isEmpty(totalItem.hint)) {
                        tvKey.setText(totalItem.title);
                        tvKey.setTag(totalItem.hint);
                        // Rows with a hint keep their key view clickable, and the hint text
                        // travels in the tag to showTagHint.
                        tvKey.setOnClickListener(view -> showTagHint(view));
                    } else {
                        tvKey.setText(totalItem.title);
                        // Rows without a hint have any compound drawables removed from the key.
                        tvKey.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                    tvValue.setText(totalItem.text);
                    binding.layoutTotal.layoutTotalItems.addView(totalView);
                }
            }
        }

        binding.layoutStatusHistory.layoutHistoryItems.removeAllViews();
        List<OrderDetailBean.StatusHistoryItem> statusList = orderDetail.status_historys;
        if (statusList != null) {
            for (OrderDetailBean.StatusHistoryItem statusHistoryItem : statusList) {
                View statusView = View.inflate(mContext, R.layout.item_order_detail_history, null);
                TextView tvStatus = (TextView) statusView.findViewById(R.id.tvKey);
                TextView tvTime = (TextView) statusView.findViewById(R.id.tvValue);
                tvStatus.setText(statusHistoryItem.orders_status_name);
                tvTime.setText(statusHistoryItem.date_added);
                binding.layoutStatusHistory.layoutHistoryItems.addView(statusView);
            }
        }

        // The history section shows only when there is at least one status entry.
        if (orderDetail.status_historys != null && orderDetail.status_historys.size() != 0) {
            binding.layoutStatusHistory.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.layoutStatusHistory.getRoot().setVisibility(View.GONE);
        }

        // The resend note needs both is_resend_order == 1 and a resend order id. It names this
        // order and the resent one.
        if (orderDetail.is_resend_order == 1 && !TextUtils.isEmpty(orderDetail.resend_order_id)) {
            binding.layoutTotal.layoutResendNote.setVisibility(View.VISIBLE);
            binding.layoutTotal.tvResendNote.setText(getString(R.string.order_detail_resent_note, orderDetail.orders_id, orderDetail.resend_order_id));
        } else {
            binding.layoutTotal.layoutResendNote.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one block's products to the shared product list. Split blocks first get a title row
     * with the block's order number and a copy button. Each product row is tagged with its item,
     * opens its product on click and is registered for exposure.
     */
    public void addProductBlock(OrderDetailBean detailBlock, boolean isSplitBlock, int blockIndex) {
        int paddingLeftImage = (int) mContext.getResources().getDimension(R.dimen.dp_12);
        int imageWidth = (int) mContext.getResources().getDimension(R.dimen.order_list_product_width);
        // Divider indent is twice dp_12 plus the image width, so that dividers line up with the
        // text. For example, 36 px and 240 px give 312 px.
        int paddingLeftContent = paddingLeftImage * 2 + imageWidth;

        if (detailBlock.productList != null && detailBlock.productList.size() > 0) {
            //每个订单下一组商品
            final int productCount = detailBlock.productList.size();
            if (isSplitBlock) {
                View splitGroupView = View.inflate(mContext, R.layout.item_order_detail_title, null);
                TextView tvOrderNo = (TextView) splitGroupView.findViewById(R.id.tvOrderNo);
                TextView tvCopy = (TextView) splitGroupView.findViewById(R.id.tvCopy);
                tvOrderNo.setText(StringUtils2.concat(tvOrderNo.getContext().getString(R.string.order_detail_order_no), detailBlock.orders_id));
                tvCopy.setVisibility(View.VISIBLE);
                tvCopy.setTag(detailBlock.orders_id);
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        copyOrderId(v.getTag().toString());
                        GaEventTracker.trackCopyOrderNoClick();
                     ClickTracker.trackViewOnClick(v);
                    }
                });
                binding.layoutProducts.layoutProductList.addView(splitGroupView);
            }

            for (int i = 0; i < productCount; i++) {
                OrderDetailBean.ProductItem productInfo = detailBlock.productList.get(i);
                View productView = View.inflate(mContext, R.layout.item_order_detail_products, null);
                ImageView ivItem = (ImageView) productView.findViewById(R.id.ivItem);
                ImageLoader2.loadWithSkeleton(ivItem.getContext(), productInfo.products_image, ivItem);
                TextView tvName = (TextView) productView.findViewById(R.id.tvName);
                TextView tvAttrs = (TextView) productView.findViewById(R.id.tvAttrs);
                TextView tvProductNum = (TextView) productView.findViewById(R.id.tvItemNum);
                TextView tvPrice = (TextView) productView.findViewById(R.id.tvProductPrice);
                TextView tvOutStockName = (TextView) productView.findViewById(R.id.tvOutOfStockName);
                TextView tvOutStockDesc = (TextView) productView.findViewById(R.id.tvOutOfStockDesc);

                tvName.setText(productInfo.products_name);
                if (!TextUtils.isEmpty(productInfo.attribute_text)) {
                    tvAttrs.setText(productInfo.attribute_text);
                    tvAttrs.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotBlank(productInfo.tagSizeTips)) {
                        // Only attributes with size tips get the hint icon and the click that
                        // shows the tip.
                        tvAttrs.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ico_hint_black), null);
                        tvAttrs.setCompoundDrawablePadding(ScreenUtils.dipToPxWithContext(mContext, 4));
                        tvAttrs.setOnClickListener(view -> showSizeTips(productInfo, view));
                    }
                } else {
                    tvAttrs.setVisibility(View.GONE);
                }

                tvOutStockName.setVisibility(View.GONE);
                tvOutStockDesc.setVisibility(View.GONE);
                // The COD name and arrival line show only when present. The arrival time, if any,
                // is added after a space to its description.
                if (!TextUtils.isEmpty(productInfo.cod_pro_name)) {
                    tvOutStockName.setText(productInfo.cod_pro_name);
                    tvOutStockName.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(productInfo.cod_arrival_time_desc)) {
                    String arrivalHint = productInfo.cod_arrival_time_desc;
                    if (!TextUtils.isEmpty(productInfo.cod_arrival_time)) {
                        arrivalHint += " " + productInfo.cod_arrival_time;
                    }
                    tvOutStockDesc.setText(arrivalHint);
                    tvOutStockDesc.setVisibility(View.VISIBLE);
                }

                // The quantity is turned into a string before it goes into the format string.
                tvProductNum.setText(mContext.getString(R.string.order_detail_quantity, productInfo.products_quantity + ""));
                tvPrice.setText(productInfo.or_format_final_price);
                binding.layoutProducts.layoutProductList.addView(productView);

                View lineView = new View(mContext);
                lineView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_line_color));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineParams.height = 1;
                // Dividers between rows of a block are indented. The divider after a block's last
                // row spans the full width.
                if (i == productCount - 1) {
                    lineParams.setMarginStart(0);
                } else {
                    lineParams.setMarginStart(paddingLeftContent);
                }

                lineView.setLayoutParams(lineParams);
                // A row's divider is added except after the last row of the whole list. For two
                // split blocks of two products, the first three rows get dividers and the fourth
                // does not, and a single block never ends with one.
                if (i != productCount - 1 || (isSplitBlock && blockIndex != orderDetail.blockList.size() - 1)) {
                    binding.layoutProducts.layoutProductList.addView(lineView);
                }

                productView.setTag(productInfo);
                // openProductDetail reads the item back from the tag set just above.
                productView.setOnClickListener(view -> openProductDetail(view));

                trackProductExposure(productView, ivItem, productInfo.products_id);
            }
        }
    }

    /**
     * The clipboard is cleared first, then the id is copied with the label "orderId" and confirmed
     * in a toast.
     */
    private void copyOrderId(String orderId) {
        ClipboardUtils.clearClipboard(mContext);
        ClipboardUtils.copyText(mContext, "orderId", orderId);
        ToastUtils.showLongToastApp(getString(R.string.order_detail_copy_success, orderId));
    }

    /**
     * With no cancel reasons, a confirm dialog shows the order's cancel hint or the default
     * message, then cancels without a reason. With reasons, CancelOrderDialog receives them and
     * the order id and drives the progress dialog through onRequestStart and onSuccess.
     * onOrderUpdated posts OrderStatusChangedEvent, which this screen answers with a reload.
     */
    private void showCancelOptions(OrderDetailBean orderDetailBean) {

        if (orderDetailBean.cancelOptions == null || orderDetailBean.cancelOptions.isEmpty()) {

            String message = getString(R.string.order_detail_cancel_order_message);
            if (!TextUtils.isEmpty(orderDetailBean.orders_cancel_hint)) {
                message = orderDetailBean.orders_cancel_hint;
            }
            DialogUtils.showConfirmDialog(mContext, getString(R.string.dialog_warn), message, () -> cancelOrderAfterConfirm(orderDetailBean), null);
        } else {
            final CancelOrderDialog dialog = new CancelOrderDialog(mContext);
            dialog.setData(orderDetailBean.cancelOptions, orderDetailBean.orders_id, new CancelOrderDialog.CancelOrderListener() {
                @Override
                public void onOrderUpdated(String op, String status, String reason, int position) {
                    try {
                        EventBus.getDefault().post(new OrderStatusChangedEvent());
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                    AppsFlyerHelper.logPurchaseCancelled(mContext);
                }

                @Override
                public void onSuccess() {
                    mDialogHelper.dismiss();
                }

                @Override
                public void onRequestStart() {
                    mDialogHelper.show();
                }
            });
            dialog.show();
        }
    }

    /**
     * Checks run in order: a missing bank choice opens the bank dialog, then input and order-hint
     * checks, then a loaded order. The StartPayBean carries the pay params, the selected method,
     * the PayPal switch, extra data from the layout, the totals, the order id and the stored bank
     * code, and it opens StartPayActivity.
     */
    private void startPayment() {
        if (needsBankSelection()) {
            binding.layoutPayment.paymentLayout.showBankInfoDialog();
            return;
        }
        if (!checkOrderHint()) {
            return;
        }

        if (orderDetail == null) {
            return;
        }

        StartPayBean bean = new StartPayBean();
        // The address and recData are copied only when the order has address.detail.
        if (orderDetail != null && orderDetail.address != null && orderDetail.address.detail != null) {
            AddressBean addressBean = new AddressBean();
            addressBean.entry_firstname = orderDetail.address.detail.entry_firstname;
            addressBean.entry_lastname = orderDetail.address.detail.entry_lastname;
            addressBean.entry_phone = orderDetail.address.detail.entry_phone;
            addressBean.entry_street_address = orderDetail.address.detail.entry_street_address;
            addressBean.entry_street_address2 = orderDetail.address.detail.entry_street_address2;
            addressBean.entry_city = orderDetail.address.detail.entry_city;
            addressBean.state_code = orderDetail.address.detail.state_code;
            addressBean.entry_postcode = orderDetail.address.detail.entry_postcode;
            addressBean.countries_iso_code_2 = orderDetail.address.detail.countries_iso_code_2;

            bean.addressDetail = addressBean;
            bean.mRecData = orderDetail.recData;
        }
        bean.payTemp = payParams;
        bean.payExtraData = new HashMap<>();
        bean.isSecondPay = true;
        bean.phoneNumber = orderDetail.phoneNumber;
        bean.selectPaymentMethod = binding.layoutPayment.paymentLayout.getPaymentMethod();
        bean.isBindingAccountInfo = binding.layoutPayment.paymentLayout.isPaypalSwitchOn();
        // The new map goes to the layout's setExtraParams before the bean is sent.
        binding.layoutPayment.paymentLayout.setExtraParams(bean.payExtraData);
        bean.statistics = orderDetail.statistics;
        bean.customer = orderDetail.customer;
        bean.usGrandtotal = orderDetail.usGrandtotal;

        bean.grandTotal = this.orderDetail.grand_total;
        bean.orders_id = this.orderDetail.orders_id;

        // The bank code is looked up by the selected method's code, which is the same lookup
        // needsBankSelection uses.
        bean.selectBankId = BankHelper.getBankCode(bean.selectPaymentMethod.code);

        // The stripe analytics event is sent just before StartPayActivity opens.
        trackStripeSignup();

        StartPayActivity.startActivityWithBean(mContext, bean);
    }

    private void deleteOrderAfterConfirm(String orderId) {
        requestDeleteOrder(orderId);
    }

    private void cancelOrderAfterConfirm(OrderDetailBean orderDetailBean) {
        requestCancelOrder(orderDetailBean);
    }

    private void showDeleteConfirm(final String orderId) {
        String message = getString(R.string.order_detail_delete_order_message);
        DialogUtils.showConfirmDialog(mContext, getString(R.string.dialog_warn), message, () -> deleteOrderAfterConfirm(orderId), null);
    }

    /**
     * Resets the payment selection and shows the loading state before the request. On success,
     * payParams is rebuilt before orderDetail is bound, because binding can start a payment
     * through autoPayIfCard and that payment uses payParams.
     */
    private void loadOrderDetail() {
        resetPaymentLayout();
        binding.pullToRefresh.updateState(PullToRefreshResultType.LOADING);
        ApiRequests.getOrderDetail(mContext, orderId, new RequestCallback<OrderDetailBean>() {
            @Override
            public void onStart(ApiResult result) {

            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                // A failure with httpStatus 20009 opens MyOrderActivity and closes this screen.
                // Any other failure shows its message in the failure state, from which reconnect
                // reloads.
                if (error.httpStatus == 20009) {
                    MyOrderActivity.start(mContext);
                    finish();
                } else {
                    binding.pullToRefresh.setFailureMessage(error.extraInfo);
                    binding.pullToRefresh.updateState(PullToRefreshResultType.LOAD_FAILURE);
                }
            }

            @Override
            public void onSuccess(OrderDetailBean data, ApiResult result) {
                payParams = new PayParams();
                payParams.cartCount = data.getCartCount();
                payParams.productIds = data.getProductIds();
                payParams.usGrandtotal = data.usGrandtotal;
                payParams.grandTotal = data.grand_total;

                payParams.orderIds = orderId;
                payParams.secondPay = true;

                orderDetail = data;

                bindOrderDetail();

                binding.pullToRefresh.updateState(PullToRefreshResultType.LOAD_SUCCESS);

                RecManager.forActivity(OrderDetailActivity.this).track("view");
                // Orders awaiting payment are reported under a separate repay page name.
                if (!"1".equals(orderDetail.orders_status) && !"21".equals(orderDetail.orders_status)) {
                    getRouter().setPageName("OrderDetailActivity");
                } else {
                    getRouter().setPageName("OrderDetailActivity_repay");
                }
                getRouter().setPageSource("cube");
            }
        });
    }

    @Override
    protected void init() {

        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_order_detail);
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
        // With the scroll view focusable and taking focus before its descendants, the scroll view
        // itself gets focus ahead of its children.
        binding.scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        binding.scrollView.setFocusable(true);
        binding.scrollView.setFocusableInTouchMode(true);

        orderId = getIntent().getStringExtra("orderId");
        // Without the "pay_type" extra, payType stays 1.
        payType = getIntent().getIntExtra("pay_type", 1);
        if (payParams != null) {
            payParams.orderIds = orderId;
        }
        loadOrderDetail();

        // The tracker is created after the load request has been started. The product rows that
        // use it are added in the load callback.
        exposureTracker = new ExposureTracker();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The base class handles the click first. The cases below cover the views initData routes
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivPaymentInfoHint: //支付信息
                String tips = orderDetail.payment_method_tips;
                // noOp gives the dialog an empty action in place of null.
                DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), tips, getString(R.string.dialog_ok), () -> noOp());
                break;
            case R.id.layoutInvoice: //发票
                WebExtraBean bean = new WebExtraBean();
                bean.orderId = orderId;
                // The invoice page opens at invoiceUrl, with the order id passed in the extras
                // bean.
                WebViewActivity.launchWithExtras(mContext, getString(R.string.order_detail_invoice), orderDetail.invoiceUrl, "", WebType.SHOT, "", bean);
                GaEventTracker.trackDownloadInvoiceClick();
                break;
        }
     ClickTracker.trackViewOnClick(v);
    }

    private static void noOp() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is bound before super.onCreate, so binding is already set for anything that
        // runs during the base class's creation.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
        Analytics.getTracker().addKnownPage(OrderDetailActivity.class.getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown without changes.
        return true;
    }

    /**
     * Reloads on OrderChangedEvent, OrderStatusChangedEvent and BooleanHolder, and closes on FinishEvent.
     * DeleteCard updates the local card list without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof OrderChangedEvent) {
            loadOrderDetail();
        } else if (object instanceof PayCancelledEvent) {
            // A cancelled payment is only logged, and the order is not reloaded.
            Logger.debug("PayCancel", "paycancel");
        } else if (object instanceof OrderStatusChangedEvent) {
            loadOrderDetail();
        } else if (object instanceof BooleanHolder) {
            loadOrderDetail();
        } else if (object instanceof FinishEvent) {
            finish();
        } else if (object instanceof DeleteCard) {

            DeleteCard deleteCard = (DeleteCard) object;

            // Before any order has loaded there is no card list to update.
            if (orderDetail == null) return;

            List<PaymentMethod> list = orderDetail.paymentMethods;

            // Finds the first method whose code matches and that has onePay. It removes the first
            // card with the same card_id, scanning from the end, and then stops.
            for (PaymentMethod method : list) {

                if (deleteCard.paymentCode.equals(method.code)) {

                    if (method.onePay != null) {

                        List<CardBean> cardBeanList = method.onePay.cardList;

                        for (int i = cardBeanList.size() - 1; i >= 0; i--) {

                            if (cardBeanList.get(i).card_id.equals(deleteCard.card.card_id)) {
                                cardBeanList.remove(i);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == R.id.actionChat) {
            CustomerServiceActivity.startWithOrderNumber(mContext, orderId);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
     ClickTracker.trackMenuItemClick(this, item);
        return res;
    }

    /**
     * Acts only for payType 2. The first selected method with at least one saved card starts the
     * payment. cardPayTriggered is set even when startPayment stopped at a check, so reloads never
     * start a second automatic payment.
     */
    public void autoPayIfCard() {
        if (orderDetail == null) {
            return;
        }

        List<PaymentMethod> paymentMethods = orderDetail.paymentMethods;

        if (this.payType == 2) {
            for (PaymentMethod method : paymentMethods) {
                PaymentMethod.OnePay onePay = method.onePay;
                if (onePay != null && onePay.cardList != null) {
                    List<CardBean> cardList = onePay.cardList;
                    if (cardList.size() > 0 && method.selected && !cardPayTriggered) {
                        startPayment();
                        cardPayTriggered = true;
                        return;
                    }
                }
            }
        }
    }

    private void onRefresh() {
        loadOrderDetail();
    }

    private void onReconnect() {
        loadOrderDetail();
    }

    /**
     * Called when the bank panel's delete is confirmed. It removes the PayPal customer id on the
     * server. On success the order reloads, and on failure the message is shown.
     */
    @Override
    public void onConfirmDelete() {
        mDialogHelper.show();

        ApiRequests.removePaypalCustomerId(mContext, new RequestCallback<String>() {

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
                Logger.log("invoke remove paypal binding account method finish.");
            }

            @Override
            public void onFailure(ApiResult error, Throwable exception) {
                if (error != null) {
                    ToastUtils.showLongToastApp(error.extraInfo);
                }
            }

            @Override
            public void onSuccess(String data, ApiResult result) {
                loadOrderDetail();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending exposure messages are dropped and the countdown is stopped so that neither
        // reaches this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (null != exposureTracker) {
            exposureTracker.clear();
        }
        CountdownView cv = binding.layoutHeadTip.countdownView;
        if (cv != null) {
            cv.stop();
        }
    }
}
