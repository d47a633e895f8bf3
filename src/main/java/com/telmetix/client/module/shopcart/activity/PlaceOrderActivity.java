/*
 * Drives the checkout screen: it reads a PayParams from the launching intent, fetches an order
 * summary from the server and redraws every section (items, address, shipping, phone, insurance,
 * discounts, payment methods and totals) from that one PlaceOrderBean. Fetching takes one of two
 * paths chosen by payParams.quickPayment, a PayPal-backed request or the normal check-order
 * request, and both end by storing the bean and calling refreshAll. User changes such as picking a
 * shipment, coupon, discount, payment method or insurance go to the server first and then trigger
 * a full reload, so totals are never recalculated on the device. EventBus events can also reload
 * the order, replace it directly or close the page. Submitting runs a chain of checks and, if they
 * all pass, hands a StartPayBean to StartPayActivity.
 */
package com.telmetix.client.module.shopcart.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.KeyBoardBaseActivity;
import com.telmetix.client.eventbus.DeleteCard;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.address.activity.AddAddressActivity;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.AddressErrorBean;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.activity.StartPayActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.pay.bean.PayResultBean;
import com.telmetix.client.module.pay.bean.StartPayBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.shopcart.bean.CardBean;
import com.telmetix.client.module.shopcart.bean.DiscountWay;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.module.shopcart.bean.SelectCouponBean;
import com.telmetix.client.module.shopcart.bean.ShipmentCoupon;
import com.telmetix.client.module.shopcart.view.CodPhoneVerifyView;
import com.telmetix.client.module.shopcart.view.DeleteAccountPopWindow;
import com.telmetix.client.module.shopcart.view.DiscountLayout;
import com.telmetix.client.module.shopcart.view.ExpandImageView;
import com.telmetix.client.module.shopcart.view.LimitProductDialog;
import com.telmetix.client.module.shopcart.view.OverseaWarehouseDialog;
import com.telmetix.client.module.shopcart.view.PaymentLayout;
import com.telmetix.client.module.shopcart.view.SaveAccountPopWindow;
import com.telmetix.client.module.shopcart.view.ShipCouponPopup;
import com.telmetix.client.module.shopcart.view.ShipMethodPopup;
import com.telmetix.client.module.webview.utils.WebType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking2.Analytics;

import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.JsonUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tracking4.GaEventTracker;

import app.model.holder.CouponUpdatedEvent;
import app.model.holder.IntHolderA;
import app.model.holder.PlaceOrderHolder;
import app.model.holder.StringHolder;
import app.model.holder.PayCancelledEvent;
import app.model.holder.OrderChangedEvent;
import app.model.holder.ClosePlaceOrderEvent;

import app.feed.LiveChatLauncher;
import app.feed.TextLineCounter;

import app.api.ApiRequests;
import app.config.AppState;
import app.config.ServerConfig;
import app.account.UserPrefs;
import apiresult.ApiResult;
import callback.RequestCallback;
import image.ImageLoader2;
import app.logging.Logger;
import tools.ErrorLogger;
import bank.BankHelper;
import account.AccountActionListener;

import renveno.visualanalytics.ClickTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 结算选择页面界面
 */
public class PlaceOrderActivity extends KeyBoardBaseActivity implements AccountActionListener {

    /**
     * Assigned in initListeners when it becomes the support action bar; initData then routes its
     * navigation click to confirmQuit, so initListeners has to run first.
     */
    private Toolbar toolbar;

    /**
     * 商品展示布局
     */
    private LinearLayout layoutBuyItemPic;

    /**
     * 商品数量文本框
     */
    private TextView tvBuyItems;

    /**
     * 总价显示
     */
    private TextView tvOrderTotal;
    /**
     * refreshTotal writes the same shopcartTotal.grandTotal string into both this view and
     * tvOrderTotalPriceTop, so the two always show the same amount.
     */
    private TextView tvOrderTotalPrice;

    /**
     * 运费详情
     */
    private LinearLayout layoutTotal;

    /**
     * 根布局
     */
    private ViewGroup layoutRoot;

    /**
     * 总数显示
     */
    private TextView tvOrderTotalPriceTop;
    /**
     * refreshTotal builds this label from the grand-total string resource and appends the server's
     * totalText in parentheses when it is non-empty.
     */
    private TextView tvOrderTotalPriceTitle;

    private TextView tvCurrency;

    /**
     * 预计送达时间布局
     */
    private View layoutDeliveryDelay;
    /**
     * 送达时间文本框
     */
    private TextView tvDeliveryDelay;

    /**
     * Made visible each time an order has been applied, whether it came from either fetch path or
     * from a PlaceOrderHolder event.
     */
    private View layoutBottom;
    /**
     * Hidden after every fetch response from either path, even when the response body is null;
     * nothing in this class shows it again.
     */
    private View progressLayout;

    /**
     * Row for the current shipment; refreshShipping re-attaches this activity as its click
     * listener on every refresh and then clears the listener again while a cash-on-delivery
     * payment code is selected.
     */
    private View rlShippingMethodName;

    private TextView tvShippingMethodPrice;
    private View layoutNoShipping;
    private View layoutCurrentShipping;
    private ImageView ivShippingMethodHint;

    /**
     * 运费券布局
     */
    private TextView tvShippingCoupon;
    /**
     * llTermConditions below is made visible whenever either tvTermConditions or tvLicense is
     * shown, and refreshPaymentList hides all three before deciding.
     */
    private TextView tvLicense;
    private View llTermConditions;

    /**
     * 保险布局
     */
    private View layoutInsurance;
    private TextView tvInsurancePrice;
    /**
     * Its checked state mirrors usInsuranceSelected from the server; refreshShipping makes it
     * non-clickable so a tap lands on the layoutInsurance listener, which asks the server to
     * toggle rather than flipping the switch locally.
     */
    private SwitchCompat switchInsurance;
    private ImageView ivInsuranceHint;

    /**
     * Prompt row shown in place of rlShippingMethodName when the order has a shipment list but no
     * shipment is selected yet.
     */
    private LinearLayout llSelectShippingMethod;

    /**
     * Both tip views are hidden in init and afterwards shown only when the server sends a
     * non-empty brasilNotice or shipMessage.
     */
    private AppCompatTextView tvBrazilTips;
    private AppCompatTextView tvShipMessage;

    /**
     * Each popup and dialog field below is created lazily on its first use and then kept, so later
     * opens only rebind the current order data.
     */
    private ShipMethodPopup shipmentPopup;
    private ShipCouponPopup shipmentCouponPopup;
    private OverseaWarehouseDialog overseaFeePopup;
    private SaveAccountPopWindow paymentMethodPopup;
    private DeleteAccountPopWindow paymentPopup;
    private LimitProductDialog limitProductPopup;

    /**
     * Phone check shown for cash-on-delivery codes; its verified callback stores the number in
     * phoneInfo and retries submitOrder.
     */
    private CodPhoneVerifyView phoneVerifyDialog;

    /**
     * Recomputed in every refreshPaymentList as the OR of all methods' enable flags; false leaves
     * the place-order button disabled and grey.
     */
    private boolean hasEnabledPayment = false;
    private TextView tvFeeDetail;
    private LinearLayout layoutShippingCoupon;

    /**
     * Cleared and reassigned from address.selectedAddress in every refreshAddress; null blocks
     * submission in checkOrderValid and makes openAddressEditor open an empty add-address screen.
     */
    protected AddressBean addressBean;

    /**
     * Latest order snapshot, replaced wholesale by each fetch or PlaceOrderHolder event; every
     * refresh method reads it. The only in-place edits are card removal on DeleteCard and the
     * verified phone fields set by onPhoneVerified.
     */
    protected PlaceOrderBean placeOrderBean;

    /**
     * Taken from the payTemp extra in init, which finishes the activity when it is absent;
     * quickPayment selects the fetch path, and refreshBuyItems and goPayResult write values back
     * into it.
     */
    protected PayParams payParams;
    /**
     * Created on the first Peru address tip and reused to count how many lines a tip would need.
     */
    private TextLineCounter addressTipHelper;
    private TextView tvAddressTip;
    private View layoutAddressTip;
    private View layoutPaymentMethod;
    private TextView tvPleaseSelectAddress;
    private View layoutNotAddress;
    private TextView tvAddressFullName;
    private TextView tvAddressPhone;
    private TextView tvAddressRegion;
    private View layoutAddressDetail;
    private LinearLayout layoutOrderMultiple;
    private LinearLayout layoutOrderSingle;
    private DiscountLayout dlDiscount;
    private View layoutDiscount;
    private LinearLayout llLiveChat;
    private PaymentLayout paymentLayout;
    private ImageView ivShippingMethod;
    private TextView tvShippingMethodName;
    private TextView tvShippingMethodDay;
    private LinearLayout layoutPhone;
    private ImageView ivPhoneVerify;
    private ExpandImageView ivIcon;
    private EditText etPhoneNumber;
    private TextView tvPhoneHead;
    private TextView tvTermConditions;
    private LinearLayout llPhoneHead;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView svContent;
    private TextView tvPlaceOrder;

    private ArrayMap<String, String> pendingParams = new ArrayMap<>();

    /**
     * True only until the first fetchCheckOrder call, which sends isFirst=1; every later
     * normal-path call sends isFirst=0. The PayPal path neither reads nor changes it.
     */
    private boolean isFirstRequest = true;

    /**
     * Only sets the content view; the view fields are looked up afterwards in initListeners.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_place_order);
    }

    /**
     * Hands KeyBoardBaseActivity the ids of three input fields, the phone number field among them,
     * to be treated as excluded views.
     */
    @Override
    public int[] getExcludedViewIds(){
        return new int[]{R.id.etBoletoAccount, R.id.etIndiaPAN, R.id.etPhoneNumber};
    }

