/*
 * Shows the outcome of a payment and the content that follows it. start passes PayParams under one
 * extra. init then saves the order's currency to user prefs, posts OrderPaidEvent and
 * CountRefreshEvent, sets the analytics page name, seeds the list with one order card, picks the
 * status image and title, and requests follow-up content. bindResultData appends that response
 * after the order card as a banner, offers and recommended products. resultStatus, set by
 * updateStatusView, decides which click events the track methods send, and resultActionListener
 * handles clicks coming from the adapter's items.
 */
package com.telmetix.client.module.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.account.UserPrefs;
import pay.success.PaySuccessAdapter;
import app.tracking2.Analytics;
import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.config.AppState;
import app.decoration.GroupSpacingDecoration;
import app.dialog2.RemindMeDialog;
import event.CountRefreshEvent;
import event.OrderPaidEvent;
import app.model.holder.PaymentResultEvent;
import exposure2.ExposureTracker;
import app.feed.ImageSizeHelper;
import app.network2.RequestDispatcher;
import prefs.PrefsHelper;
import app.recommend.RecManager;
import app.timing.ServerClock;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.bean.PayCouponRecMixBean;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.pay.bean.PaySuccessCouponData;
import com.telmetix.client.module.pay.bean.PaySuccessExtraBean;
import com.telmetix.client.module.pay.bean.PaySuccessLotteryBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerDetailPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PayResultActivity extends BaseActivity {
    /**
     * Holds the recycler and supplies the page index that putRequestParams writes into each
     * request.
     */
    private PullToRefreshRecyclerDetailPageView pullRefreshView;
    private PaySuccessAdapter resultAdapter;
    private ImageView statusImage;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Read from the intent in init; the order card, the request and most tracking are built from
     * it.
     */
    private PayParams payParams;
    private Toolbar toolbar;
    // 0 success, 1 review, 2 cod confirm, 3 declined, 4 preparing
    private int resultStatus = -1;


    /**
     * init closes the page when this extra is missing, so the key must match the one it checks.
     */
    public static void start(Context context, PayParams payParams) {
        Intent starter = new Intent(context, PayResultActivity.class);
        starter.putExtra("paySuccess", payParams);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pay_result);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_check_success));
        pullRefreshView = (PullToRefreshRecyclerDetailPageView) findViewById(R.id.ptrPaySuccess);
        statusImage = (ImageView) findViewById(R.id.ivPaySuccess);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.colltoolbar);
        // This is a placeholder title; updateStatusView replaces it once the order status is
        // known, unless payParams is null.
        collapsingToolbar.setTitle(mContext.getString(R.string.shopping_cart_pay_result));
    }

    @Override
    protected void initData() {

        // The toolbar arrow sends the same back event as the hardware back key before closing the
        // page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                trackBackClick();
                finish();
                ClickTracker.trackClick(v);
            }
        });
    }

    /**
     * Builds a two-column vertical staggered grid with transparent 8dp spacing and seeds it with
     * exactly one OrderItem, which bindResultData later finds and updates. payParams must already
     * be set, since its fields are read directly.
     */
    public void initAdapter() {
        resultAdapter = new PaySuccessAdapter(mContext);
        resultAdapter.setActionListener(resultActionListener);
        pullRefreshView.getRecyclerView().setAdapter(resultAdapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        GroupSpacingDecoration decoration = new GroupSpacingDecoration(mContext,
                ContextCompat.getColor(mContext, android.R.color.transparent),
                getResources().getDimensionPixelOffset(R.dimen.dp_8));

        pullRefreshView.getRecyclerView().addItemDecoration(decoration);
        pullRefreshView.getRecyclerView().setLayoutManager(manager);
        List<Object> list = new ArrayList<>();
        // OrderItem is an inner class of the adapter, so it is created through the adapter
        // instance.
        PaySuccessAdapter.OrderItem orderItem = resultAdapter.new OrderItem();
        orderItem.orderNo = payParams.orderIds;
        orderItem.payText = payParams.orderStatus;
        // The card's flags come from differently named params: quickPayment drives hasRemindMe,
        // and secondPay drives hasLottery, which later makes the view-order click just close the
        // page.
        orderItem.hasRemindMe = payParams.quickPayment;
        orderItem.hasLottery = payParams.secondPay;
        orderItem.payStatus = payParams.successTips;
        list.add(orderItem);
        resultAdapter.setItems(list);
        // Pull-to-refresh is turned off and the state is set to loaded, so the order card shows at
        // once while the follow-up request runs.
        pullRefreshView.getLayoutSwipeRefresh().setEnabled(false);
        pullRefreshView.setState(PullToRefreshResultType.LOAD_SUCCESS);

    }

    @Override
    protected void init() {

        // Without the extra, a toast is shown and the page closes before any state is touched.
        if (!getIntent().hasExtra("paySuccess")) {
            ToastUtils.showShortToast("pay loginSuccess");
            finish();
            return;
        }

        payParams = (PayParams) getIntent().getSerializableExtra("paySuccess");
        if (payParams != null) {
            // The currency sign, the currency code and the time they were saved are stored
            // together in UserPrefs.
            if (payParams.currency != null) {
                PrefsHelper prefs = new UserPrefs(mContext);
                prefs.putString("user_currency_sign", payParams.currency.symbol_left);
                prefs.putString("user_currency", payParams.currency.code);
                prefs.putLong("user_currency_time", System.currentTimeMillis());
            }
            GaEventTracker.trackStripePaymentResultShow(payParams.orderStatus);
            // PayActivity closes itself on this event, so the payment page is removed once the
            // result shows.
            EventBus.getDefault().post(new OrderPaidEvent(payParams.orderIds));
            // The fail names use the same status codes, 21 and 1, that updateStatusView treats as
            // declined; secondPay only switches to the repay variants.
            if (payParams.secondPay){
                if ("21".equals(payParams.orderStatus) || "1".equals(payParams.orderStatus)){
                    getRouter().setPageName("PayResultActivity_repay_fail");


                }else {
                    getRouter().setPageName("PayResultActivity_repay_success");

                }
            }else {
                if ("21".equals(payParams.orderStatus) || "1".equals(payParams.orderStatus)){
                    getRouter().setPageName("PayResultActivity_fail");


                }else {
                    getRouter().setPageName("PayResultActivity_success");

                }
            }


        }
        // The cart counter is reset to zero, and CountRefreshEvent lets other screens reload their
        // counts.
        AppState.getInstance().setCartCount(0);
        EventBus.getDefault().post(new CountRefreshEvent());
        // Order matters here. The adapter and its single order card must exist before the request
        // whose response is appended to them, and updateStatusView sets the resultStatus that the
        // track methods read.
        initAdapter();
        updateStatusView();
        loadRecommendations();
        ServerClock.reportStep19(payParams.payWay);
        ExposureTracker.track(pullRefreshView.getRecyclerView(), getRouter(), "paymentSuccess_bottom_alsoBought");
    }


    /**
     * Checks the status code branch by branch and takes the first match: 2, 3, 5 or 11 give status
     * 0; 20 gives 1; 25 gives 2; 21 or 1 give 3; any other code, including null, gives 4. For
     * example, orderStatus 20 shows the review title. A null payParams changes nothing and leaves
     * resultStatus at -1, so no click event is sent later.
     */
    private void updateStatusView() {
        if (payParams == null) {

        } else if ("2".equals(payParams.orderStatus) || "3".equals(payParams.orderStatus) || "5".equals(payParams.orderStatus)|| "11".equals(payParams.orderStatus)) {
            statusImage.setImageResource(R.drawable.ico_pay_success);
            collapsingToolbar.setTitle(mContext.getString(R.string.shopping_cart_pay_success));
            resultStatus = 0;
        } else if ("20".equals(payParams.orderStatus)) {
            statusImage.setImageResource(R.drawable.ico_pay_comple);
            collapsingToolbar.setTitle(mContext.getString(R.string.shopping_cart_pay_review));
            resultStatus = 1;
        } else if ("25".equals(payParams.orderStatus)) {
            statusImage.setImageResource(R.drawable.ico_pay_comple);
            collapsingToolbar.setTitle(mContext.getString(R.string.shopping_cart_cod_confirm));
            resultStatus = 2;
        } else if ("21".equals(payParams.orderStatus) || "1".equals(payParams.orderStatus)) {
            statusImage.setImageResource(R.drawable.ico_pay_decline);
            collapsingToolbar.setTitle(mContext.getString(R.string.shopping_cart_pay_decline));
            resultStatus = 3;
        } else {
            statusImage.setImageResource(R.drawable.ico_pay_preparing);
            collapsingToolbar.setTitle(mContext.getString(R.string.shopping_cart_pay_preparing));
            resultStatus = 4;
        }
    }

    /**
     * Sends the first page request only when payParams exists. The footer shows loading while it
     * runs, and resultDataCallback receives the data.
     */
    private void loadRecommendations() {
        if (payParams != null) {
            HashMap<String, String> requestParams = putRequestParams(null);
            RequestDispatcher dispatcher = ApiRequests.getPaySuccessRender(mContext, requestParams, resultDataCallback, requestParamsCallback);
            pullRefreshView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            pullRefreshView.loadWithType(dispatcher, PullToRefreshResultType.LOAD_SUCCESS);
        }

    }

    /**
     * The dispatcher calls this with its own map, which putRequestParams clears and refills so
     * each request carries the current page index and no stale keys.
     */
    public RequestDispatcher.ParamsProcessor requestParamsCallback = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            putRequestParams(params);
            return params;
        }
    };
    private PaySuccessAdapter.OnPaySuccessActionListener resultActionListener = new PaySuccessAdapter.OnPaySuccessActionListener() {
        @Override
        public void onRemindMeClick(View view, PaySuccessAdapter.OrderItem item) {
            // The dialog is created on the first click and reused after that, which lets
            // PaymentResultEvent update its country.
            if (phoneCodePopup == null) {
                phoneCodePopup = new RemindMeDialog(view.getContext());

            }
            phoneCodePopup.setSubmitView(view);
            // The dialog is only shown once bindResultData has copied currentCountry into the card
            // as bannerInfo; before that, the click only sets the submit view.
            if (item != null && item.bannerInfo != null) {
                PaySuccessExtraBean.CountryPhoneCode bannerInfo = item.bannerInfo;
                phoneCodePopup.setupDialog(payParams.orderIds, bannerInfo.countries_id, bannerInfo.countries_iso_code_2, bannerInfo.countries_phone_code, bannerInfo.phone);
                phoneCodePopup.show();
                GaEventTracker.trackRemindMeButtonClick();
            }
        }

        @Override
        public void onGiftMoreClick() {
            // Only sends a click event; nothing else happens.
            Analytics.createRequest("2283014382", getRouter())
                    .addParam("category", "paymentsuccess")
                    .addParam("is_jump", "1")
                    .addParam("site", "Android")
                    .setUrl("right_orderGiftcoupon_220321")
                    .send();
        }

        @Override
        public void onContinueShopClick(View view, PaySuccessAdapter.OrderItem item) {
            // Opens the main tab, sends the click events for the current status and closes this
            // page.
            MainTabActivity.start(mContext);
            GaEventTracker.trackContinueShoppingClick(item.payText);
            trackContinueShoppingClick();
            finish();
        }

        @Override
        public void onLotteryClick() {
            GaEventTracker.trackLotteryDrawClick();
            trackBannerExposure();
            mDialogHelper.show();
            // On success, the lottery result is attached to the first PayCouponRecMixBean in the
            // list, and the list is set again so the adapter redraws. Without such an item, the
            // list is set back unchanged. A null bean is ignored, and a failure shows the
            // response's extra info as a toast.
            ApiRequests.getCheckoutSuccessLottery(mContext, new RequestCallback<PaySuccessLotteryBean>() {
                @Override
                public void onStart(ApiResult result) {
                    mDialogHelper.dismiss();
                }

                @Override
                public void onSuccess(PaySuccessLotteryBean bean, ApiResult result) {
                    if (bean == null) {
                        return;
                    }
                    List<Object> data = resultAdapter.getItems();
                    for (Object objItem : data) {
                        if (objItem instanceof PayCouponRecMixBean) {
                            PayCouponRecMixBean mixBean = (PayCouponRecMixBean) objItem;
                            mixBean.paySuccessLotteryBean = bean;
                            break;
                        }
                    }
                    resultAdapter.setItems(data);
                    GaEventTracker.trackLotteryDrawResultShow();
                }

                @Override
                public void onFailure(ApiResult result, Throwable err) {
                    ToastUtils.showShortToast(result.extraInfo);

                }
            });

        }

        @Override
        public void onOrderDetailClick(View view, PaySuccessAdapter.OrderItem item) {
            // A comma in orderNo marks several orders. With hasLottery set, the page only closes.
            // Otherwise, for several orders, status 21 or 1 opens the order detail with the joined
            // string, and any other status opens the order list; a single order opens its detail.
            // For example, orderNo A,B with payText 2 opens the order list.
            String orderNo = item.orderNo;
            if (!TextUtils.isEmpty(orderNo) && orderNo.contains(",")) {
                if (item.hasLottery){
                    finish();

                }else {
                    if ("21".equals(item.payText) || "1".equals(item.payText)) {
                        OrderDetailActivity.start(mContext, item.orderNo, "");

                    } else {
                        MyOrderActivity.start(mContext);

                    }

                }
            } else {
                if (item.hasLottery){
                    finish();
                }else {
                    OrderDetailActivity.start(mContext, item.orderNo, "");

                }
            }
            GaEventTracker.trackViewOrderClick(item.payText);
            trackViewOrderClick();
            // Every path reaches this point, so the page closes after the click is tracked.
            finish();
        }
    };
    /**
     * Null until the first remind-me click creates it.
     */
    private RemindMeDialog phoneCodePopup;


    /**
     * Reuses the given map after clearing it, or creates a new one when given null. For page 1 the
     * map holds orderIds from payParams, page 1 and pageSize 16; orderIds is left out when
     * payParams is null.
     */
    private HashMap<String, String> putRequestParams(HashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        } else {
            paramsMap.clear();
        }
        if (payParams != null) {
            paramsMap.put("orderIds", payParams.orderIds);
        }
        paramsMap.put("page", "" + pullRefreshView.getPageIndex());
        paramsMap.put("pageSize", "16");
        return paramsMap;
    }


    /**
     * A null response is ignored, and failures do nothing.
     */
    private RequestCallback resultDataCallback = new RequestCallback<PaySuccessExtraBean>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(PaySuccessExtraBean data, ApiResult result) {
            if (data == null) {
                return;
            }
            bindResultData(data);
            if (data.canShowWhatsapp) {
                GaEventTracker.trackRemindMeShow();
            }
            // Purchase, step and recommendation tracking run only for the first page, so later
            // pages do not report the purchase again.
            if (pullRefreshView.getPageIndex() == 1) {
                ServerClock.reportStep20(payParams.payWay);
                AnalyticsDispatcher.trackPurchase(getApplicationContext(), payParams, result.tip);
                RecManager.forActivity(PayResultActivity.this).track("view");
            }
        }

        @Override
        public void onFailure(ApiResult result, Throwable err) {

        }
    };

    /**
     * Appends to the adapter's current list, after the order card, in this order: the banner when
     * it has an image, then one PayCouponRecMixBean when recommends is non-empty, then the
     * recommended products as grid items, but only when no orderGift came back. With an orderGift,
     * the products go into the mix bean instead and the footer shows its end state.
     */
    private void bindResultData(PaySuccessExtraBean data) {

        List<Object> existList = resultAdapter.getItems();
        if (data.banner != null && !TextUtils.isEmpty(data.banner.banners_image)) {
            existList.add(data.banner);
        }
        if (data.recommends != null && data.recommends.size() > 0) {
            PayCouponRecMixBean mixBean = new PayCouponRecMixBean();
            mixBean.paySuccessCouponData = data.couponData;
            PaySuccessCouponData couponData = mixBean.paySuccessCouponData;
            if (couponData != null && couponData.recommendItems != null) {
                ImageSizeHelper.normalizeListRows(couponData.recommendItems, 3);
            }

            // remember when the order gift arrived
            if (data.orderGift!=null) {
                data.orderGift.responseTimeMillis = System.currentTimeMillis();
            }
            mixBean.orderGift = data.orderGift;
            mixBean.orderGiftRecommendProducts = data.recommendProducts;
            mixBean.recommends = data.recommends;
            mixBean.showCoupons = data.showCoupons;
            mixBean.showLottery = data.showLottery;

            existList.add(mixBean);
            // Offer positions are reported 1-based, so the third offer is sent as position 3.
            for (int i = 0; i < data.recommends.size(); i++) {
                GaEventTracker.trackOfferShow(i + 1, data.recommends.get(i).button);
            }
            if (couponData != null && couponData.recommendItems != null && couponData.recommendItems.size() > 0) {
                GaEventTracker.trackCouponProductItemsShow();
            }
            if (data.showLottery) {
                GaEventTracker.trackLotteryDrawShow();
            }
        }
        // Only the first OrderItem, which is the card added by initAdapter, gets the remind-me
        // flag, tips text and country.
        for (Object objItem : existList) {
            if (!(objItem instanceof PaySuccessAdapter.OrderItem)) {
                continue;
            }
            PaySuccessAdapter.OrderItem item = (PaySuccessAdapter.OrderItem) objItem;
            item.showRemindMe = data.canShowWhatsapp;
            item.payStatus = data.successTips;
            item.bannerInfo = data.currentCountry;
            break;

        }
        if (data.orderGift!=null){
            pullRefreshView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }else {
            if (data.recommendProducts != null && data.recommendProducts.size() > 0) {
                // The header goes to the adapter before the products are appended to the list.
                resultAdapter.addRecommendHeader(resultAdapter.new RecommendHeader());
                existList.addAll(data.recommendProducts);
            }

        }
        // Setting the same list again makes the adapter show the appended items.
        resultAdapter.setItems(existList);
    }


    /**
     * Sends an event only for resultStatus 0 or 3, using the success or fail values. Review, COD,
     * preparing and the unset -1 return without sending anything.
     */
    private void trackContinueShoppingClick() {
        String url = "";
        String is_jump = "";
        String category = "";
        String eventId = "";
        switch (resultStatus) {
            case 0: // success
                url = "success_page_ContinueShopping";
                is_jump = "0";
                category = "paysuccess";
                eventId = "21314003556";
                break;
            case 3: // faild
                url = "fail_page_ContinueShopping";
                is_jump = "1";
                category = "payfail";
                eventId = "21314003562";
                break;
            default:
                return;
        }

        Analytics.createRequest(eventId, getRouter())
                .addParam("category", category)
                .addParam("is jump", is_jump)
                .addParam("site", "Android")
                .setUrl(url)
                .send();
    }

    /**
     * Called from both the toolbar arrow and the back key. Only statuses 0 and 3 send an event,
     * and is jump is always 1.
     */
    private void trackBackClick() {
        String url = "";
        String category = "";
        String eventId = "";
        switch (resultStatus) {
            case 0: // success
                url = "success_page_back";
                category = "paysuccess";
                eventId = "21314003553";
                break;
            case 3: // faild
                url = "fail_page_back";
                category = "payfail";
                eventId = "21314003560";
                break;

            default:
                return;
        }

        Analytics.createRequest(eventId, getRouter())
                .addParam("category", category)
                .addParam("is jump", "1")
                .addParam("site", "Android")
                .setUrl(url)
                .send();
    }

    /**
     * Uses the same status filter as the other click events, with is jump 1 in both cases.
     */
    private void trackViewOrderClick() {
        String url = "";
        String is_jump = "1";
        String category = "";
        String eventId = "";

        switch (resultStatus) {
            case 0: // success
                url = "success_page_ViewOrder";
                category = "paysuccess";
                eventId = "21314003555";
                break;
            case 3: // faild
                url = "fail_page_ViewOrder";
                category = "payfail";
                eventId = "21314003561";
                break;
            default:
                return;
        }

        Analytics.createRequest(eventId, getRouter())
                .addParam("category", category)
                .addParam("is jump", is_jump)
                .addParam("site", "Android")
                .setUrl(url)
                .send();
    }

    /**
     * Only the success status sends this event; it is triggered from the lottery click.
     */
    private void trackBannerExposure() {
        String url = "";
        String is_jump = "0";
        String category = "";
        String eventId = "";


        switch (resultStatus) {
            case 0: // success
                url = "success_page_Banner";
                category = "paysuccess";
                eventId = "21314003559";
                break;
            default:
                return;
        }

        Analytics.createRequest(eventId, getRouter())
                .addParam("category", category)
                .addParam("is jump", is_jump)
                .addParam("site", "Android")
                .setUrl(url)
                .send();
    }

    /**
     * Updates the country in the remind-me dialog only when the event carries a non-empty iso and
     * the dialog already exists; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof PaymentResultEvent) {
            PaymentResultEvent resultEvent = (PaymentResultEvent) event;
            if (!TextUtils.isEmpty(resultEvent.iso) && phoneCodePopup != null) {
                phoneCodePopup.setCountry(resultEvent.cid, resultEvent.iso, resultEvent.phonecode);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back event is sent, and the key is still passed to super, so the tracking does not
        // consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            trackBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

}