    /**
     * Mostly binds views: it fills the view fields, installs the toolbar as the action bar and
     * attaches the phone text watcher. initData, init and the refresh methods dereference these
     * fields, so it must run before them.
     */
    @Override
    protected void initListeners() {
        setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_place_order));
        layoutBottom = findViewById(R.id.layoutBottom);
        progressLayout = findViewById(R.id.progress_layout);
        layoutRoot = (ViewGroup) findViewById(R.id.layoutRoot);
        svContent = (ScrollView) findViewById(R.id.svContent);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layoutSwipeRefresh);
        tvPleaseSelectAddress = (TextView) findViewById(R.id.tvPleaseSelectAddress);
        tvAddressFullName = (TextView) findViewById(R.id.tvAddressFullName);
        tvAddressPhone = (TextView) findViewById(R.id.tvAddressPhone);
        tvAddressRegion = (TextView) findViewById(R.id.tvAddressRegion);
        layoutAddressDetail = findViewById(R.id.layoutAddressDetail);
        layoutNotAddress = findViewById(R.id.layoutNotAddress);
        tvAddressTip = (TextView) findViewById(R.id.tvAddressTip);
        layoutAddressTip = findViewById(R.id.layoutAddressTip);
        ivIcon = (ExpandImageView) findViewById(R.id.ivIcon);
        layoutTotal = (LinearLayout) findViewById(R.id.layoutTotal);
        layoutOrderMultiple = (LinearLayout) findViewById(R.id.layoutOrderMultiple);
        layoutOrderSingle = (LinearLayout) findViewById(R.id.layoutOrderSingle);
        layoutBuyItemPic = (LinearLayout) findViewById(R.id.layoutBuyItemPic);
        tvBuyItems = (TextView) findViewById(R.id.tvBuyItems);
        layoutPhone = (LinearLayout) findViewById(R.id.layoutPhone);
        llPhoneHead = (LinearLayout) findViewById(R.id.llPhoneHead);
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        tvPhoneHead = (TextView) findViewById(R.id.tvPhoneHead);
        ivPhoneVerify = (ImageView) findViewById(R.id.ivPhoneVerify);
        layoutPhone = (LinearLayout) findViewById(R.id.layoutPhone);
        // The watcher shows or hides the verified tick as the user types; see phoneTextWatcher for
        // the matching rule.
        etPhoneNumber.addTextChangedListener(phoneTextWatcher);
        layoutInsurance = findViewById(R.id.layoutInsurance);
        ivInsuranceHint = (ImageView) findViewById(R.id.ivInsuranceHint);
        tvInsurancePrice = (TextView) findViewById(R.id.tvInsurancePrice);
        layoutDeliveryDelay = findViewById(R.id.layoutDeliveryDelay);
        tvDeliveryDelay = (TextView) findViewById(R.id.tvDeliveryDelay);
        switchInsurance = (SwitchCompat) findViewById(R.id.switchInsurance);
        tvBrazilTips = (AppCompatTextView) findViewById(R.id.tvBrazilTips);
        tvShipMessage = (AppCompatTextView) findViewById(R.id.tvShipMessage);
        rlShippingMethodName = findViewById(R.id.rlShippingMethodName);
        layoutNoShipping = findViewById(R.id.layoutNoShipping);
        layoutCurrentShipping = findViewById(R.id.layoutCurrentShipping);
        tvCurrency = (TextView) findViewById(R.id.tvCurrency);
        tvShippingMethodName = (TextView) findViewById(R.id.tvShippingMethodName);
        tvShippingMethodPrice = (TextView) findViewById(R.id.tvShippingMethodPrice);
        llSelectShippingMethod = (LinearLayout) findViewById(R.id.llSelectShippingMethod);
        ivShippingMethod = (ImageView) findViewById(R.id.ivShipingMethod);
        tvShippingMethodDay = (TextView) findViewById(R.id.tvShippingMethodDay);
        ivShippingMethodHint = (ImageView) findViewById(R.id.ivShippingMethodHint);
        layoutShippingCoupon = (LinearLayout) findViewById(R.id.layoutShippingCoupon);
        tvShippingCoupon = (TextView) findViewById(R.id.tvShippingCoupon);
        tvFeeDetail = (TextView) findViewById(R.id.tvFeeDetail);
        dlDiscount = (DiscountLayout) findViewById(R.id.dlDiscount);
        layoutDiscount = findViewById(R.id.layoutDiscount);
        layoutPaymentMethod = findViewById(R.id.layoutPaymentMethod);
        paymentLayout = (PaymentLayout) findViewById(R.id.plPayments);
        tvPlaceOrder = (TextView) findViewById(R.id.tvPlaceOrder);
        tvOrderTotal = (TextView) findViewById(R.id.tvOrderTotal);
        tvOrderTotalPrice = (TextView) findViewById(R.id.tvOrderTotalPrice);
        tvOrderTotalPriceTop = (TextView) findViewById(R.id.tvOrderTotalPriceTop);
        llLiveChat = (LinearLayout) findViewById(R.id.llLiveChat);
        tvOrderTotalPriceTitle = (TextView) findViewById(R.id.tvOrderTotalPriceTitle);
        tvTermConditions = (TextView) findViewById(R.id.tvTermConditions);
        tvLicense = (TextView) findViewById(R.id.tvLicense);
        llTermConditions = findViewById(R.id.llTermConditions);
    }

    @Override
    protected void initData() {

        // The toolbar arrow goes through the same leave-confirmation dialog as the hardware back
        // key in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                confirmQuit();
                ClickTracker.trackViewOnClick(view);
            }
        });
        // These views route to onClick; the address rows, coupon row and fee-detail link are wired
        // in refreshAddress and refreshShipping instead, which run after each order load.
        rlShippingMethodName.setOnClickListener(this);
        llSelectShippingMethod.setOnClickListener(this);
        tvBuyItems.setOnClickListener(this);
        tvPlaceOrder.setOnClickListener(this);
        llLiveChat.setOnClickListener(this::onClick);
        // Pull-to-refresh re-fetches the whole order; the spinner is stopped in the fetch
        // callbacks' onStart.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadOrder();
            }
        });
        tvTermConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The terms page is loaded from a bundled asset file rather than from the server.
                WebViewActivity.launchWeb(mContext, getString(R.string.settings_terms),
                        "file:///android_asset/help_html/india_license.html", "");
                GaEventTracker.trackIndiaPolicyLinkClick();
                ClickTracker.trackViewOnClick(view);
            }
        });
        tvLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The privacy policy URL is built on the configured mobile host through
                // ServerConfig.
                WebViewActivity.launchWithType(mContext, getString(R.string.settings_privacy_policy),
                        ServerConfig.buildMobileUrl("/index.php?com=help&t=help_policy_app"), "", WebType.WEB);

                GaEventTracker.trackPrivacyPolicyClick();
                ClickTracker.trackViewOnClick(view);
            }
        });
    }

    /**
     * 初始化页面与数据
     */
    @Override
    protected void init() {
        // Requires a PayParams under the payTemp key, as put there by start; if it is absent or of
        // another type the user gets a toast and the activity finishes before any view state is
        // set or any request is made.
        if (getIntent().hasExtra("payTemp") && getIntent().getSerializableExtra("payTemp") instanceof PayParams) {
            PayParams payParams = (PayParams) getIntent().getSerializableExtra("payTemp");
            this.payParams = payParams;
        } else {
            ToastUtils.showLongToastApp(getString(R.string.shopping_cart_pay_data_unexist));
            finish();
            return;
        }

        // Lets the scroll view take focus ahead of its children, so it rather than one of the
        // inputs inside it is the first candidate for focus.
        svContent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        svContent.setFocusable(true);
        svContent.setFocusableInTouchMode(true);
        tvBrazilTips.setVisibility(View.GONE);
        tvShipMessage.setVisibility(View.GONE);

        // Runs before reloadOrder so AppState's GDPR data is loaded ahead of the first order
        // request.
        AppState.getInstance().loadGdprCookies();

        // First fetch of the order; on the normal path isFirstRequest makes this one send
        // isFirst=1.
        reloadOrder();
    }

    /**
     * AccountActionListener callback; this activity is handed to DeleteAccountPopWindow as that
     * listener. It asks the server to remove the stored PayPal customer id, reloads the order on
     * success so the payment list updates, and on failure dismisses the dialog and shows the
     * server message when a result object exists.
     */
    @Override
    public void onConfirmDelete() {
        mDialogHelper.show();
        ApiRequests.removePaypalCustomerId(mContext, new RequestCallback() {
            @Override
            public void onStart(ApiResult apiResult) {
                Logger.log("invoke remove paypal binding account method finish.");
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable e) {
                Logger.log("onConfirmDeletePaypalAccount onError");
                mDialogHelper.dismiss();
                if (apiResult != null) {
                    ToastUtils.showLongToastApp(apiResult.extraInfo);
                }
            }

            @Override
            public void onSuccess(Object response, ApiResult apiResult) {
                Logger.log("onConfirmDeletePaypalAccount onResponse");
                // mDialogHelper is left showing here; the following fetch's onStart dismisses it.
                reloadOrder();
            }
        });
    }

    /**
     * Shared handler for every view wired with this. When the base class's isClickable flag is
     * false the click is only tracked and otherwise ignored; each path, the ignored one included,
     * reports the click to ClickTracker exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (!isClickable) {
            ClickTracker.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            //选择收货信息
            case R.id.layoutNotAddress:
            // Both the empty-address prompt and the filled address card lead to the same editor
            // choice in openAddressEditor.
            case R.id.layoutAddressDetail:
                openAddressEditor();
                break;

            //选择运费券
            case R.id.layoutShippingCoupon:
                showCouponPopup();
                break;

            //选择快递方式
            case R.id.rlShippingMethodName:
            case R.id.llSelectShippingMethod:
                // Sends the choose-shipping analytics event before the popup opens, so it is
                // logged even when the popup then refuses with an empty-list toast.
                Analytics.createRequest("21314003551",getRouter()).addParam("category","checkout").addParam("is jump","0").addParam("site","Android").setLabel("placeOrder_po_chooseshipping").send();
                showShipmentPopup();
                break;

            //提交下单
            case R.id.tvPlaceOrder:
                submitOrder();
                break;

            //显示订单详情
            case R.id.tvBuyItems:
                // Opens the product list only once an order has loaded.
                if (placeOrderBean != null && placeOrderBean.orderItem != null) {
                    PlaceOrderProductActivity.start(mContext, placeOrderBean.orderItem);
                }

                break;
            case R.id.llLiveChat:
                LiveChatLauncher.openLiveChat(mContext);
                GaEventTracker.trackLiveChatClick();
                break;

            case R.id.tvFeeDetail:
                // tvFeeDetail is only wired in refreshShipping, so this case is reachable only
                // after a load.
                showOverseaFeePopup();
                break;
            default:
                break;
        }

        ClickTracker.trackViewOnClick(v);

    }

    /**
     * When the loaded order contains limit-purchase or out-of-stock products, posts one IntHolderA
     * on the way out for other EventBus subscribers; with no order, or neither list non-empty,
     * nothing is posted. Both cases post the same event type.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (placeOrderBean != null && placeOrderBean.orderItem != null) {
            if (placeOrderBean.orderItem.limitProducts != null && placeOrderBean.orderItem.limitProducts.size() > 0) {
                EventBus.getDefault().post(new IntHolderA());
            } else {
                if (placeOrderBean.orderItem.outStockProducts != null && placeOrderBean.orderItem.outStockProducts.size() > 0) {
                    EventBus.getDefault().post(new IntHolderA());
                }
            }
        }
    }

    /**
     * One EventBus subscriber for any object, delivered on the main thread and dispatched by
     * instanceof. Coupon and currency changes show the dialog and reload; order-change, close,
     * pay-cancel and StringHolder events finish the page; PlaceOrderHolder swaps in a new order
     * without a request; DeleteCard trims a card list locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof CouponUpdatedEvent) {
            mDialogHelper.show();
            reloadOrder();
        } else if (event instanceof OrderChangedEvent) {
            finish();
        } else if (event instanceof ClosePlaceOrderEvent) {
            finish();
        } else if (event instanceof PayCancelledEvent) {
            finish();
        } else if (event instanceof CurrencyBean) {
            mDialogHelper.show();
            reloadOrder();
        } else if (event instanceof PlaceOrderHolder) {
            // Applies the order carried in the event without fetching, repeating by hand the same
            // steps a successful fetch performs: reset payment selection, store, check limits,
            // redraw, show the bottom bar.
            hidePaymentPopup();
            PlaceOrderHolder placeOrderHolder = (PlaceOrderHolder) event;

            placeOrderBean = placeOrderHolder.placeOrder;
            showLimitProductDialog();
            refreshAll();

            layoutBottom.setVisibility(View.VISIBLE);
        } else if (event instanceof StringHolder) {
            finish();
        } else if (event instanceof DeleteCard) {
            // Finds the first payment method with a matching code that also has onePay, removes
            // one card with the deleted card_id, then stops. Scanning from the end removes the
            // last duplicate: cards [a, b, a] minus a leaves [a, b]. Nothing is redrawn here, so
            // the change appears on the next refreshAll.
            DeleteCard deleteCard = (DeleteCard) event;
            if (placeOrderBean != null) {
                for (PaymentMethod method : placeOrderBean.paymentMethods) {
                    if (deleteCard.paymentCode.equals(method.code)) {
                        PaymentMethod.OnePay onePay = method.onePay;
                        if (onePay != null) {
                            List<CardBean> cardList = onePay.cardList;
                            for (int index = cardList.size() - 1; index >= 0; index--) {
                                if (cardList.get(index).card_id.equals(deleteCard.card.card_id)) {
                                    cardList.remove(index);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed to confirmQuit; every other key falls through to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Run only when the user confirms leaving: logs the exit events and then finishes the
     * activity.
     */
    private void trackBackAndFinish() {
        GaEventTracker.trackExitClick();
        Analytics.createRequest("21314003550",getRouter()).addParam("category", "checkout").addParam("is jump", "1").addParam("site", "Android").setLabel("placeOrder_po_back").send();
        finish();
    }

    /**
     * Static so it can be passed as PlaceOrderActivity::trackQuitCancel; cancelling only logs an
     * event and leaves the page open.
     */
    private static void trackQuitCancel() {
        GaEventTracker.trackCancelRedeemClick();
    }

    /**
     * Plain re-fetch with isCancelShipmentCoupon = 0; only applyShipmentCoupon passes 1.
     */
    private void reloadOrder() {
        requestOrder(0);
    }

    /**
     * With an address selected, quick-payment orders open AddAddressActivity carrying the error
     * code and message from placeOrderBean.address, and other orders open the address list for a
     * result. Without one, both remaining branches open an empty AddAddressActivity the same way.
     * The click is tracked in every case.
     */
    private void openAddressEditor() {
        if (addressBean != null) {
            if (payParams.quickPayment) {
                AddressErrorBean placeOrderErrorData = new AddressErrorBean();
                placeOrderErrorData.errorCode = placeOrderBean.address.errorCode;
                placeOrderErrorData.errorMsg = placeOrderBean.address.errorMsg;

                AddAddressActivity.launch(mContext, 1, addressBean, false, true, payParams, placeOrderErrorData);
            } else {
                AddressListActivity.startForResult(mContext, 1, addressBean, true);
            }
        } else if (placeOrderBean != null && placeOrderBean.address != null && !placeOrderBean.address.emptyAddress) {
            AddAddressActivity.start(mContext, 1, null, false, true);
        } else {
            AddAddressActivity.start(mContext, 1, null, false, true);
        }
        GaEventTracker.trackSelectAddressClick();
    }

    private void showCouponPopup() {
        // Returns without a popup when DeviceInfoUtil reports the activity is not alive.
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        // No coupons shows the same empty-shipment toast used by showShipmentPopup.
        if (placeOrderBean == null
                || placeOrderBean.shipmentCoupon == null
                || placeOrderBean.shipmentCoupon.couponList == null
                || placeOrderBean.shipmentCoupon.couponList.size() == 0) {
            ToastUtils.showLongToastApp(getString(R.string.shopping_cart_shipment_empty));
            return;
        }

        if (shipmentCouponPopup == null) {
            shipmentCouponPopup = new ShipCouponPopup(this);
            shipmentCouponPopup.setListener(coupon -> onShipmentCouponSelected(coupon));
        }
        // Rebound on every open so the popup reflects the latest order, not the one it was created
        // with.
        shipmentCouponPopup.bind(placeOrderBean.shipmentCoupon);
        shipmentCouponPopup.show();
    }

    /**
     * Hands the picked coupon on; a null coupon is sent as an empty code by applyShipmentCoupon.
     */
    private void onShipmentCouponSelected(final ShipmentCoupon coupon) {
        applyShipmentCoupon(coupon);
    }

    /**
     * Guards like showCouponPopup, then binds the shipment list and the currently selected
     * shipment so the popup can mark the current choice; the tracking event fires only when the
     * popup is actually shown.
     */
    private void showShipmentPopup() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (placeOrderBean == null
                || placeOrderBean.shipmentInfo == null
                || placeOrderBean.shipmentInfo.shipmentList == null
                || placeOrderBean.shipmentInfo.shipmentList.size() == 0) {
            ToastUtils.showLongToastApp(getString(R.string.shopping_cart_shipment_empty));
            return;
        }
        if (shipmentPopup == null) {
            shipmentPopup = new ShipMethodPopup(this);
            shipmentPopup.setListener(item -> onShipmentSelected(item));

        }
        shipmentPopup.bind(placeOrderBean.shipmentInfo.shipmentList, placeOrderBean.shipmentInfo.selectedShipment);
        shipmentPopup.show();
        GaEventTracker.trackChooseShipMethodClick();
    }

    private void onShipmentSelected(PlaceOrderBean.ShipmentItem item) {
        selectShipment(item);
    }

    /**
     * Returns silently when there are no oversea fees; refreshShipping shows tvFeeDetail only in
     * that same non-empty case.
     */
    private void showOverseaFeePopup() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (placeOrderBean == null
                || placeOrderBean.shipmentInfo == null
                || placeOrderBean.shipmentInfo.overseaShipfee == null
                || placeOrderBean.shipmentInfo.overseaShipfee.size() == 0) {
            return;
        }
        if (overseaFeePopup == null) {
            overseaFeePopup = new OverseaWarehouseDialog(this);
        }
        overseaFeePopup.setShipFeeList(placeOrderBean.shipmentInfo.overseaShipfee);
        overseaFeePopup.showAtLocation(layoutRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * Entry point for other screens. A null payParams starts the activity without the extra, so
     * init will toast and finish at once.
     */
    public static void start(Context context, PayParams payParams) {
        Intent intent = new Intent(context, PlaceOrderActivity.class);
        if (payParams != null) {
            intent.putExtra("payTemp", payParams);
        }
        context.startActivity(intent);
    }

    /**
     * Resets PaymentLayout's selection; called before every fetch and when a PlaceOrderHolder
     * event arrives.
     */
    private void hidePaymentPopup() {
        if (paymentLayout != null) {
            paymentLayout.resetSelection();
        }
    }

    /**
     * Sends one analytics event, immediately, only when the selected method's code is stripe and
     * its country_code is exactly us; the comparison is case-sensitive, so US sends nothing.
     * strip_new_customers picks between the two event ids and labels.
     */
    private void reportStripeEvent() {
        PaymentMethod paymentMethod = paymentLayout.getPaymentMethod();
        if (paymentMethod == null) {
            return;
        }
        if (!"stripe".equals(paymentMethod.code)) {
            return;
        }
        String countryCode = paymentMethod.country_code;
        if (countryCode == null || !countryCode.equals("us")) {
            return;
        }
        boolean newCustomer = paymentMethod.strip_new_customers;
        String eventLabel = newCustomer ? "Stripe_US_user" : "Stripe_NOUS_user";
        Analytics.createRequest(newCustomer ? "21248011956" : "21248011957",getRouter()).addParam("category", "Stripe").addParam("is_jump", "0").addParam
                ("site", "Android").setLabel(eventLabel).setAction("Loading").sendNow();
    }

    /**
     * Sends the PayPal save-info choice and sets the switch to the requested state only when
     * onSuccess sees HTTP status 200; any other status or a failure sets it to the opposite.
     * Example: turning it on and getting status 500 leaves the switch off. The dialog is dismissed
     * in onStart.
     */
    private void updateSaveInfo(boolean isOn) {
        mDialogHelper.show();
        ApiRequests.setPaypalCustomerChoice(mContext, isOn, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                Logger.log("sam, switch save info on error");
                if (result != null && !TextUtils.isEmpty(result.extraInfo)) {
                    ToastUtils.showLongToastApp(result.extraInfo);
                }
                paymentLayout.setPaypalSwitchState(!isOn);
            }

            @Override
            public void onSuccess(String response, ApiResult result) {

                Logger.log("sam, switch save info on response : " + isOn);
                if (result != null && result.httpStatus == 200) {
                    paymentLayout.setPaypalSwitchState(isOn);
                } else {
                    paymentLayout.setPaypalSwitchState(!isOn);
                }
            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }
        });
    }

    /**
     * Live chat shows only when publicInfo.showCustomerService is exactly 1; a missing publicInfo
     * hides it.
     */
    private void refreshCustomerService() {
        boolean showLiveChat = false;
        if (placeOrderBean != null && placeOrderBean.publicInfo != null) {
            showLiveChat = placeOrderBean.publicInfo.showCustomerService == 1;
        }
        llLiveChat.setVisibility(showLiveChat ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts the chosen discount type, using quickPayment false when payParams is null, and reloads
     * on success; the dialog then stays up until the fetch's onStart. On failure the dialog is
     * dismissed here and the server message shown.
     */
    private void applyDiscountCode(String type) {
        mDialogHelper.show();

        boolean quickPayment = payParams != null ? payParams.quickPayment : false;
        ApiRequests.applyDiscount(mContext, type, quickPayment, new RequestCallback<Void>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showLongToastApp(result.extraInfo);
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(Void response, ApiResult result) {
                reloadOrder();
            }
        });
    }

    /**
     * check is the requested new state, which the caller computes as the opposite of the switch;
     * the switch is not flipped here but follows usInsuranceSelected after the reload. The
     * tracking event fires only when turning insurance on, and immediately, before the request
     * returns.
     */
    private void toggleInsurance(boolean check) {

        mDialogHelper.show();
        boolean quickPayment = payParams != null ? payParams.quickPayment : false;
        ApiRequests.setInsurance(mContext, check, quickPayment, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showToast(result.extraInfo, 3000);
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String response, ApiResult result) {
                // Skips the reload when the activity is no longer alive by the time the request
                // returns.
                if (!DeviceInfoUtil.isActivityAlive(PlaceOrderActivity.this)) return;

                reloadOrder();
            }

            @Override
            public void onStart(ApiResult result) {
            }
        });

        if (check)
            GaEventTracker.trackInsuranceClick();
    }

    /**
     * Runs the submit checks in a fixed order and stops at the first failure, each failure
     * surfacing its own dialog, toast, popup or focused field. Limit products and sensitive words
     * come before the shipment and address checks, and PaymentLayout's own input checks come
     * before the phone rules.
     */
    private boolean checkOrderValid() {
        //空订单
        if (placeOrderBean == null) {
            // No order loaded yet means nothing can be submitted; no message is shown in this
            // case.
            return false;
        }
        //检查限购
        if (showLimitProductDialog()) {
            return false;
        }
        //检查敏感词
        if (showSensitiveWordTip()) {
            return false;
        }
        //无快递
        if (placeOrderBean.shipmentInfo == null || placeOrderBean.shipmentInfo.selectedShipment == null) {
            ToastUtils.showLongToastApp(getString(R.string.shopping_cart_select_shipping));
            showShipmentPopup();
            return false;
        }
        //缺地址
        if (addressBean == null) {
            ToastUtils.showLongToastApp(getString(R.string.shopping_cart_select_shipping_address));
            return false;
        }
        //地址参数错误
        if (placeOrderBean.address.errorCode != 0) {
            // A non-zero address errorCode blocks submission; OK on the dialog opens
            // AddAddressActivity with that error.
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info),
                    placeOrderBean.address.errorMsg, getString(R.string.dialog_ok),
                    this::editAddress);
            return false;
        }

        //验证输入是否合法
        boolean validate = paymentLayout.validateInputs();
        // PaymentLayout validates its own method-specific inputs and shows its own errors.
        if (!validate) {
            return false;
        }

        String paymentCode = paymentLayout.getPaymentMethodCode();
        paymentLayout.getPaymentBankCode();
        String phonenumber = etPhoneNumber.getText().toString();
        // Phone rules apply only when the selected shipment has need_phone == 1; other shipments
        // skip them entirely.
        if (placeOrderBean.shipmentInfo.selectedShipment.need_phone == 1) {
            if (TextUtils.isEmpty(phonenumber.trim())) {
                ToastUtils.showLongToastApp(getString(R.string.shopping_cart_phone_number_hint));
                etPhoneNumber.getParent().requestChildFocus(etPhoneNumber, etPhoneNumber);
                etPhoneNumber.requestFocus();
                return false;
            }
            PlaceOrderBean.PhoneInfo phoneInfo = placeOrderBean.phoneInfo;
            if (phoneInfo != null) {
                // Server limits of 0 fall back to 5 and 15 characters. Example: min 0, max 10 and
                // a four-character number fails with the format toast, while five to ten
                // characters pass. The emptiness check above trims, but this length check counts
                // the raw text, spaces included.
                int min = phoneInfo.min;
                int max = phoneInfo.max;
                if (min == 0) {
                    min = 5;
                }

                if (max == 0) {
                    max = 15;
                }
                if (phonenumber.length() < min || phonenumber.length() > max) {
                    ToastUtils.showLongToastApp(getString(R.string.shopping_cart_phone_number_format_error));
                    etPhoneNumber.getParent().requestChildFocus(etPhoneNumber, etPhoneNumber);
                    etPhoneNumber.requestFocus();
                    return false;
                }
            }
            // For cash-on-delivery codes the typed number must equal the server's verify_telephone
            // and be flagged verified; otherwise the verify dialog opens and submission waits for
            // onPhoneVerified to retry.
            if (placeOrderBean.phoneInfo != null && ("cod_payment".equals(paymentCode) || "sea_cod_payment".equals(paymentCode))) {
                if (TextUtils.isEmpty(placeOrderBean.phoneInfo.verify_telephone)
                        || placeOrderBean.phoneInfo.has_verify_telephone != 1
                        || !placeOrderBean.phoneInfo.verify_telephone.equals(phonenumber)) {
                    showPhoneVerifyDialog(phonenumber);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * For a free item that carries a free_code, the free code is sent as the shipment number and
     * the real shipnum goes as freeShipnum; otherwise shipnum is sent with an empty freeShipnum.
     * Example: shipnum A, free_code B, isFree true sends (B, A). A null payParams sends an empty
     * token and quickPayment false.
     */
    private void selectShipment(final PlaceOrderBean.ShipmentItem item) {
        mDialogHelper.show();

        String shipnum = item.shipnum;
        String freeShipnum = "";
        if (item.isFree //这里判断是不是free_shipping
                && !TextUtils.isEmpty(item.free_code)) {
            shipnum = item.free_code;
            freeShipnum = item.shipnum;
        }

        boolean quickPayment = false;
        String token = "";
        if (payParams != null) {
            quickPayment = payParams.quickPayment;
            token = payParams.token;
        }
        ApiRequests.selectShipment(mContext, shipnum, freeShipnum, token, quickPayment, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showToast(result.extraInfo, 3000);
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String response, ApiResult result) {
                // Reloads the order so the new shipping price, totals and phone rules come from
                // the server.
                reloadOrder();
            }

            @Override
            public void onStart(ApiResult result2) {

            }
        });
    }

    /**
     * A null coupon sends an empty code. After success the coupon_code response header chooses the
     * follow-up fetch: a missing, non-string or empty header sends isCancelShipmentCoupon = 1, a
     * non-empty one sends 0. On the quick-payment path the flag has no effect because
     * fetchPaypalOrder takes no parameters.
     */
    private void applyShipmentCoupon(final ShipmentCoupon coupon) {
        mDialogHelper.show();

        boolean quickPayment = payParams != null ? payParams.quickPayment : false;
        String code = coupon != null ? coupon.coupon_code : "";
        ApiRequests.applyShipmentCoupon(mContext, code, quickPayment, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showToast(result.extraInfo, 3000);
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String response, ApiResult result) {
                Object header = result.headers.get("coupon_code");
                String code = header instanceof String ? (String) header : "";
                int isCancelShipmentCoupon = TextUtils.isEmpty(code) ? 1 : 0;
                requestOrder(isCancelShipmentCoupon);
            }
        });
    }

    /**
     * Shows the limit-purchase dialog and returns true when limitProductInfo.list is non-empty;
     * used after each load and as a blocker in checkOrderValid, so the dialog reappears on every
     * submit attempt until the list is empty. The listener and info are reset on each call.
     */
    private boolean showLimitProductDialog() {
        if (placeOrderBean != null
                && placeOrderBean.orderItem != null
                && placeOrderBean.orderItem.limitProductInfo != null
                && placeOrderBean.orderItem.limitProductInfo.list != null
                && placeOrderBean.orderItem.limitProductInfo.list.size() > 0) {
            if (limitProductPopup == null) {
                limitProductPopup = new LimitProductDialog(this);
            }
            limitProductPopup.setListener(limitProductListener);
            limitProductPopup.setInfo(placeOrderBean.orderItem.limitProductInfo, false);
            limitProductPopup.showAtLocation(layoutRoot, Gravity.CENTER, 0, 0);
            return true;
        }
        return false;
    }

    /**
     * Redraws every section from placeOrderBean and expects it non-null. refreshPaymentList must
     * run before refreshShipping, since the shipping and phone blocks read the selected payment
     * code from PaymentLayout; refreshAddress must run before any submit, since it sets
     * addressBean.
     */
    private void refreshAll() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        refreshCustomerService();
        refreshBuyItems();
        refreshPaymentList();
        refreshAddress();
        refreshShipping();
        refreshDiscount();
        refreshTotal();
    }

    /**
     * 限购商品弹窗回调
     */
    private LimitProductDialog.LimitProductListener limitProductListener = new LimitProductDialog.LimitProductListener() {
        // onChanged does nothing; onRemoved closes checkout; onChange opens the same address
        // editor as tapping the address row.
        @Override
        public void onChanged() {

        }

        @Override
        public void onRemoved() {
            finish();
        }

        @Override
        public void onChange(View dropView) {
            openAddressEditor();
        }
    };

    /**
     * The tip shows only for addresses with the PE country code that also have a national ID
     * number; any other case hides the tip row. It reads addressBean, so refreshAddress assigns
     * that field before calling here.
     */
    private void refreshPeruAddressTip(String countriesIsoCode2) {
        if (!"PE".equals(countriesIsoCode2) || TextUtils.isEmpty(addressBean.nationalIdNumber)) {
            layoutAddressTip.setVisibility(View.GONE);
            return;
        }
        if (null == addressTipHelper) {
            addressTipHelper = new TextLineCounter();
        }

        final String strForPeru = getString(R.string.place_order_peru_address_tips);
        tvAddressTip.setText(strForPeru);
        showAddressTip(strForPeru);
        layoutAddressTip.setVisibility(View.VISIBLE);
    }

    /**
     * Any non-empty sensitiveWordTip blocks submission and shows it; OK opens the address list.
     */
    private boolean showSensitiveWordTip() {
        if (placeOrderBean != null && placeOrderBean.publicInfo != null && !TextUtils.isEmpty(placeOrderBean.publicInfo.sensitiveWordTip)) {
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), placeOrderBean.publicInfo.sensitiveWordTip, getString(R.string.dialog_ok), () -> openAddressList());
            return true;
        }
        return false;
    }

    private void openAddressList() {
        AddressListActivity.startForResult(mContext, 1, addressBean, true);
    }


    /**
     * When the chosen method needs a bank and none is stored yet, shows the bank picker and stops.
     * Otherwise, after checkOrderValid passes, packs address, pay params, phone, method, totals,
     * extras and recommendation data into a StartPayBean and opens StartPayActivity.
     * onPhoneVerified calls this again after verification.
     */
    private void submitOrder() {
        if (needBankSelection()) {
            paymentLayout.showBankInfoDialog();
        } else if (checkOrderValid()) {

            StartPayBean startPayBean = new StartPayBean();
            startPayBean.addressDetail = addressBean;
            startPayBean.payTemp = payParams;
            startPayBean.payExtraData = new HashMap<>();
            startPayBean.isSecondPay = false;

            startPayBean.phoneNumber = etPhoneNumber.getText().toString();
            startPayBean.selectPaymentMethod = paymentLayout.getPaymentMethod();
            startPayBean.statistics = placeOrderBean.statistics;
            startPayBean.customer = placeOrderBean.customer;
            // Totals are copied only when the server sent shopcartTotal; otherwise those
            // StartPayBean fields keep their defaults.
            if (placeOrderBean.shopcartTotal != null) {
                startPayBean.usGrandtotal = placeOrderBean.shopcartTotal.usGrandtotal;
                startPayBean.grandTotal = placeOrderBean.shopcartTotal.grandTotal;
                startPayBean.usShiptotal = placeOrderBean.shopcartTotal.usShiptotal;
            }

            if (placeOrderBean.address != null) {
                startPayBean.address = placeOrderBean.address;
            }
            paymentLayout.setExtraParams(startPayBean.payExtraData);

            if (placeOrderBean != null && placeOrderBean.orderItem != null && placeOrderBean.orderItem.recData != null) {
                startPayBean.mRecData = placeOrderBean.orderItem.recData;
            }

            startPayBean.isBindingAccountInfo = paymentLayout.isPaypalSwitchOn();
            // Looks up the bank code stored for this method code by BankHelper during
            // refreshPaymentList or a bank pick.
            startPayBean.selectBankId = BankHelper.getBankCode(startPayBean.selectPaymentMethod.code);

            // The Stripe analytics event is sent just before leaving for the pay screen.
            reportStripeEvent();
            StartPayActivity.startActivityWithBean(mContext, startPayBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Builds one product row. Attribute values are joined with " , ", so values Red and XL give
     * "Red , XL", and no attributes give empty text. Quantity is formatted through a string
     * resource.
     */
    private View createProductItemView(PlaceOrderBean.SelectItem selectItem) {
        View itemProduct = View.inflate(mContext, R.layout.item_shopcart_buy_item, null);
        ImageView ivItem = itemProduct.findViewById(R.id.ivItem);
        TextView tvProductName = itemProduct.findViewById(R.id.tvProductName);
        TextView tvAttrs = itemProduct.findViewById(R.id.tvAttrs);
        TextView tvProductPrice = itemProduct.findViewById(R.id.tvProductPrice);
        TextView tvQuantity = itemProduct.findViewById(R.id.tvQuantity);

        ImageLoader2.loadWithSkeleton(mContext, selectItem.image_url, ivItem);
        tvProductName.setText(selectItem.products_name);
        StringBuilder builder = new StringBuilder();
        if (selectItem.attributes != null && selectItem.attributes.size() > 0) {
            for (int index = 0; index < selectItem.attributes.size(); index++) {
                builder.append(selectItem.attributes.get(index).value);
                if (index != selectItem.attributes.size() - 1) {
                    builder.append(" , ");
                }
            }
            tvAttrs.setText(builder.toString());
        } else {
            tvAttrs.setText("");
        }

        tvProductPrice.setText(selectItem.format_final_price);
        tvQuantity.setText(mContext.getString(R.string.order_detail_quantity, "" + selectItem.quantity));
        return itemProduct;
    }

    private View createDispatchItemView(PlaceOrderBean.BlockListItem blockListItem) {
        View vDispatchItem = View.inflate(mContext, R.layout.item_shopcart_dispatch_item, null);
        ImageView ivDispatchHint = vDispatchItem.findViewById(R.id.ivDispatchHint);
        TextView tvDispatch = vDispatchItem.findViewById(R.id.tvDispatch);

        bindPreorderTips(blockListItem, ivDispatchHint, tvDispatch);

        return vDispatchItem;
    }

    /**
     * The hint icon shows only when there is popup text. The block item is stored as the icon's
     * tag and read back on click, so the dialog shows that item's preorderShipPopupTips.
     */
    private void bindPreorderTips(PlaceOrderBean.BlockListItem blockListItem, ImageView ivDispatchHint,
                                  TextView tvDispatch) {
        tvDispatch.setText(HtmlTextUtils.fromHtmlSafe(blockListItem.preorderShipTips));

        if (!TextUtils.isEmpty(blockListItem.preorderShipPopupTips)) {
            ivDispatchHint.setVisibility(View.VISIBLE);
        } else {
            ivDispatchHint.setVisibility(View.GONE);
        }

        ivDispatchHint.setTag(blockListItem);
        ivDispatchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PlaceOrderBean.BlockListItem item = (PlaceOrderBean.BlockListItem) view.getTag();
                DialogUtils.showInfoDialogString(view.getContext(), getString(R.string.dialog_info), item.preorderShipPopupTips, getString(R.string.dialog_ok), null);
                GaEventTracker.trackPreorderDateClick();
                ClickTracker.trackViewOnClick(view);
            }
        });
    }

    /**
     * Resets the payment selection, then picks the fetch path by payParams.quickPayment;
     * isCancelShipmentCoupon reaches only the normal path.
     */
    private void requestOrder(int isCancelShipmentCoupon) {
        hidePaymentPopup();

        if (payParams.quickPayment) {
            fetchPaypalOrder();
        } else {
            fetchCheckOrder(isCancelShipmentCoupon);
        }
    }

    /**
     * Posts to the normal check-order endpoint, or to the one-cent-snatch endpoint when
     * specialType is onecentsnatch. When payParams.extraParams exists that same map is used, so
     * the keys put below are written into it and persist across later calls.
     */
    private void fetchCheckOrder(int isCancelShipmentCoupon) {
        HashMap<String, String> extraParams = new HashMap<>();
        String url = "/api/shopcart/appCheckOrder/";
        if (payParams != null) {
            if (payParams.extraParams != null) {
                extraParams = payParams.extraParams;
            }
            if (!TextUtils.isEmpty(payParams.specialType)) {
                if ("onecentsnatch".equals(payParams.specialType)) {
                    url = "/api/shopcart/checkoutOnecentSnatchSubmit/";
                }
            }
        }

        // Sent on every normal fetch: 1 after an applied coupon came back with no code, otherwise
        // 0.
        extraParams.put("isCancelShipmentCoupon", "" + isCancelShipmentCoupon);

        //快捷支付ab test
        if (App.useSettingsHost) {
            // Extra flag sent only when App.useSettingsHost is set.
            extraParams.put("paypalAbtest", "1");
        }

        //需要确定是否是第一次调用
        if (isFirstRequest) {
            // Flipped here, before the request returns, so even a failed first request counts as
            // the first one.
            extraParams.put("isFirst", "1");
            isFirstRequest = false;
        } else {
            extraParams.put("isFirst", "0");
        }

        // Sends the stored bank code for the current payment method as issuer when BankHelper has
        // one.
        if (BankHelper.getBankCode(paymentLayout.getPaymentMethodCode()) != null) {
            extraParams.put("issuer", BankHelper.getBankCode(paymentLayout.getPaymentMethodCode()));
        }

        ApiRequests.submitPlaceOrder(mContext, url, extraParams, new RequestCallback<PlaceOrderBean>() {
            // onStart is where the dialog is dismissed and the swipe spinner stopped for this
            // request.
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            // Shows the server message; status 20001 also marks the user logged out and opens
            // login. In every failure case the page then closes if it is still alive.
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showToast(result.extraInfo, 3000);
                if (result.httpStatus == 20001) {
                    new UserPrefs(mContext).setLoggedIn(false);
                    LoginActivity.launch(mContext);
                }
                if (DeviceInfoUtil.isActivityAlive(PlaceOrderActivity.this)) {
                    finish();
                }
            }

            // On a non-null body, refreshes AppState's EU shipping state, compares countries and
            // stores the order; the progress layout is hidden and the bottom bar shown even when
            // the body is null.
            @Override
            public void onSuccess(PlaceOrderBean placeOrderBeans, ApiResult result) {
                boolean isCountryChanged = false;
                boolean isMaxCouponChanged = false;
                if (placeOrderBeans != null) {
                    AppState.getInstance().loadShipIsEu();

                    // Example: AppState.country is one country and the server's defaultCountry
                    // another, so isEqual fails and AppState.country is replaced below.
                    if (placeOrderBeans.address != null && placeOrderBeans.address.defaultCountry != null && !placeOrderBeans.address.defaultCountry.isEqual(AppState.getInstance().country)) {
                        isCountryChanged = true;
                    }

                    if (placeOrderBeans.publicInfo != null && placeOrderBeans.publicInfo.hasGetMaxCoupon) {
                        isMaxCouponChanged = true;
                    }

                    // The new CountryBean copies only ISO code, id, name and phone code from
                    // defaultCountry.
                    if (isCountryChanged) {
                        CountryBean countryBean = new CountryBean();
                        countryBean.countries_iso_code_2 = placeOrderBeans.address.defaultCountry.countries_iso_code_2;
                        countryBean.countries_id = placeOrderBeans.address.defaultCountry.countries_id;
                        countryBean.countries_name = placeOrderBeans.address.defaultCountry.countries_name;
                        countryBean.countries_phone_code = placeOrderBeans.address.defaultCountry.countries_phone_code;

                        AppState.getInstance().country = countryBean;
                    }

                    // One UpdateShipToEvent is posted when the country changed, the server reports
                    // hasGetMaxCoupon, or both.
                    if (isCountryChanged || isMaxCouponChanged) {
                        EventBus.getDefault().post(new UpdateShipToEvent());
                    }

                    // Stored before showLimitProductDialog and refreshAll, which both read the
                    // field rather than the parameter.
                    placeOrderBean = placeOrderBeans;
                    showLimitProductDialog();
                    refreshAll();
                }
                progressLayout.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Quick-payment path sending the PayPal payer id and token from payParams. Unlike the normal
     * path it sends no isFirst flag and posts UpdateShipToEvent only when the country changed.
     */
    private void fetchPaypalOrder() {
        String payerId = payParams.payerID;
        String token = payParams.token;

        ApiRequests.handlePaypalPlaceOrder(mContext, payerId, token, new RequestCallback<PlaceOrderBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            // The failure tip may hold JSON whose result field parses into a PayResultBean; when
            // that bean has an orderId, the user is sent to the pay result screen, otherwise a
            // toast is shown. Parse errors are only logged, and the page is not finished here.
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                PayResultBean payResultData = null;
                try {
                    payResultData = JsonUtils.fromJson(new JSONObject(result.tip).optString("result"), PayResultBean.class);
                } catch (Exception e2) {
                    ErrorLogger.log(e2.toString());
                }

                if (payResultData != null && !TextUtils.isEmpty(payResultData.orderId)) {
                    goPayResult("paypal", payResultData);
                } else {
                    ToastUtils.showToast(result.extraInfo, 3000);
                }
            }

            @Override
            public void onSuccess(PlaceOrderBean placeOrderBeans, ApiResult result) {
                if (placeOrderBeans != null) {
                    if (placeOrderBeans.address != null && placeOrderBeans.address.defaultCountry != null
                            && !placeOrderBeans.address.defaultCountry.isEqual(AppState.getInstance().country)) {
                        CountryBean countryBean = new CountryBean();
                        countryBean.countries_iso_code_2 = placeOrderBeans.address.defaultCountry.countries_iso_code_2;
                        countryBean.countries_id = placeOrderBeans.address.defaultCountry.countries_id;
                        countryBean.countries_name = placeOrderBeans.address.defaultCountry.countries_name;
                        countryBean.countries_phone_code = placeOrderBeans.address.defaultCountry.countries_phone_code;

                        AppState.getInstance().country = countryBean;
                        EventBus.getDefault().post(new UpdateShipToEvent());
                    }

                    placeOrderBean = placeOrderBeans;
                    showLimitProductDialog();
                    refreshAll();
                }
                progressLayout.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Counts the lines the text would take, passing 80 to the counter. Above two lines the tip
     * collapses to two with an ellipsis and the arrow toggles between the full count and two.
     * Example: a four-line tip shows two lines, expands to four and collapses back. At two lines
     * or fewer no expand listener is set here.
     */
    private void showAddressTip(final String address_tips) {
        final int lines = addressTipHelper.countLines(tvAddressTip, address_tips, 80);
        if (lines > 2) {
            tvAddressTip.setMaxLines(2);
            tvAddressTip.setEllipsize(TextUtils.TruncateAt.END);
            ivIcon.setExpandClickListener(new ExpandImageView.OnExpandChangeListener() {
                @Override
                public void onExpandChanged(boolean isExpand) {
                    if (isExpand) {
                        tvAddressTip.setLines(lines);
                        tvAddressTip.setEllipsize(null);
                        rotateArrowUp(ivIcon);
                    } else {
                        tvAddressTip.setLines(2);
                        tvAddressTip.setEllipsize(TextUtils.TruncateAt.END);
                        rotateArrowDown(ivIcon);
                    }
                }
            });
        }
        layoutAddressTip.setVisibility(View.VISIBLE);
    }

    /**
     * setFillAfter keeps the arrow in its rotated pose after the animation ends instead of
     * snapping back.
     */
    private void rotateArrowDown(ImageView imageView) {
        Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.drogdown_img_down);
        rotateAnim.setFillAfter(true);
        imageView.setAnimation(rotateAnim);
        imageView.startAnimation(rotateAnim);
    }

    private void rotateArrowUp(ImageView imageView) {
        Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.drogdown_img_up);
        rotateAnim.setFillAfter(true);
        imageView.setAnimation(rotateAnim);
        imageView.startAnimation(rotateAnim);
    }

    /**
     * Always rebinds the listener and list, even when the list is null; the section shows only
     * with at least one discount.
     */
    private void refreshDiscount() {
        ArrayList<DiscountWay> discountWays = placeOrderBean.discountInfo;
        dlDiscount.setDiscountListener(discountListener);
        dlDiscount.setDiscountCode(discountWays);
        if (discountWays != null && discountWays.size() != 0) {
            layoutDiscount.setVisibility(View.VISIBLE);
        } else {
            layoutDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * coupon_discount opens SelectCouponActivity with the current code, the coupon list and
     * payParams; every other code is applied straight away through applyDiscountCode. The click is
     * tracked with the code in both cases.
     */
    private DiscountLayout.OnDiscountSelectedListener discountListener = new DiscountLayout.OnDiscountSelectedListener() {
        @Override
        public void onDiscountSelected(DiscountWay discount) {
            if ("coupon_discount".equals(discount.code)) {
                Analytics.createRequest("21314003552",getRouter()).addParam("category", "checkout").addParam("is jump", "0").addParam("site", "Android").setLabel("placeOrder_po_coupondetails").send();
                SelectCouponActivity.start(mContext,new SelectCouponBean(discount.couponCode, discount.couponList),payParams);
            } else {
                applyDiscountCode(discount.code);
            }
            GaEventTracker.trackUseDiscountClick(discount.code);

        }
    };

    /**
     * Returns early, leaving payParams.selectItems unchanged, when orderItem or blockList is
     * missing. If productTypeTotal is 1 and the first block has a product, shows a full product
     * row plus an optional preorder row and records that one item; otherwise shows up to four
     * thumbnails. Ends by overwriting payParams.selectItems with the recorded list, empty in
     * thumbnail mode.
     */
    public void refreshBuyItems() {
        PlaceOrderBean.OrderItem orderItem = placeOrderBean.orderItem;

        if (orderItem == null || orderItem.blockList == null) {
            return;
        }

        tvBuyItems.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.shopping_cart_order_detail_item, "" + placeOrderBean.orderItem.productTotal)));

        //显示产品数量标识
        layoutOrderSingle.setVisibility(View.GONE);
        // Exactly one of the two containers is shown, chosen by productTypeTotal alone, even when
        // the single-item branch below is not taken.
        layoutOrderMultiple.setVisibility(View.GONE);
        if (placeOrderBean.orderItem.productTypeTotal == 1) {
            layoutOrderSingle.setVisibility(View.VISIBLE);
        } else {
            layoutOrderMultiple.setVisibility(View.VISIBLE);
        }

        // Both containers are cleared so repeated refreshes do not stack old views.
        layoutBuyItemPic.removeAllViews();
        layoutOrderSingle.removeAllViews();
        //添加商品图片布局
        int length = placeOrderBean.orderItem.blockList.size();

        getResources().getDimension(R.dimen.dp_16);
        PlaceOrderBean.BlockListItem blockListItem;
        PlaceOrderBean.SelectItem selectItem;

        final ArrayList<PlaceOrderBean.SelectItem> selectItems = new ArrayList<>();

        // Needs productTypeTotal 1 and a first block with at least one product; anything else
        // falls through to the thumbnail branch.
        if (placeOrderBean.orderItem.productTypeTotal == 1
                && placeOrderBean.orderItem.blockList.size() > 0
                && placeOrderBean.orderItem.blockList.get(0).productList.size() > 0) {
            blockListItem = placeOrderBean.orderItem.blockList.get(0);
            selectItem = blockListItem.productList.get(0);

            View productItemView = createProductItemView(selectItem);
            layoutOrderSingle.addView(productItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (blockListItem.isPreorderPackage && !TextUtils.isEmpty(blockListItem.preorderShipTips)) {
                View dispatchItem = createDispatchItemView(blockListItem);
                layoutOrderSingle.addView(dispatchItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            selectItems.add(selectItem);
        } else {
            // Margins are derived from dp_8: half is one half of it and thirdViewMargin is three
            // halves, one and a half margins.
            int oneViewMargin = (int) getResources().getDimension(R.dimen.dp_8);
            int halfViewMargin = oneViewMargin / 2;
            int thirdViewMargin = halfViewMargin * 3;
            // The screen width left after the drop width and margins is split into four thumbnail
            // widths. Example: margin 16 px, drop width 300 px, screen 1080 px gives (1080 - 300 -
            // (48 + 24)) / 4 = 177 px.
            int rightImageWidth = (DisplayUtils.getDisplayWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.place_order_drop_width) - ((oneViewMargin * 3) + thirdViewMargin)) / 4;
            //除第一个图片占比2份外，其余没份都占1;rightImageWidth为除第一个图片之外的宽度
            int firstWidth = getResources().getDimensionPixelOffset(R.dimen.place_order_drop_width) - halfViewMargin - thirdViewMargin;
            // The item-count label takes the drop width minus half and three-half margins; with
            // the numbers above, 300 - 8 - 24 = 268 px.
            tvBuyItems.getLayoutParams().width = firstWidth;
            // Thumbnails use a 1.33 height ratio; a 177 px width gives 235 px after truncation.
            int rightImageHeight = (int) (rightImageWidth * 1.33);

            //用于控制布局中图片数量显示,最多显示4张
            int count = 0;
            // count keeps rising for every product across all blocks, but only the first four get
            // a thumbnail.
            for (int i = 0; i < length; i++) {
                blockListItem = placeOrderBean.orderItem.blockList.get(i);

                int productLength = blockListItem.productList.size();
                for (int j = 0; j < productLength; j++) {
                    if (count < 4) {
                        selectItem = blockListItem.productList.get(j);
                        LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        ImageView imageView = new ImageView(mContext);
                        ImageLoader2.loadWithSkeleton(mContext, selectItem.image_url, imageView);
                        vpLayoutParams.width = rightImageWidth;
                        vpLayoutParams.rightMargin = oneViewMargin;
                        vpLayoutParams.height = rightImageHeight;
                        imageView.setLayoutParams(vpLayoutParams);
                        //商品图片也需要响应点击事件
                        imageView.setOnClickListener(new View.OnClickListener() {
                            // Each thumbnail opens the same full product list as tapping
                            // tvBuyItems.
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                PlaceOrderProductActivity.start(mContext, placeOrderBean.orderItem);
                                ClickTracker.trackViewOnClick(view);
                            }
                        });

                        layoutBuyItemPic.addView(imageView);
                    }
                    count++;
                }
            }
        }
        //数据提交需要这个参数
        payParams.selectItems = selectItems;
    }

    /**
     * Stores bank codes built from the methods, binds the list, then resets the button to enabled
     * pink before disabling it if needed. With no methods, the button turns grey with
     * publicInfo.orderTip as text; with methods but none enabled, it turns grey too. Example: two
     * methods both with enable false leave the label set but the button disabled.
     */
    public void refreshPaymentList() {
        ArrayList<PaymentMethod> paymentMethods = placeOrderBean.paymentMethods;

        boolean isFreePay = false;
        PlaceOrderBean.PublicInfo publicInfo = placeOrderBean.publicInfo;
        if (publicInfo != null) {
            isFreePay = publicInfo.is_free_pay;
        }

        paymentLayout.setPaymentListener(paymentListener);
        BankHelper.storeBankCodes(BankHelper.buildBankCodes(paymentMethods));
        paymentLayout.setPaymentMethodList(paymentMethods);

        tvPlaceOrder.setEnabled(true);
        hasEnabledPayment = false;
        tvPlaceOrder.setBackgroundResource(R.drawable.bg_pink_stroke_0dp_corners_pink_solid_shape);
        if (paymentMethods != null && paymentMethods.size() > 0) {
            layoutPaymentMethod.setVisibility(View.VISIBLE);
            if (isFreePay) {
                tvPlaceOrder.setText(getString(R.string.shopping_cart_free_pay));
            } else {
                tvPlaceOrder.setText(getString(R.string.shopping_cart_place_order));
            }
            for (PaymentMethod method : paymentMethods) {
                hasEnabledPayment |= method.enable;
            }
        } else {
            layoutPaymentMethod.setVisibility(View.GONE);
            tvPlaceOrder.setBackgroundResource(R.drawable.bg_black_cc_stroke_0dp_corners_cc_solid_shape);
            tvPlaceOrder.setEnabled(false);
            if (placeOrderBean.publicInfo != null) {
                tvPlaceOrder.setText(placeOrderBean.publicInfo.orderTip);
            }
        }

        if (!hasEnabledPayment) {
            tvPlaceOrder.setBackgroundResource(R.drawable.bg_black_cc_stroke_0dp_corners_cc_solid_shape);
            tvPlaceOrder.setEnabled(false);
        }

        //下订单，请阅读条款及条件
        tvTermConditions.setVisibility(View.GONE);
        // Terms and license start hidden on every refresh and are shown below only when their
        // conditions hold.
        tvLicense.setVisibility(View.GONE);
        llTermConditions.setVisibility(View.GONE);
        // The India terms text shows for three dlocal India codes and is read after
        // setPaymentMethodList, so it follows PaymentLayout's current selection.
        if ("dlocal_cc_in".equals(paymentLayout.getPaymentMethodCode()) || "dlocal_netbanking_in".equals(paymentLayout.getPaymentMethodCode()) || "dlocal_upi_in".equals(paymentLayout.getPaymentMethodCode())) {
            tvTermConditions.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.shopping_cart_term_conditions)));
            tvTermConditions.setVisibility(View.VISIBLE);
            llTermConditions.setVisibility(View.VISIBLE);
        }

        //GDPR 条款及条件
        if (AppState.getInstance().gdprIsEu) {
            // The GDPR license text shows whenever AppState marks the user as EU, whatever the
            // payment method.
            tvLicense.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.gdpr_lincensing_place_order)));
            tvLicense.setVisibility(View.VISIBLE);
            llTermConditions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bridges PaymentLayout's callbacks: the PayPal switch goes to updateSaveInfo, a selection to
     * the server, and the remove and save-account actions to their popups.
     */
    private PaymentLayout.PaymentListener paymentListener = new PaymentLayout.PaymentListener() {
        @Override
        public void onPaypalSwitched(Boolean isOn) {
            Logger.log("sam, onSwitchSaveInfoChange");
            updateSaveInfo(isOn);
        }

        @Override
        public void onPaymentSelected(PaymentMethod method) {
            PlaceOrderActivity.this.onPaymentSelected(method);
        }

        @Override
        public void onRemoveAccount(PaymentMethod method) {
            showPaymentPopup(method);
        }

        @Override
        public void onSaveAccountChanged(PaymentMethod method) {
            showPaymentMethodPopup(method);
        }


    };

    /**
     * Records the verified number in the current phoneInfo when present so checkOrderValid's
     * equality check passes, redraws the shipping block to show the tick, and retries submitOrder.
     * Without phoneInfo the retry skips the verification check entirely.
     */
    private void onPhoneVerified(String s) {
        if (placeOrderBean.phoneInfo != null) {
            placeOrderBean.phoneInfo.has_verify_telephone = 1;
            placeOrderBean.phoneInfo.verify_telephone = s;
        }
        refreshShipping();
        submitOrder();
    }

    /**
     * On each edit hides the tick and shows it again only when a cash-on-delivery code is selected
     * and the text exactly equals the verified number. The null check covers edits before
     * paymentLayout is assigned, since the watcher is attached before that lookup.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ivPhoneVerify.setVisibility(View.GONE);
            if (paymentLayout == null) {
                return;
            }
            if ("cod_payment".equals(paymentLayout.getPaymentMethodCode()) || "sea_cod_payment".equals(paymentLayout.getPaymentMethodCode())) {
                PlaceOrderBean.PhoneInfo phoneInfo = placeOrderBean.phoneInfo;
                if (phoneInfo != null && phoneInfo.has_verify_telephone == 1 && !TextUtils.isEmpty(phoneInfo.verify_telephone)
                        && placeOrderBean.phoneInfo.verify_telephone.equals(s.toString())) {
                    ivPhoneVerify.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Gives the dialog a fresh PhoneInfo holding the limits, phone code and typed number, so the
     * dialog's copy is separate from placeOrderBean.phoneInfo; placeOrderBean.new is needed
     * because PhoneInfo is an inner class.
     */
    private void showPhoneVerifyDialog(final String phone) {
        if (phoneVerifyDialog == null) {
            phoneVerifyDialog = new CodPhoneVerifyView(this);
        }
        PlaceOrderBean.PhoneInfo phoneInfo = placeOrderBean.new PhoneInfo();
        PlaceOrderBean.PhoneInfo temp = placeOrderBean.phoneInfo;
        if (temp != null) {
            phoneInfo.max = temp.max;
            phoneInfo.min = temp.min;
            phoneInfo.phone_code = temp.phone_code;
        }
        phoneInfo.verify_telephone = phone;
        phoneVerifyDialog.setPhoneInfo(phoneInfo);
        phoneVerifyDialog.setVerifiedListener(s -> onPhoneVerified(s));
        phoneVerifyDialog.show();
    }

    private void showPaymentPopup(final PaymentMethod paymentMethod) {
        if (paymentPopup == null) {
            // The popup receives this activity, and onConfirmDelete is the AccountActionListener
            // method implemented here.
            paymentPopup = new DeleteAccountPopWindow(mContext, layoutRoot, this);
        }

        paymentPopup.show();
    }

    private void showPaymentMethodPopup(final PaymentMethod paymentMethod) {
        if (paymentMethodPopup == null) {
            paymentMethodPopup = new SaveAccountPopWindow(mContext, layoutRoot);
        }
        paymentMethodPopup.show();
    }

    /**
     * Sends the stored BankHelper code when one exists and the method has bankInfo; otherwise
     * sends PaymentLayout's current bank code. On success the order reloads so shipping, totals
     * and buttons reflect the new method.
     */
    private void onPaymentSelected(final PaymentMethod paymentMethod) {
        String code = paymentMethod.code;
        String bankCode = BankHelper.getBankCode(paymentMethod.code);
        if (bankCode != null && paymentMethod.bankInfo != null) {
            bankCode = BankHelper.getBankCode(paymentMethod.code);
        } else {
            bankCode = paymentLayout.getPaymentBankCode();
        }

        mDialogHelper.show();
        ApiRequests.selectPayment(mContext, code, bankCode, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showToast(result.extraInfo, 3000);
                PlaceOrderActivity.this.mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String paymentMethodSelectBeans, ApiResult result) {
                reloadOrder();
            }

            @Override
            public void onStart(ApiResult result) {
            }
        });
    }

    /**
     * 保险提示
     */
    private View.OnClickListener insuranceHintListener = new View.OnClickListener() {
        // Used for the insurance hint icon and, when the switch is disabled, for the whole
        // insurance row.
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            String des = mContext.getString(R.string.shopping_cart_insurance_des);
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), des, getString(R.string.dialog_iknow), null);
            GaEventTracker.trackInsuranceTipsClick();
            ClickTracker.trackViewOnClick(v);
        }
    };

    /**
     * 保险开关
     */
    private View.OnClickListener insuranceToggleListener = new View.OnClickListener() {
        // Requests the opposite of the switch's current state; the switch itself updates only
        // after the reload.
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            toggleInsurance(!switchInsurance.isChecked());
            ClickTracker.trackViewOnClick(v);
        }
    };

    /**
     * Returns when shopcartTotal is missing; otherwise sets both total views and rebuilds every
     * total row. The title becomes the grand-total label plus "(" + totalText + ")" when totalText
     * is non-empty. Rows with a hint show it on click, read back from the key's tag; rows without
     * one get their compound drawables cleared.
     */
    private void refreshTotal() {
        if (placeOrderBean.shopcartTotal == null) {
            return;
        }
        tvOrderTotal.setText(StringUtils2.concat(getString(R.string.shopping_cart_place_order_total), ":"));
        tvOrderTotalPrice.setText(placeOrderBean.shopcartTotal.grandTotal);
        tvOrderTotalPriceTop.setText(placeOrderBean.shopcartTotal.grandTotal);

        String whText = getString(R.string.order_detail_grand_total);
        if (placeOrderBean.shopcartTotal != null && !TextUtils.isEmpty(placeOrderBean.shopcartTotal.totalText)) {
            whText = whText + "(" + placeOrderBean.shopcartTotal.totalText + ")";
        }
        tvOrderTotalPriceTitle.setText(whText);

        layoutTotal.removeAllViews();
        if (placeOrderBean.shopcartTotal != null && placeOrderBean.shopcartTotal.totalList != null) {
            for (PlaceOrderBean.TotalItem item : placeOrderBean.shopcartTotal.totalList) {
                View view = View.inflate(mContext, R.layout.item_shopcart_order_total, null);
                TextView tvKey = (TextView) view.findViewById(R.id.tvKey);
                TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
                if (!TextUtils.isEmpty(item.hint)) {
                    tvKey.setText(item.title);
                    tvKey.setTag(item.hint);
                    tvKey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            String hint = (String) v.getTag();
                            DialogUtils.showInfoDialogString(
                                    mContext,
                                    getResources().getString(R.string.dialog_info),
                                    hint,
                                    getResources().getString(R.string.dialog_ok),
                                    null);
                            ClickTracker.trackViewOnClick(v);
                        }
                    });
                } else {
                    tvKey.setText(item.title);
                    tvKey.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
                tvValue.setText(item.text);
                layoutTotal.addView(view);
            }
        }


    }

    /**
     * Each block is first reset to a baseline and then adjusted from the order, so every refresh
     * starts from the same state. Cash-on-delivery codes show the selected shipment with no arrow
     * and no click; other codes show either the selection or the select prompt. It then sets the
     * phone, insurance and notice blocks.
     */
    private void refreshShipping() {

        if (placeOrderBean != null && placeOrderBean.publicInfo != null) {
            if (!TextUtils.isEmpty(placeOrderBean.publicInfo.deliveryDelay)) {
                layoutDeliveryDelay.setVisibility(View.VISIBLE);
                tvDeliveryDelay.setText(placeOrderBean.publicInfo.deliveryDelay);
            } else {
                layoutDeliveryDelay.setVisibility(View.GONE);
            }
        }

        //初始化模块显示
        tvFeeDetail.setVisibility(View.GONE);
        // Baseline: no fee link, no empty-shipping row, arrow and current shipment visible, and
        // the shipment row clickable.
        layoutNoShipping.setVisibility(View.GONE);
        ivShippingMethod.setVisibility(View.VISIBLE);
        layoutCurrentShipping.setVisibility(View.VISIBLE);
        rlShippingMethodName.setVisibility(View.VISIBLE);
        rlShippingMethodName.setOnClickListener(this);

        //海外仓费用信息
        if (placeOrderBean != null && placeOrderBean.shipmentInfo != null && placeOrderBean.shipmentInfo.overseaShipfee != null && placeOrderBean.shipmentInfo.overseaShipfee.size() > 0) {
            // The oversea fee link is shown underlined only when the order carries oversea fees.
            tvFeeDetail.setVisibility(View.VISIBLE);
            tvFeeDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        tvFeeDetail.setOnClickListener(this);

        //显示运费券
        layoutShippingCoupon.setOnClickListener(this);
        // The coupon row is hidden unless there are coupons; with one selected its amount shows
        // after a minus sign, otherwise the text is emptied.
        layoutShippingCoupon.setVisibility(View.GONE);
        if (placeOrderBean != null && placeOrderBean.shipmentCoupon != null) {
            if (placeOrderBean.shipmentCoupon.couponList != null && placeOrderBean.shipmentCoupon.couponList.size() > 0) {
                layoutShippingCoupon.setVisibility(View.VISIBLE);

                if (placeOrderBean.shipmentCoupon.selectedCoupon != null) {
                    tvShippingCoupon.setText(" - " + placeOrderBean.shipmentCoupon.selectedCoupon.amount_format);
                } else {
                    tvShippingCoupon.setText("");
                }


            }
        }

        //显示快递信息
        if ("cod_payment".equals(paymentLayout.getPaymentMethodCode()) || "sea_cod_payment".equals(paymentLayout.getPaymentMethodCode())) {
            // Cash-on-delivery: a price of 0 replaces the shipping price with the free-shipping
            // string; with no selection the empty-shipping row replaces the current one.
            ivShippingMethod.setVisibility(View.GONE);
            if (placeOrderBean.shipmentInfo != null && placeOrderBean.shipmentInfo.selectedShipment != null) {
                tvShippingMethodName.setText(placeOrderBean.shipmentInfo.selectedShipment.name);
                tvShippingMethodPrice.setText(placeOrderBean.shipmentInfo.selectedShipment.shipping_price);
                tvShippingMethodDay.setText(getString(R.string.shopping_cart_shipping_method_day, placeOrderBean.shipmentInfo.selectedShipment.shipday));
                if (placeOrderBean.shipmentInfo.selectedShipment.price == 0) {
                    tvShippingMethodPrice.setText(getString(R.string.shopping_cart_fee_shipping));
                }//如果为免费
            } else {
                layoutNoShipping.setVisibility(View.VISIBLE);
                layoutCurrentShipping.setVisibility(View.GONE);
            }

            // Cash-on-delivery keeps the shipment fixed, so the row's click listener is removed.
            rlShippingMethodName.setOnClickListener(null);
        } else {

            // Non-COD: a selected shipment shows its details and hides the prompt, while no
            // selection hides the row and shows the prompt; an empty list shows the empty-shipping
            // row.
            if (placeOrderBean.shipmentInfo != null && placeOrderBean.shipmentInfo.shipmentList != null && placeOrderBean.shipmentInfo.shipmentList.size() != 0) {
                if (placeOrderBean.shipmentInfo.selectedShipment != null) {
                    tvShippingMethodName.setText(placeOrderBean.shipmentInfo.selectedShipment.name);
                    tvShippingMethodPrice.setText(placeOrderBean.shipmentInfo.selectedShipment.shipping_price);
                    tvShippingMethodDay.setText(getString(R.string.shopping_cart_shipping_method_day, placeOrderBean.shipmentInfo.selectedShipment.shipday));

                    llSelectShippingMethod.setVisibility(View.GONE);
                    if (placeOrderBean.shipmentInfo.selectedShipment.price == 0) {
                        tvShippingMethodPrice.setText(getString(R.string.shopping_cart_fee_shipping));
                    }//如果为免费
                } else {
                    rlShippingMethodName.setVisibility(View.GONE);
                    llSelectShippingMethod.setVisibility(View.VISIBLE);
                }

            } else {
                layoutNoShipping.setVisibility(View.VISIBLE);
                layoutCurrentShipping.setVisibility(View.GONE);
            }

        }

        //手机号码显示
        layoutPhone.setVisibility(View.GONE);
        // The phone block, prefix and tick start hidden and are shown only for a selected shipment
        // that needs a phone.
        llPhoneHead.setVisibility(View.GONE);
        ivPhoneVerify.setVisibility(View.GONE);
        // The number field is refilled from the server's verify_telephone on every refresh,
        // overwriting what the user typed; without a selected shipment it is cleared.
        if (placeOrderBean != null && placeOrderBean.shipmentInfo != null && placeOrderBean.shipmentInfo.selectedShipment != null) {
            //快递需要电话号码时显示
            PlaceOrderBean.ShipmentItem selectedItem = placeOrderBean.shipmentInfo.selectedShipment;
            if (selectedItem.need_phone == 1) {
                layoutPhone.setVisibility(View.VISIBLE);
                if (placeOrderBean.phoneInfo != null) {
                    if (!TextUtils.isEmpty(placeOrderBean.phoneInfo.verify_telephone)) {
                        etPhoneNumber.setText(placeOrderBean.phoneInfo.verify_telephone);
                    } else {
                        etPhoneNumber.setText("");
                    }
                }

                if ("cod_payment".equals(paymentLayout.getPaymentMethodCode()) || "sea_cod_payment".equals(paymentLayout.getPaymentMethodCode())) {
                    if (placeOrderBean.phoneInfo != null && placeOrderBean.phoneInfo.has_verify_telephone == 1 && !TextUtils.isEmpty(placeOrderBean.phoneInfo.verify_telephone)) {
                        ivPhoneVerify.setVisibility(View.VISIBLE);
                    }
                }

                // A length filter is applied only when max is positive and replaces any filters
                // already set; checkOrderValid separately falls back to 15 when max is 0.
                if (placeOrderBean.phoneInfo != null) {
                    int showMax = placeOrderBean.phoneInfo.max;
                    if (showMax > 0) {
                        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(showMax)});
                    }
                }

                // The country prefix shows only when phoneInfo has a non-empty phone_code.
                if(placeOrderBean.phoneInfo != null && !TextUtils.isEmpty(placeOrderBean.phoneInfo.phone_code)){
                    llPhoneHead.setVisibility(View.VISIBLE);
                    tvPhoneHead.setText(placeOrderBean.phoneInfo.phone_code);
                }
            }
        } else {
            // No shipment selected means no phone is needed, so the field is cleared.
            etPhoneNumber.setText("");
        }

        //保险显示
        layoutInsurance.setVisibility(View.GONE);
        // The insurance row is visible only with a non-empty usInsuranceTotal, and its price text
        // then comes from insuranceTotal.
        ivShippingMethodHint.setVisibility(View.GONE);
        if (placeOrderBean != null && placeOrderBean.shipmentInfo != null) {
            // The switch is re-enabled on every refresh and disabled below only for the
            // hkairmail_hkairmail shipment code.
            if (!TextUtils.isEmpty(placeOrderBean.shipmentInfo.usInsuranceTotal)) {
                layoutInsurance.setVisibility(View.VISIBLE);
            }
            // A non-zero usInsuranceSelected checks the switch; it is kept non-clickable so taps
            // reach the row listener.
            switchInsurance.setChecked(placeOrderBean.shipmentInfo.usInsuranceSelected != 0);
            switchInsurance.setClickable(false);
            switchInsurance.setEnabled(true);

            if (!TextUtils.isEmpty(placeOrderBean.shipmentInfo.usInsuranceTotal)) {
                tvInsurancePrice.setText(placeOrderBean.shipmentInfo.insuranceTotal);
            }

            //如果是香港邮政不允许选择保险
            if (placeOrderBean.shipmentInfo.selectedShipment != null && ("hkairmail_hkairmail".equals(placeOrderBean.shipmentInfo.selectedShipment.code))) {
                switchInsurance.setEnabled(false);
            }

            //显示免运费快递提示
            if (!TextUtils.isEmpty(placeOrderBean.shipmentInfo.freeShippingHint)) {
                // The free-shipping hint icon and its dialog appear only when the server sends
                // freeShippingHint text.
                ivShippingMethodHint.setVisibility(View.VISIBLE);
                ivShippingMethodHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        DialogUtils.showInfoDialogString(view.getContext(), view.getContext().getString(R.string.dialog_info),
                                placeOrderBean.shipmentInfo.freeShippingHint, view.getContext().getString(R.string.dialog_iknow), null);
                        GaEventTracker.trackFreeShippingTipsClick();
                        ClickTracker.trackViewOnClick(view);
                    }
                });
            }


        }

        // Each notice view is hidden when its text is empty and shown with the text otherwise.
        if (placeOrderBean != null && placeOrderBean.shipmentInfo != null) {
            if (TextUtils.isEmpty(placeOrderBean.shipmentInfo.brasilNotice)) {
                tvBrazilTips.setVisibility(View.GONE);
            } else {
                tvBrazilTips.setText(placeOrderBean.shipmentInfo.brasilNotice);

                tvBrazilTips.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(placeOrderBean.shipmentInfo.shipMessage)) {
                tvShipMessage.setVisibility(View.GONE);
            } else {
                tvShipMessage.setText(placeOrderBean.shipmentInfo.shipMessage);
                tvShipMessage.setVisibility(View.VISIBLE);
            }
        }

        // The row listener follows the enabled state set above: enabled asks the server to toggle,
        // disabled shows the description.
        ivInsuranceHint.setOnClickListener(insuranceHintListener);
        if (switchInsurance.isEnabled()) {
            layoutInsurance.setOnClickListener(insuranceToggleListener);
        } else {
            layoutInsurance.setOnClickListener(insuranceHintListener);
        }
    }

    /**
     * Rebinds the address rows, clears addressBean first so a stale selection does not survive,
     * and fills the card from selectedAddress. A non-zero errorCode shows its dialog on every
     * refresh. While the address, its selection or emptyAddress says nothing is selected,
     * AddAddressActivity is launched on each refresh.
     */
    public void refreshAddress() {

        layoutAddressDetail.setOnClickListener(this);
        layoutNotAddress.setOnClickListener(this);

        addressBean = null;
        if (placeOrderBean.address != null && placeOrderBean.address.selectedAddress != null) {
            layoutNotAddress.setVisibility(View.GONE);
            layoutAddressDetail.setVisibility(View.VISIBLE);

            addressBean = placeOrderBean.address.selectedAddress;
            tvAddressFullName.setText(addressBean.getFullname());
            tvAddressPhone.setText(addressBean.getPhone());
            tvAddressRegion.setText(addressBean.getDetailAddress(false));

            refreshPeruAddressTip(placeOrderBean.address.selectedAddress.countries_iso_code_2);

            if (placeOrderBean.address.errorCode != 0) {
                DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), placeOrderBean.address.errorMsg, getString(R.string.dialog_ok), this::editAddressWithError);
            }
        } else {
            layoutNotAddress.setVisibility(View.VISIBLE);
            tvPleaseSelectAddress.setText(getString(R.string.shopping_cart_order_fill_address));
            layoutAddressDetail.setVisibility(View.GONE);
        }
        if(placeOrderBean.address == null || placeOrderBean.address.selectedAddress == null || placeOrderBean.address.emptyAddress){
            AddAddressActivity.start(PlaceOrderActivity.this,0,null,true,true);
        }

    }

    /**
     * Opened from the address error dialog in refreshAddress, passing the current address with its
     * error code and message.
     */
    private void editAddressWithError() {
        AddressErrorBean placeOrderErrorData = new AddressErrorBean();
        placeOrderErrorData.errorCode = placeOrderBean.address.errorCode;
        placeOrderErrorData.errorMsg = placeOrderBean.address.errorMsg;

        AddAddressActivity.launch(mContext, 1, addressBean, false, true, payParams, placeOrderErrorData);
    }

    /**
     * Opened from the address error dialog in checkOrderValid with the same arguments as
     * editAddressWithError.
     */
    private void editAddress() {
        AddressErrorBean placeOrderErrorData = new AddressErrorBean();
        placeOrderErrorData.errorCode = placeOrderBean.address.errorCode;
        placeOrderErrorData.errorMsg = placeOrderBean.address.errorMsg;

        AddAddressActivity.launch(mContext, 1, addressBean, false, true, payParams, placeOrderErrorData);

    }

    /**
     * True when the selected method has bankInfo with a bank list and BankHelper has no code
     * stored yet for its code; submitOrder then shows the bank picker instead of submitting.
     */
    private boolean needBankSelection() {
        return paymentLayout.getPaymentMethod() != null
                && paymentLayout.getPaymentMethod().bankInfo != null
                && paymentLayout.getPaymentMethod().bankInfo.hasBankList()
                && BankHelper.getBankCode(paymentLayout.getPaymentMethod().code) == null;
    }

    /**
     * Copies the order totals into payParams when available, then the result's order id, points,
     * status, currency, business days and return URL, and opens PayResultActivity; this activity
     * is not finished here.
     */
    private void goPayResult(String payWay, PayResultBean payResultBean) {
        if (placeOrderBean != null && placeOrderBean.shopcartTotal != null) {
            payParams.grandTotal = placeOrderBean.shopcartTotal.grandTotal;
            payParams.usGrandtotal = placeOrderBean.shopcartTotal.usGrandtotal;
            payParams.shippingFee = placeOrderBean.shopcartTotal.usShiptotal;
        }
        payParams.payWay = payWay;
        payParams.orderIds = payResultBean.orderId;
        payParams.paySuccessPoint = payResultBean.get_points;
        payParams.orderStatus = payResultBean.orderStatus;
        payParams.currency = payResultBean.currency;
        payParams.businessDays = payResultBean.business_days;
        payParams.returnUrl = payResultBean.returnUrl;

        PayResultActivity.start(mContext,payParams);
    }

    /**
     * Shows a leave-confirmation dialog: OK logs and finishes, Cancel only logs. The back-to-cart
     * event is logged when the dialog opens, whatever the user then picks.
     */
    public void confirmQuit() {
        String strTitle = getString(R.string.dialog_quit_place_order);
        DialogUtils.showConfirmDialogWithButtons(mContext, "", strTitle,
                getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                this::trackBackAndFinish, PlaceOrderActivity::trackQuitCancel);
        GaEventTracker.trackBackToCartClick();
    }

}
