/*
 * Runs one checkout attempt on a short-lived screen. It reads a StartPayBean from the launching
 * intent, then either shows a saved-card popup or submits at once, and routes the server reply by
 * pay code to the Braintree drop-in, PayPal through Braintree, Stripe card entry and confirmation,
 * an external or custom-tab page, or PayResultActivity. First payments go through submitOrder;
 * repeat payments of an existing order (isSecondPay) go through payWithNonce and
 * submitPaymentMethod. requestParams is shared state: nonces, device data and server order ids
 * collect there and go out with the next submit, and it is cleared when a result is shown or the
 * payment is cancelled. Stripe results come back in onActivityResult and drop-in results in
 * onDropInSuccess or onDropInFailure, which lead to another submit or to cancelPayment.
 */
package com.telmetix.client.module.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.DropInPaymentMethod;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.UserCanceledException;
import com.braintreepayments.api.DropInListener;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.address.activity.AddAddressActivity;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.AddressErrorBean;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.pay.bean.PayResultBean;
import com.telmetix.client.module.pay.bean.StartPayBean;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.module.shopcart.bean.CardBean;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.module.shopcart.view.CardSelectPopup;
import com.telmetix.client.module.shopcart.view.CreditCardSaveDialog;
import com.telmetix.client.module.shopcart.view.LimitProductDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.exception.StripeException;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.view.AddPaymentMethodActivityStarter;
import com.stripe.android.view.BillingAddressFields;
import com.stripe.android.view.PaymentMethodsActivityStarter;
import com.dalsalio.TrustDefender.RL.TMXStatusCode;

import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.api.ApiRequests;
import renveno.visualanalytics.ClickTracker;
import braintreepay.BraintreePayHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.config.AppState;
import app.config.ServerConfig;
import com.dalsalio.TrustDefender.RL.RequestTimeout;
import customtab.CustomTabActivityHelper;
import app.dialog3.CommonDialog;
import app.feed.LocaleConfig;
import event.ClosePayEvent;
import event.CreditLimitEvent;
import event.FinishPayEvent;
import event.OrderDetailOpenedEvent;
import event.PayDialogCloseEvent;
import event.RefreshOrderCountEvent;
import event.StripePayFailedEvent;
import app.logging.Logger;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.tracking3.PageNameMapper;
import app.payment.errors.ErrorMessages;
import app.timing.ServerClock;
import account.UserPrefs;
import com.dalsalio.TrustDefender.RL.ProfileConfig;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking2.Analytics;
import stripepay.PaymentHelper;
import app.track.params.CheckoutParams;
import tracker.TrackingHub;
import app.util.CrashReporter;
import app.util.CustomTabUtils;
import app.util.DialogUtils;
import app.util.EventTracker;
import app.util.JsonUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始支付
 */
public class StartPayActivity extends BaseActivity implements DropInListener {

    /**
     * Anchor view for the limit-product popup that submitOrder's failure path shows at the centre
     * of the screen.
     */
    private ViewGroup rootLayout;
    /**
     * Full-screen loading view. It is shown for a direct submit (payType 1) and hidden when a
     * reply arrives. showOnePayOrPay also uses it as the handler host that delays the card popup.
     */
    private View loadingLayout;
    /**
     * Every input for this screen comes from here. init finishes the activity when the extra is
     * missing, so later methods read it without null checks.
     */
    private StartPayBean startPayBean;

    /**
     * Carried into PayResultActivity and PayActivity and filled in along the way with order id,
     * pay way, totals and status. payType is 1 when the loading screen drives the submit and 2
     * when the card popup does. cancelPayment and PayDialogCloseEvent keep the screen open for 2.
     */
    public PayParams payParams;

    /**
     * The chosen payment method. Its code string selects nearly every branch below, such as
     * "braintree", "braintree_paypal", "stripe" or "checkout_cc".
     */
    public PaymentMethod paymentMethod;
    /**
     * Saved-card popup. It is built once in showOnePayOrPay and dismissed by showPayResult.
     */
    public CardSelectPopup onePayView;
    /**
     * The same map object that startPayBean holds, so the card_id and deviceFingerPrint entries
     * put here also change the bean's map. Its entries are merged into every submit.
     */
    public HashMap<String, String> extraData;
    /**
     * Recommendation data copied into CheckoutParams by initTrackingParams before each submit.
     */
    public PlaceOrderBean.RecData recData;

    /**
     * Stripe helper. It is created in init and supplies the Stripe client for confirmation and for
     * the binding launch.
     */
    private PaymentHelper paymentHelper;
    /**
     * Bank chosen on the previous screen. Both submit paths send it as "issuer" when it is not
     * empty.
     */
    private String selectBankId;

    /**
     * Text of the last Stripe error. It is reset before each Stripe result is handled.
     * handleStripeError shows the server's own message only while this is empty.
     */
    private String errorMessage;
    /**
     * Values gathered between round trips: Braintree nonce and deviceData, and the orderId the
     * server returns on a first submit. They are merged into the next request, and showPayResult
     * and cancelPayment empty the map.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Built on the first limit-product failure and reused afterwards. Its listener is set again
     * before each show.
     */
    private LimitProductDialog limitProductDialog;
    /**
     * Handle of the running device profile. onStop cancels it.
     */
    private com.dalsalio.TrustDefender.RL.TMXProfilingHandle deviceFingerprint;
    /**
     * Braintree drop-in helper. It is created in init or replaced by fetchBraintreeToken, and
     * stays null for other codes.
     */
    private BraintreePayHelper brainTreeClient;
    /**
     * Set from the server reply. When true, startAddPaymentMethod opens
     * paymentHelper.launchBinding instead of the add-card screen.
     */
    private boolean isBinding;


    /**
     * Order id of a payment opened in a custom tab. onResume opens that order's detail when the
     * user comes back. It is empty when nothing is pending.
     */
    private String pendingOrderId = "";

    /**
     * Payment-intent secret from the Stripe reply. confirmStripePayment cancels the payment when
     * it is empty.
     */
    private String clientSecret = "";
    /**
     * Stays null when init creates no Braintree helper.
     */
    private String deviceId;

    /**
     * Handles the user's choice in the limit-product popup: removing the items closes this screen
     * with no order id, and changing opens address editing. onChanged does nothing.
     */
    private LimitProductDialog.LimitProductListener limitProductListener = new LimitProductDialog.LimitProductListener() {
        @Override
        public void onChanged() {}

        @Override
        public void onRemoved() {
            closeWithResult("");
        }

        @Override
        public void onChange(View view) {

            editAddress();
        }
    };

    /**
     * The bean travels as a Serializable extra under "start_pay", which is the key init checks.
     */
    public static void startActivityWithBean(Context context, StartPayBean startPayBean){
        Intent intent = new Intent(context, StartPayActivity.class);
        intent.putExtra("start_pay", startPayBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {}

    @Override
    protected void initListeners() {
        // Looks up the two views that later callbacks show, hide or anchor popups to.
        rootLayout = (ViewGroup) findViewById(R.id.layoutRoot);
        loadingLayout = findViewById(R.id.layoutLoading);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_start_pay);
    }

    @Override
    protected void init() {
        // Both the key and the type are checked so that a missing or foreign extra ends the screen
        // with a toast instead of a cast failure.
        if(getIntent().hasExtra("start_pay")
                && getIntent().getSerializableExtra("start_pay") instanceof StartPayBean){

            startPayBean = (StartPayBean) getIntent().getSerializableExtra("start_pay");
            selectBankId = startPayBean.selectBankId;
            payParams = startPayBean.payTemp;
            paymentMethod = startPayBean.selectPaymentMethod;
            extraData = startPayBean.payExtraData;
            recData = startPayBean.mRecData;
        }else{
            ToastUtils.showShortToast(getString(R.string.shopping_cart_pay_data_unexist));
            finish();
            return;
        }
        // New-customer mode is read only when country_code is exactly "us". The comparison is
        // case-sensitive, so "US", or a null code, leaves it false.
        boolean strip_new_customers = false;
        String countryCode = paymentMethod.country_code;
        if (countryCode != null && countryCode.equals("us")) {
            strip_new_customers = paymentMethod.strip_new_customers;
        }
        paymentHelper = new PaymentHelper(this, strip_new_customers);

        // For a repeat payment the helper needs the existing order id before any Stripe step runs.
        if(startPayBean.isSecondPay){
            paymentHelper.setOrderId(startPayBean.orders_id);
            paymentHelper.setSecondPay(true);
        }

        // Must run after paymentMethod and extraData are set above, because it reads the first and
        // writes the session id into the second.
        initDeviceFingerprint();

        Analytics.getTracker().addKnownPage(StartPayActivity.class.getSimpleName());

        // Maps the router's page name to a display name before the page view is tracked.
        String pageInfo = PageNameMapper.getInstance().mapPageName(getRouter().getPageName());
        getRouter().setPageNameText(pageInfo);
        getRouter().trackPageView();

        // The Braintree helper is created once, for the two PayPal codes and the card, and only
        // with a client token. Paths that call brainTreeClient.startDropIn depend on this. The
        // device data taken with it is what addDeviceParam sends.
        if ((isPayPalMethod() || "braintree".equals(paymentMethod.code)) && !TextUtils.isEmpty(paymentMethod.mClientToken) && brainTreeClient == null) {
            // Passing this activity as the listener is what routes drop-in results to
            // onDropInSuccess and onDropInFailure.
            brainTreeClient = new BraintreePayHelper(this, paymentMethod.mClientToken, this);
            deviceId = DataCollector.getPayPalClientMetadataId(this);
        }

        // Runs last, because every submit path needs the helpers and fingerprint data set up
        // above.
        showOnePayOrPay();
    }

    /**
     * payEntry 1 marks a start from init or the card popup and 2 a resubmit after drop-in success;
     * only entry 1 sends the statistics here. payType chooses the progress UI and is stored on
     * payParams for later checks.
     */
    private void startPayWithType(int payEntry, int payType){
        // The direct path covers the screen with the loading view. The popup path keeps the popup
        // visible and shows only the dialog spinner.
        if(payType == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            mDialogHelper.dismiss();
        }else{
            mDialogHelper.show();
            loadingLayout.setVisibility(View.GONE);
        }

        if(payParams != null){
            payParams.payType = payType;
        }

        if(startPayBean.isSecondPay){
            // Reads what onBraintreeSuccess stored. Missing keys become empty strings, which
            // payWithNonce treats as no nonce yet.
            String deviceData = requestParams.containsKey("deviceData") ? requestParams.get("deviceData") : "";
            String nonce = requestParams.containsKey("payment_method_nonce") ? requestParams.get("payment_method_nonce") : "";
            payWithNonce(nonce, deviceData);
            if(payEntry == 1){
                AnalyticsDispatcher.trackCustomValue(mContext, startPayBean.statistics);
            }

        }else{

            submitPayment();
            if(payEntry == 1){
                AnalyticsDispatcher.trackCustomValue(mContext, startPayBean.statistics);
            }
        }
    }

    /**
     * Builds the first-payment request. Quick payments skip the order submit entirely and send
     * only the stored token.
     */
    private void submitPayment(){

        HashMap<String, String> params = new HashMap<>();
        PaymentMethod paymentMethod = this.paymentMethod;
        String payId = paymentMethod.code;
        String phoneNumber = startPayBean.phoneNumber;
        int pay3D = paymentMethod.is_3d;
        // is_3d is sent only when it is 1; any other value leaves the key out.
        if(pay3D == 1){
            params.put("is_3d", ""+pay3D);
        }

        if(!TextUtils.isEmpty(startPayBean.customer)){
            params.put("customer", startPayBean.customer);
        }

        Logger.debug("phoneNumber----", phoneNumber);

        if(payParams != null && payParams.quickPayment){
            submitQuickPayment(payParams.token);
        }else{
            if(requestParams != null) {
                // requestParams goes in before phone, so a "phone" key in it is overwritten.
                // submitOrder later merges extraData and payParams.extraParams on top, and their
                // keys win over these.
                params.putAll(requestParams);
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                params.put("phone", phoneNumber);
            }

            submitOrder(payId, params);
        }
    }

    /**
     * Builds a repeat-payment request. The card code without a nonce goes to fetch a token first.
     * Stripe sends only is_3d and customer. Every other code adds nonce, device data and phone
     * when present.
     */
    private void payWithNonce(String nonce, String deviceId){

        HashMap<String, String> params = new HashMap<>();
        PaymentMethod paymentMethod = this.paymentMethod;
        String payId = paymentMethod.code;
        String phoneNumber = startPayBean.phoneNumber;
        int pay3D = paymentMethod.is_3d;
        if(pay3D == 1){
            params.put("is_3d", ""+pay3D);
        }

        if(!TextUtils.isEmpty(startPayBean.customer)){
            params.put("customer", startPayBean.customer);
        }

        if ("braintree".equals(payId) && TextUtils.isEmpty(nonce)) {
            // No nonce yet: fetch a Braintree token and open the drop-in first
            fetchBraintreeToken(paymentMethod, startPayBean.orders_id);
        } else if ("stripe".equals(payId)) {
            // Any nonce or device data is not sent for Stripe. The card is collected after the
            // server replies with a client secret.
            submitPaymentMethod(payId, params);
        } else {
            // Empty values are left out, so a PayPal repeat payment with no stored nonce still
            // submits with just is_3d, customer and phone.
            if (!TextUtils.isEmpty(nonce)) {
                params.put("payment_method_nonce", nonce);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("deviceData", deviceId);
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                params.put("phone", phoneNumber);
            }

            submitPaymentMethod(payId, params);
        }
    }

    /**
     * Shows the saved-card popup when the method offers one, or else submits at once. It then
     * reports the pay step for the codes that need it.
     */
    private void showOnePayOrPay(){

        PaymentMethod.OnePay onePay = paymentMethod.onePay;
        // All four checks must pass. For example, a method with two saved cards but is_open false
        // goes straight to startPayWithType(1, 1).
        if(onePay != null && onePay.cardList != null && onePay.cardList.size() > 0 && paymentMethod.onePay.is_open){

            if(onePayView == null){
                onePayView = new CardSelectPopup(mContext);
                onePayView.setListener(new CardSelectPopup.CardPopupListener() {
                    @Override
                    public void onPay(CardBean cardBean) {
                        if(cardBean != null){
                            // Putting card_id into extraData is how the chosen card reaches the
                            // server, because both submit paths merge extraData.
                            extraData.put("card_id", cardBean.card_id);
                        }

                        startPayWithType(1, 2);
                    }

                    @Override
                    public void onAddCard() {
                        // Submits with no card_id added, leaving the new-card flow to the server
                        // reply.
                        startPayWithType(1, 2);
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
            }

            onePayView.bind(startPayBean.isSecondPay, paymentMethod);
            // The popup appears 300 ms later while the loading view is hidden at once, so the
            // screen is not covered while the popup opens.
            loadingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onePayView.show();
                }
            }, 300);
            loadingLayout.setVisibility(View.GONE);
        }else{
            startPayWithType(1, 1);
        }

        // Pay-step reporting: a repeat payment reports for stripe or checkout_cc with its order
        // id, and a first payment reports only for checkout_cc with an empty order id.
        PaymentMethod method = paymentMethod;
        String countryCode = method.country_code;
        if (countryCode == null) {
            countryCode = "";
        }
        String payWay = method.code;
        if(startPayBean.isSecondPay){
            if ("stripe".equals(payWay) || "checkout_cc".equals(payWay)) {
                ApiRequests.setPayStep(mContext, countryCode, payWay, startPayBean.orders_id, null);
            }
        }else{
            if ("checkout_cc".equals(payWay)) {
                ApiRequests.setPayStep(mContext, countryCode, payWay, "", null);
            }
        }
    }

    /**
     * Pay click in the save-card dialog. It stores in UserPrefs whether to bind the card, which
     * confirmStripePayment later reads as savePaymentMethod, then reaches startAddPaymentMethod
     * again.
     */
    private final CreditCardSaveDialog.PayClickListener paymentMethodListener = new CreditCardSaveDialog.PayClickListener() {
        @Override
        public void onPay(View v, boolean isAll, PaymentMethod paymentMethod) {

            UserPrefs userPrefs = new UserPrefs(mContext);
            userPrefs.setShowBinding(true);
            userPrefs.setBindingCard(isAll);
            userPrefs.apply();
            startAddPaymentMethod(paymentMethod);
        }
    };

    /**
     * When CreditCardSaveDialog.show returns false, the card screen opens directly: binding
     * through paymentHelper when the server asked for it, otherwise Stripe's add-payment-method
     * screen with no billing address fields. When it returns true, the dialog's two listeners
     * decide what happens.
     */
    private void startAddPaymentMethod(PaymentMethod paymentMethod) {

        if (!CreditCardSaveDialog.show(this, paymentMethod, paymentMethodListener, secondPayListener)) {
            if (isBinding) {
                paymentHelper.launchBinding();
            } else {
                AddPaymentMethodActivityStarter.Args args = new AddPaymentMethodActivityStarter.Args.Builder()
                        .setBillingAddressFields(BillingAddressFields.None)
                        .build();
                new AddPaymentMethodActivityStarter(this)
                        .startForResult(args);
            }
        }
    }

    /**
     * Needs both a payment method id and the client secret. The confirmation runs inside Stripe's
     * flow and its outcome comes back through onActivityResult. If either value is missing, the
     * payment is cancelled with a toast.
     */
    private void confirmStripePayment(String paymentMethodId, String clientSecret) {
        if (!TextUtils.isEmpty(paymentMethodId) && !TextUtils.isEmpty(clientSecret)) {
            Stripe stripe = paymentHelper.getStripe();
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, clientSecret);
            confirmParams.setSavePaymentMethod(new UserPrefs(mContext).isBindingCard());
            stripe.confirmPayment(this, confirmParams);
        } else {
            ToastUtils.showShortToast(getString(R.string.shopping_cart_pay_data_unexist));
            cancelPayment();
        }

    }

    /**
     * Logs the API status with status flag 1. Pay way and order id fall back to empty strings when
     * payParams is null.
     */
    private void logPayStatus(String status){

        String payWay = "";
        String orderId = "";
        if(payParams != null){
            payWay = payParams.payWay;
            orderId = payParams.orderIds;
        }

        EventTracker.logPaymentApiInvokeStatus(status, payWay, orderId, "", 1);
    }

    /**
     * Device profile callback. It only logs a status other than TMX_OK; nothing else depends on
     * the result.
     */
    private class FingerprintListener implements com.dalsalio.TrustDefender.RL.TMXEndNotifier {

        @Override
        public void complete(com.dalsalio.TrustDefender.RL.TMXProfilingHandle.Result profileResult) {
            if (TMXStatusCode.TMX_OK != profileResult.getStatus()) {
                Logger.debug("StartPayActivity", "tmx status : " + profileResult.getStatus().toString());
            }
        }
    }

    /**
     * Adds "device" only for the two PayPal codes, and only when a client token exists, which is
     * the same condition under which init captured deviceId. The card code "braintree" never gets
     * this key.
     */
    private void addDeviceParam(HashMap<String, String> params) {
        if (params == null || !isPayPalMethod()) {
            return;
        }

        if (!TextUtils.isEmpty(paymentMethod.mClientToken)) {
            params.put("device", deviceId);
        }
    }

    /**
     * Sends a PayPal nonce from the drop-in to one of two endpoints, chosen by whether this is a
     * repeat payment. Both show the result page on success.
     */
    private void submitBraintreeNonce(String paymentType, String nonce, String email, String deviceData) {
        if (startPayBean.isSecondPay){
            // Repeat-payment endpoint. On a failure without a usable order id it shows the message
            // and finishes.
            ApiRequests.handleBraintreePaypalReturn(mContext, paymentType, nonce, email, deviceData, new RequestCallback<PayResultBean>() {
                @Override
                public void onStart(ApiResult apiResult) {
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(ApiResult apiResult, Throwable throwable) {

                    PayResultBean payResultBean = null;

                    try{
                        // A failure body may still carry a "result" object with an order id, in
                        // which case the order was created and the result page is shown. Any parse
                        // error leaves the bean null.
                        JSONObject jsonObject=new JSONObject(apiResult.tip);
                        String resultJson = jsonObject.optString("result");
                        payResultBean = JsonUtils.fromJson(resultJson, PayResultBean.class);
                    }catch (Exception e){
                        Logger.error(e.toString());
                    }

                    if(payResultBean != null && !TextUtils.isEmpty(payResultBean.orderId)){
                        showPayResult("", payResultBean);
                    }else{
                        ToastUtils.showShortToast(apiResult.extraInfo);
                        finish();
                    }
                    // The request url is what gets logged as the failing path.
                    String offlogoPath = apiResult.url;
                    EventTracker.logPayFailure(offlogoPath, payParams.payWay, "", "", "", payParams.getGrandTotal(), apiResult.tip);
                }

                @Override
                public void onSuccess(PayResultBean data, ApiResult apiResult) {

                    // A null body is ignored and the screen stays as it is.
                    if(data == null) return;

                    // Both success paths mark the payment as "paypal" before handing payParams to
                    // the result page.
                    payParams.payWay = "paypal";
                    payParams.orderIds = data.orderId;
                    payParams.paySuccessPoint = data.get_points;
                    payParams.orderStatus = data.orderStatus;
                    payParams.businessDays = data.business_days;

                    PayResultActivity.start(mContext, payParams);
                }
            });
        }
        else{
            // First-payment endpoint. Unlike the repeat path, a failure with no order id only
            // logs, and the screen is not finished.
            ApiRequests.handleShopcartCheckoutReturn(mContext, paymentType, nonce, email, deviceData, new RequestCallback<PayResultBean>() {
                @Override
                public void onStart(ApiResult apiResult) {
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(ApiResult apiResult, Throwable throwable) {

                    PayResultBean payResultBean = null;

                    try{
                        JSONObject jsonObject=new JSONObject(apiResult.tip);
                        String resultJson = jsonObject.optString("result");
                        payResultBean = JsonUtils.fromJson(resultJson, PayResultBean.class);
                    }catch (Exception e){
                        Logger.error(e.toString());
                    }

                    if(payResultBean != null && !TextUtils.isEmpty(payResultBean.orderId)){
                        showPayResult("", payResultBean);
                    }
                    String offlogoPath = apiResult.url;
                    EventTracker.logPayFailure(offlogoPath, payParams.payWay, "", "", "", payParams.getGrandTotal(), apiResult.tip);
                }

                @Override
                public void onSuccess(PayResultBean data, ApiResult apiResult) {

                    if(data == null) return;

                    payParams.payWay = "paypal";
                    payParams.orderIds = data.orderId;
                    payParams.paySuccessPoint = data.get_points;
                    payParams.orderStatus = data.orderStatus;
                    payParams.businessDays = data.business_days;
                    PayResultActivity.start(mContext, payParams);
                }
            });
        }
    }

    /**
     * Sends the outcome of a Stripe confirmation back to the server. Empty arguments are left out,
     * and stripeError carries the string built by buildErrorParams. requestParams goes in last, so
     * its orderId overrides same-named keys.
     */
    private void submitStripeResult(String cardId, String customer, String paymentIntentId, String stripeError) {

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cardId)) {
            params.put("cardId", cardId);
        }
        if (!TextUtils.isEmpty(customer)) {
            params.put("customer", customer);
        }
        if (!TextUtils.isEmpty(paymentIntentId)) {
            params.put("paymentIntentId", paymentIntentId);
        }
        if (!TextUtils.isEmpty(stripeError)) {
            params.put("stripeError", stripeError);
        }
        Logger.debug("stripeCardId", cardId);
        String payId = paymentMethod.code;
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        // A repeat payment resubmits through the pay-again endpoint; a first payment resubmits the
        // order.
        if (startPayBean.isSecondPay) {
            submitPaymentMethod(payId, params);
        } else {
            submitOrder(payId, params);
        }
    }

    private void startDeviceProfile()
    {
        // The session id is merchantId and sessionId joined with nothing between, e.g. "m1" and
        // "s9" give "m1s9".
        com.dalsalio.TrustDefender.RL.TMXProfilingOptions profileRequest = new com.dalsalio.TrustDefender.RL.TMXProfilingOptions().setCustomAttributes(null);
        profileRequest.setSessionID(paymentMethod.deviceFingerParam.merchantId + paymentMethod.deviceFingerParam.sessionId);
        deviceFingerprint = com.dalsalio.TrustDefender.RL.TMXProfiling.getInstance().profile(profileRequest,
                new FingerprintListener());
    }

    /**
     * Starts device profiling only when paymentMethod carries both an orgId and a sessionId;
     * otherwise it returns quietly. The sessionId also goes into extraData as "deviceFingerPrint",
     * so it reaches the server with the submit.
     */
    private void initDeviceFingerprint() {

        if(paymentMethod == null) return;
        if(paymentMethod.deviceFingerParam == null) return;

        if ( TextUtils.isEmpty(paymentMethod.deviceFingerParam.orgId) || TextUtils.isEmpty(paymentMethod.deviceFingerParam.sessionId) ) return;

        extraData.put("deviceFingerPrint", paymentMethod.deviceFingerParam.sessionId);

        // Profiling requests wait up to 20 seconds and are retried 2 times.
        RequestTimeout requestTimeout = new RequestTimeout()
                .setTimeout(20, TimeUnit.SECONDS)
                .setRetries(2);

        ProfileConfig profileConfig = new ProfileConfig()
                .setOrgId(paymentMethod.deviceFingerParam.orgId)
                .setHost("h.online-metrix.net")
                .setContext(this.getApplicationContext());
        profileConfig.setRequestTimeout(requestTimeout);

        // Profiling is initialised before startDeviceProfile issues the profile request.
        com.dalsalio.TrustDefender.RL.TMXProfiling.getInstance().init(profileConfig);

        startDeviceProfile();
    }

    /**
     * Builds "error_code=X;error_message=Y" and drops a part that is empty, along with the
     * separator. For example, ("card_declined", "Declined") gives
     * "error_code=card_declined;error_message=Declined", ("", "Declined") gives
     * "error_message=Declined", and two empty inputs give "".
     */
    private String buildErrorParams(String code, String message){
        if(TextUtils.isEmpty(code)){
            code = "";
        }else{
            code = "error_code="+code;
        }
        if(TextUtils.isEmpty(message)){
            message = "";
        }else{
            message = "error_message="+message;
        }
        String result = "";
        if(TextUtils.isEmpty(code) || TextUtils.isEmpty(message)){
            result = code+message;
        }else{
            result = code+ ";" +message;
        }

        return result;
    }

    /**
     * Opens the PayPal drop-in with the amount, currency and payment parameters from the server
     * reply. It calls brainTreeClient directly, so it depends on init having created the helper.
     */
    private void startPaypalCheckout(PayResultBean payResultBean) {
        boolean is3d = paymentMethod.is_3d == 1;
        brainTreeClient.startDropIn(String.valueOf(payResultBean.paymentParam.amount), payResultBean.paymentParam.currency, is3d,
                getString(R.string.telmetix_company_limited), startPayBean.isBindingAccountInfo, "braintree_paypal",
                payResultBean.paymentParam);
    }

    /**
     * Opens the card drop-in without server payment parameters (null), using the amount and
     * currency the caller gives.
     */
    private void startBraintreeCheckout(String amount, boolean is3d, String currency,
                                        String payType) {

        // With no Braintree helper (other codes, or no client token) nothing is started and the
        // screen waits.
        if (brainTreeClient != null) {
            brainTreeClient.startDropIn(amount, currency, is3d, getString(R.string.telmetix_company_limited),
                    startPayBean.isBindingAccountInfo, payType, null);
        }
    }

    /**
     * Runs when the save-card dialog closes. An unchecked close ends a repeat payment and cancels
     * a first payment, which may open the order detail. A checked close does nothing here.
     */
    private final CreditCardSaveDialog.SaveCheckListener secondPayListener = new CreditCardSaveDialog.SaveCheckListener() {
        @Override
        public void onDismissed(boolean isChecked) {

            if (!isChecked) {
                if(startPayBean.isSecondPay){
                    finish();
                }else{
                    cancelPayment();
                }
            }
        }
    };

    /**
     * Handles a failed Stripe repeat payment. Status 20003 shows a warning dialog whose button
     * posts CreditLimitEvent. Otherwise the server's text is toasted, but only while no Stripe
     * error text is pending in errorMessage.
     */
    private void handleStripeError(ApiResult apiResult) {

        if (apiResult.httpStatus == 20003) {
            String message = getString(R.string.credit_card_exceed_pay);
            DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn), message, getString(R.string.dialog_got_it),
                    new Runnable() {
                        @Override
                        public void run() {

                            EventBus.getDefault().post(new CreditLimitEvent());
                        }
                    });
        } else if (TextUtils.isEmpty(errorMessage)) {
            String content = apiResult.extraInfo;
            ToastUtils.showToast(content, android.widget.Toast.LENGTH_LONG);
        }
    }

    /**
     * Logs the card failure under "braintree" with the grand total, then shows the message in a
     * dialog whose OK button cancels the payment.
     */
    private void showBraintreeError(String errorMsg) {

        EventTracker.logPayFailure("", "braintree", "", "", "", payParams.getGrandTotal(), errorMsg);
        DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_warn),
                errorMsg, getString(R.string.debug_ok), new Runnable() {

                    @Override
                    public void run() {

                        cancelPayment();
                    }
                });
    }

    /**
     * Keeps the drop-in's device data, and the nonce for repeat payments or the card code, in
     * requestParams, then resubmits through startPayWithType(2, 1). On a first card payment that
     * resubmit also carries the orderId stored from the first reply, which is the case
     * submitOrder's success branch turns into a result.
     */
    private void onBraintreeSuccess(@NonNull DropInResult dropInResult) {

        String code = getPaymentMethodCode(dropInResult);

        requestParams.put("deviceData", dropInResult.getDeviceData());

        if(startPayBean.isSecondPay || Objects.equals(code, "braintree")){
            // onDropInSuccess has already checked that this nonce exists and is not empty.
            String nonce = dropInResult.getPaymentMethodNonce().getString();
            requestParams.put("payment_method_nonce", nonce);
        }

        startPayWithType(2, 1);
    }

    /**
     * The PayPal client metadata id serves as device data, with the account email sent alongside
     * the nonce.
     */
    private void onPayPalNonce(PayPalAccountNonce paypalNonce) {

        String paymentType = "braintree_paypal";
        String nonce = paypalNonce.getString();
        String email = paypalNonce.getEmail();
        String deviceData = paypalNonce.getClientMetadataId();

        submitBraintreeNonce(paymentType, nonce, email, deviceData);
    }

    /**
     * Logs and reports a PayPal drop-in failure, with the server result as log text when one is
     * held. It restores totals from the bean and opens the result page only when an order id is
     * already known; otherwise the screen stays.
     */
    private void handlePayPalError(String msg) {
        String log = "Error:";
        if (!TextUtils.isEmpty(msg)) {
            log = "Error:" + msg;
            Logger.debug(PlaceOrderActivity.class.getSimpleName(), log);
        }

        String resultLog;
        if(payParams != null && payParams.payResultBean != null){
            resultLog = JsonUtils.toJson(payParams.payResultBean.copyToLog());
        }else{
            resultLog = "";
        }

        ApiRequests.reportPaypalError(mContext, resultLog, log, null);

        if(payParams != null) {

            payParams.grandTotal = startPayBean.grandTotal;
            payParams.usGrandtotal = startPayBean.usGrandtotal;
            payParams.shippingFee = startPayBean.usShiptotal;

            EventTracker.logPayFailure("", "braintree_paypal", "", "", "",
                    payParams.getGrandTotal(), log);

            if (!TextUtils.isEmpty(payParams.orderIds)) {
                payParams.payWay = "braintree_paypal";
                PayResultActivity.start(mContext, payParams);
            }
        }
    }

    /**
     * Toasts the cancel, reports it with the server result as log text when one is held, then
     * follows cancelPayment.
     */
    private void handlePayCancel() {

        String log = "";
        if(payParams != null && payParams.payResultBean != null){
            log = JsonUtils.toJson(payParams.payResultBean.copyToLog());
        }else{
            log = "";
        }
        ToastUtils.showShortToast(getString(R.string.shopping_cart_payment_cancel));
        ApiRequests.reportPaypalError(mContext, log, "Cancel:", null);
        cancelPayment();
    }

    /**
     * A PAYPAL drop-in result maps to "braintree_paypal"; every other drop-in type maps to
     * "braintree".
     */
    private String getPaymentMethodCode(DropInResult dropInResult) {
        return dropInResult.getPaymentMethodType() == DropInPaymentMethod.PAYPAL ? "braintree_paypal" : "braintree";
    }

    /**
     * Case-insensitive match on the two PayPal codes, false when no method is set.
     */
    private boolean isPayPalMethod() {
        return paymentMethod != null && ("braintree_paypal".equalsIgnoreCase(paymentMethod.code) || "braintree_paypal_one_touch".equalsIgnoreCase(paymentMethod.code));
    }

    /**
     * Closes the popup and spinner and clears requestParams so that stale nonces are not resent.
     * It copies totals and the server result into payParams, then opens the result page. payType
     * may be "", as in submitBraintreeNonce's failure path.
     */
    private void showPayResult(String payType, PayResultBean result) {
        if(onePayView != null){
            onePayView.dismiss();
        }

        mDialogHelper.dismiss();

        requestParams.clear();

        payParams.grandTotal = startPayBean.grandTotal;
        payParams.usGrandtotal = startPayBean.usGrandtotal;
        payParams.shippingFee = startPayBean.usShiptotal;
        payParams.payWay = payType;
        payParams.orderIds = result.orderId;
        payParams.paySuccessPoint = result.get_points;
        payParams.orderStatus = result.orderStatus;
        payParams.currency = result.currency;
        payParams.businessDays = result.business_days;
        payParams.returnUrl = result.returnUrl;
        PayResultActivity.start(mContext, payParams);
    }

    /**
     * Registers the order with the tracker before each submit. Only non-empty recommendation
     * fields are set.
     */
    private void initTrackingParams(){

        CheckoutParams checkoutParams = new CheckoutParams(getRouter());
        if (recData != null) {
            if (!TextUtils.isEmpty(recData.detailLevel)) {
                checkoutParams.setDetailLevel(recData.detailLevel);
            }
            if (!TextUtils.isEmpty(recData.poa)) {
                checkoutParams.setPoa(recData.poa);
            }
            if (!TextUtils.isEmpty(recData.productIds)) {
                checkoutParams.setProductsId(recData.productIds);
            }
        }

        TrackingHub.getInstance()
                .getTracker()
                .addPaypalOrder(checkoutParams);
    }

    /**
     * Reports the checkout for the recommendation and session trackers. "paypal" and
     * "paypal_second" count as a paypal action, and every other code as checkout. productIds
     * "12,34" becomes ["12","34"]. A null productIds throws inside the try and is reported, not
     * thrown.
     */
    private void recordCheckout(String mPayType) {
        PageRecord currentPr = RecManager.getCurrentInfo();

        try{
            if (currentPr != null) {
                currentPr.withProductId(payParams.productIds);
                currentPr.track("checkout");
            }

            List<String> productIdList = Arrays.asList(payParams.productIds.split(","));
            if(TextUtils.equals(mPayType, "paypal") || TextUtils.equals(mPayType, "paypal_second")){
                Analytics.getSessionInfo().reportActions(productIdList, "paypal");
            }else{
                Analytics.getSessionInfo().reportActions(productIdList, "checkout");
            }
        }catch (Exception e){
            CrashReporter.recordException(e);
        }
    }

    /**
     * Opens address editing from the limit-product popup. A quick payment with a known address
     * opens the add screen together with the address error from the bean, any other known address
     * opens the address list, and no address opens an empty add screen.
     */
    private void editAddress() {
        AddressBean addressDetail = startPayBean.addressDetail;
        if (addressDetail != null) {
            if (payParams.quickPayment) {
                AddressErrorBean errorBean = new AddressErrorBean();
                PlaceOrderBean.PlaceOrderAddress address = startPayBean.address;
                errorBean.errorCode = address.errorCode;
                errorBean.errorMsg = address.errorMsg;
                AddAddressActivity.launch(mContext, 1, startPayBean.addressDetail, false, true, payParams, errorBean);
            } else {
                AddressListActivity.startForResult(mContext, 1, addressDetail, true);
            }
        } else {
            PlaceOrderBean.PlaceOrderAddress address = startPayBean.address;
            if (address != null && !address.emptyAddress) {
                AddAddressActivity.start(mContext, 1, null, false, true);
            } else {
                AddAddressActivity.start(mContext, 1, null, false, true);
            }
        }
        GaEventTracker.trackSelectAddressClick();
    }

    /**
     * Posts ClosePayEvent with the order id, "" when there is none, before closing, so that
     * listeners see it first.
     */
    public void closeWithResult(String orderId) {
        EventBus.getDefault().post(new ClosePayEvent(orderId));
        finish();
    }

    /**
     * Resets the cart count to 0 and signals a refresh, opens the order detail, announces that it
     * opened, then closes this screen. onEventMainThread also finishes on OrderDetailOpenedEvent.
     */
    public void openOrderDetail(String orderId) {
        AppState.getInstance().setCartCount(0);
        EventBus.getDefault().post(new RefreshOrderCountEvent());

        OrderDetailActivity.start(mContext, orderId, "");
        EventBus.getDefault().post(new OrderDetailOpenedEvent(orderId));

        closeWithResult(orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 6001 is read as an AddPaymentMethodActivityStarter result: Success goes on to
        // confirmation with the stored clientSecret, while any other OK result or RESULT_CANCELED
        // logs a cancel and cancels. Other result codes are ignored.
        if (requestCode == 6001) {
            String orderId = "";
            if(payParams != null && !TextUtils.isEmpty(payParams.orderIds)){
                orderId = payParams.orderIds;
            }

            if (resultCode == Activity.RESULT_OK) {
                AddPaymentMethodActivityStarter.Result result = AddPaymentMethodActivityStarter.Result.fromIntent(data);

                if (result instanceof AddPaymentMethodActivityStarter.Result.Success) {
                    confirmStripePayment(((AddPaymentMethodActivityStarter.Result.Success) result).getPaymentMethod().id, clientSecret);
                } else {
                    EventTracker.logStripePaymentCanceled(orderId);
                    cancelPayment();
                    Logger.debug("onActivityResult", "cancel");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                EventTracker.logStripePaymentCanceled(orderId);
                cancelPayment();
                Logger.debug("onActivityResult", "cancel");
            }
        } else if (requestCode == PaymentHelper.REQUEST_CHOOSE_CARD) {
            // The card-chooser result works the same way: a chosen method is confirmed, and no
            // method or a cancel logs the cancel and calls cancelPayment.
            errorMessage = "";
            String orderId = "";
            if(payParams != null && !TextUtils.isEmpty(payParams.orderIds)){
                orderId = payParams.orderIds;
            }

            if (resultCode == Activity.RESULT_OK) {
                PaymentMethodsActivityStarter.Result result = PaymentMethodsActivityStarter.Result.fromIntent(data);

                com.stripe.android.model.PaymentMethod paymentMethod = null;

                if (result != null) {
                    paymentMethod = result.paymentMethod;
                }

                if (paymentMethod != null) {
                    String paymentMethodText = "Created Payment Method\n\n"
                            + "Type: " + paymentMethod.type
                            + "\nId: " + paymentMethod.id;
                    Logger.debug("PaymentMethodsActivity", paymentMethodText);

                    confirmStripePayment(paymentMethod.id, clientSecret);

                } else {
                    EventTracker.logStripePaymentCanceled(orderId);
                    cancelPayment();
                    Logger.debug("onActivityResult", "cancel");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                EventTracker.logStripePaymentCanceled(orderId);
                cancelPayment();
                Logger.debug("onActivityResult", "cancel");
            }
        }
        else if (requestCode == 50000) {
            errorMessage = "";
            if (resultCode == Activity.RESULT_OK) {
                paymentHelper.getStripe().onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                    @Override
                    public void onSuccess(@NonNull PaymentIntentResult paymentIntentResult) {

                        String customer = startPayBean.customer;
                        String orderId = "";
                        if(payParams != null && !TextUtils.isEmpty(payParams.orderIds)){
                            orderId = payParams.orderIds;
                        }

                        String paymentIntentId = "";
                        String paymentId = "";
                        String status = "";

                        if (paymentIntentResult.getIntent() != null) {
                            paymentIntentId = paymentIntentResult.getIntent().getId();
                            paymentId = paymentIntentResult.getIntent().getPaymentMethodId();
                            status = paymentIntentResult.getIntent().getStatus() != null ? paymentIntentResult.getIntent().getStatus().toString() : "";
                        } else {
                            // With no intent the ids stay empty and this text is logged as the
                            // status.
                            status = "onSuccess method getIntent is null";
                        }

                        EventTracker.logStripePaymentParams(paymentIntentId, paymentId, customer, orderId, status);

                        // Cleared again so that a success without a payment error leaves
                        // errorMessage empty for handleStripeError.
                        errorMessage = "";
                        String errorCode = "";
                        if (paymentIntentResult.getIntent().getLastPaymentError() != null) {
                            errorCode = paymentIntentResult.getIntent().getLastPaymentError().getCode();
                            if (errorCode == null || errorCode.equals("")) {
                                errorCode = paymentIntentResult.getIntent().getLastPaymentError().getDeclineCode();
                            }
                            errorMessage = ErrorMessages.errorMessage(errorCode, mContext);

                            if (errorMessage.equals("")) {
                                errorMessage = paymentIntentResult.getIntent().getLastPaymentError().getMessage();
                            }
                            ToastUtils.showShortToast(errorMessage);
                            errorCode = buildErrorParams(errorCode, errorMessage);
                        }
                        submitStripeResult(paymentId, customer, paymentIntentId, errorCode);
                    }

                    // Same derivation as onSuccess, using the exception's Stripe error when it has
                    // one and the plain exception message otherwise. The server then receives only
                    // customer and the error string, with no card or intent id.
                    @Override
                    public void onError(@NonNull Exception e) {
                        errorMessage = "";
                        String status = "";
                        String errorCode = "";
                        String orderId = "";
                        if(payParams != null && !TextUtils.isEmpty(payParams.orderIds)){
                            orderId = payParams.orderIds;
                        }

                        StripeException stripeException;
                        if (e instanceof StripeException && (stripeException = (StripeException) e).getStripeError() != null) {
                            errorCode = stripeException.getStripeError().getCode();
                            if (errorCode == null || errorCode.equals("")) {
                                errorCode = stripeException.getStripeError().getDeclineCode();
                            }
                            errorMessage = ErrorMessages.errorMessage(errorCode, mContext);
                            if (errorMessage.equals("")) {
                                errorMessage = e.getMessage();
                            }
                        } else {
                            errorMessage = e.getMessage();
                        }
                        // Logged status, e.g. "onError can't get sync data, error code :
                        // card_declined".
                        status += "onError can't get sync data, error code : " + errorCode;
                        EventTracker.logStripePaymentParams("", "",startPayBean.customer, orderId, status);
                        ToastUtils.showShortToast(errorMessage);
                        String customer = startPayBean.customer;
                        errorCode = buildErrorParams(errorCode, errorMessage);
                        submitStripeResult("", customer, "", errorCode);
                    }
                });
            } else {
                cancelPayment();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        super.onClick(v);
        // The click is recorded either way. When not clickable it returns right after recording.
        if (!isClickable){ClickTracker.trackViewOnClick(v);return;}
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * OrderDetailOpenedEvent and FinishPayEvent close the screen. PayDialogCloseEvent closes it
     * too unless the card popup drove the submit (payType 2); then only the spinner is dismissed
     * and the popup stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object){
        if (object instanceof OrderDetailOpenedEvent) {
            finish();
        } else if(object instanceof FinishPayEvent) {
            finish();
        }else if(object instanceof PayDialogCloseEvent){
            if(payParams != null && payParams.payType == 2){
                Logger.debug(StartPayActivity.class.getSimpleName(), "second pay card");
                mDialogHelper.dismiss();
            }else{
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set before a custom tab opens. On return the order detail opens and the screen closes
        // through closeWithResult, and the id is cleared so this runs only once.
        if (!TextUtils.isEmpty(pendingOrderId)) {
            openOrderDetail(pendingOrderId);
            pendingOrderId = "";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops device profiling when the screen leaves view.
        if (deviceFingerprint != null) {
            deviceFingerprint.cancel();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every screen this one opens slides in from the bottom.
        overridePendingTransition(R.anim.window_in_bottom, R.anim.window_out_bottom);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The same bottom transition for screens opened for a result, including the Stripe card
        // screens.
        overridePendingTransition(R.anim.window_in_bottom, R.anim.window_out_bottom);
    }

    @Override
    public void finish(){
        super.finish();
        // Closing fades instead of using the default transition.
        overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDropInSuccess(@NonNull DropInResult dropInResult) {

        // A result with no nonce, or an empty one, is ignored and the screen stays as it is.
        if (dropInResult.getPaymentMethodNonce() == null || TextUtils.isEmpty(dropInResult.getPaymentMethodNonce().getString())) {
            return;
        }

        PaymentMethodNonce paymentNonce = dropInResult.getPaymentMethodNonce();
        // PayPal account nonces go to the PayPal endpoints; every other nonce takes the card
        // resubmit path.
        if (paymentNonce instanceof PayPalAccountNonce) {
            PayPalAccountNonce paypalNonce = (PayPalAccountNonce) paymentNonce;
            onPayPalNonce(paypalNonce);
        } else {
            onBraintreeSuccess(dropInResult);
        }
    }

    @Override
    public void onDropInFailure(@NonNull Exception exception) {

        if (exception instanceof UserCanceledException) {
            // user canceled
            handlePayCancel();
        } else {
            // handle error here
            if(TextUtils.equals(paymentMethod.code, "braintree")){
                // Only the "braintree" card code gets the dialog-and-cancel handling; every other
                // code, including the PayPal codes, takes the PayPal error path.
                showBraintreeError(exception.getMessage());
            }else{
                handlePayPalError(exception.getMessage());
            }
        }
    }

    /**
     * Clears pending request values. A repeat payment stays open for the popup path (payType 2)
     * and otherwise finishes, without calling the server. A first payment asks the server to
     * cancel, then opens the order detail and closes when an order id is known; with no order id
     * the screen stays.
     */
    public void cancelPayment(){

        requestParams.clear();

        if(startPayBean.isSecondPay){
            if(payParams != null && payParams.payType == 2){
                Logger.debug(StartPayActivity.class.getSimpleName(), "second pay card");
            }else{
                finish();
            }
            return;
        }

        if(payParams != null) {

            String orderId = payParams.orderIds;
            String payWay = payParams.payWay;
            ApiRequests.cancelAppPayment(mContext, payWay, orderId, null);
        }

        if(payParams != null && !TextUtils.isEmpty(payParams.orderIds)){
            OrderDetailActivity.start(mContext, payParams.orderIds, payParams.orderStatus);
            closeWithResult(payParams.orderIds);
        }
    }

    /**
     * Logs the call outcome with the response body and status flag 0, unlike logPayStatus which
     * uses 1.
     */
    private void reportPayOutcome(String url, String payCode, String response) {
        EventTracker.logPaymentApiInvokeStatus(url, payCode, payParams.orderIds, response, 0);
    }

    /**
     * Fetches a client token for this order, replaces brainTreeClient with a helper built on it,
     * and opens the card drop-in with the method's amount and an empty currency. A failure does
     * nothing, and a parse error is only logged.
     */
    private void fetchBraintreeToken(PaymentMethod method, String orderId) {

        ApiRequests.getBraintreeToken(mContext, orderId, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult apiResult) {}

            @Override
            public void onSuccess(String o, ApiResult apiResult) {

                try{
                    JSONObject jsonObject=new JSONObject(apiResult.tip);
                    JSONObject result = jsonObject.optJSONObject("result");
                    brainTreeClient = new BraintreePayHelper(StartPayActivity.this, result.optString("token"), StartPayActivity.this);
                    TextUtils.isEmpty(result.optString("customerId"));
                    String amount = String.valueOf(method.amount);
                    boolean is3D = method.is_3d == 1;
                    startBraintreeCheckout(amount, is3D, "", "braintree");

                }catch (Exception e){
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {}
        });
    }


    // ===================== HTTP Request code =============================

    private void submitOrder(String payId, HashMap<String, String> params){

        // First payments only: the recommendation id is saved as a "rec_bid" cookie for the store
        // domain of the current site in the HTTP client's cookie jar, so the submit request can
        // carry it.
        if (!startPayBean.isSecondPay) {
            PageRecord currentPr = RecManager.getCurrentInfo();
            if (currentPr != null) {
                currentPr.withProductId(payParams.productIds);
                String bid = RecManager.encodeProductId(currentPr);
                HttpUrl url = HttpUrl.parse(ServerConfig.BASE_URL);
                if (url != null) {
                    List<Cookie> cookies = new ArrayList<>();
                    String domain = "store." + LocaleConfig.getDomainSuffix(AppState.getInstance().siteCode);

                    cookies.add(new Cookie.Builder().name("rec_bid").value(bid).domain(domain).build());
                    App.getInstance().getHttpClient().cookieJar().saveFromResponse(url, cookies);
                }
            }
            GaEventTracker.trackPlaceOrderClick();
        }

        // The map may arrive null. Entries are layered in order: caller values, then pay_microtime
        // from the server clock, then extraData, then payParams.extraParams, and later layers
        // overwrite equal keys. If requestParams held card_id "A" and extraData holds card_id "B",
        // "B" is sent.
        if (params == null) {
            params = new HashMap<>();
        }
        long payTime = ServerClock.currentServerTime();
        params.put("pay_microtime", "" + payTime);
        if (extraData != null) {
            params.putAll(extraData);
        }

        String path;
        if (payParams != null) {
            if (payParams.extraParams != null) {
                params.putAll(payParams.extraParams);
            }
            // The special type "onecentsnatch" submits to the points-pay endpoint; everything
            // else, including a null payParams, uses the regular submit endpoint.
            if (!TextUtils.isEmpty(payParams.specialType) && "onecentsnatch".equals(payParams.specialType)) {
                path = "/api/shopcart/checkoutPointsPaySubmit/";
            } else {
                path = "/api/shopcart/appSubmitOrder/";
            }
        } else {
            path = "/api/shopcart/appSubmitOrder/";
        }

        String countryCode = paymentMethod.country_code;
        // rtu_code carries the method's country code, or "" when it has none.
        params.put("rtu_code", countryCode != null ? countryCode : "");
        if (!TextUtils.isEmpty(selectBankId)) {
            params.put("issuer", selectBankId);
        }
        addDeviceParam(params);
        initTrackingParams();

        ApiRequests.postWithPayCode(mContext, path, payId, params, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {

                String orderStr = "";
                String payCode;
                // payCode is taken from apiResult.params, "" when the key is absent.
                if (apiResult.params.containsKey("payCode")) {
                    payCode = apiResult.params.get("payCode").toString();
                } else {
                    payCode = "";
                }
                PayResultBean payResultBean = null;
                PlaceOrderBean.LimitProductInfo limitInfo;
                // A failure body may list products that cannot be bought. Any parse problem is
                // treated as no list.
                try {
                    JSONObject jsonObject = new JSONObject(apiResult.tip);
                    if (jsonObject.has("limitProductInfo")) {
                        limitInfo = JsonUtils.fromJson(jsonObject.getString("limitProductInfo"), PlaceOrderBean.LimitProductInfo.class);
                    } else {
                        limitInfo = null;
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    limitInfo = null;
                }

                loadingLayout.setVisibility(View.GONE);

                // A non-empty limit list opens the popup. What happens next is decided by
                // limitProductListener, and the screen stays open meanwhile.
                if (limitInfo != null && limitInfo.list != null && limitInfo.list.size() > 0) {
                    if (limitProductDialog == null) {
                        limitProductDialog = new LimitProductDialog(StartPayActivity.this);
                    }
                    limitProductDialog.setListener(limitProductListener);
                    limitProductDialog.setInfo(limitInfo, false);
                    limitProductDialog.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                } else {
                    // unauthCard and orderStr come from the "result" object. A body without it
                    // counts as false and "".
                    boolean unauthCard;
                    try {
                        JSONObject result = new JSONObject(apiResult.tip).getJSONObject("result");
                        orderStr = result.optString("orderStr", "");
                        unauthCard = result.optBoolean("unauthCard");
                    } catch (JSONException e) {
                        Logger.error(e.toString());
                        unauthCard = false;
                    }
                    try {
                        payResultBean = JsonUtils.fromJson(new JSONObject(apiResult.tip).optString("result"), PayResultBean.class);
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }

                    // Checked in this order: an order id in the result shows the result page,
                    // orderStr with unauthCard cancels the payment, is_box with a message shows a
                    // two-button dialog, and anything else toasts and finishes.
                    if (payResultBean != null && !TextUtils.isEmpty(payResultBean.orderId)) {
                        showPayResult(payCode, payResultBean);
                    } else if (!TextUtils.isEmpty(orderStr) && unauthCard) {
                        cancelPayment();
                    } else {
                        boolean isBox;
                        try {
                            isBox = new JSONObject(apiResult.tip).optInt("is_box") == 1;
                        } catch (Exception e) {
                            isBox = false;
                        }

                        if (isBox && !TextUtils.isEmpty(apiResult.extraInfo)) {
                            try {
                                new CommonDialog(StartPayActivity.this).setCancelable(false).setMessage(apiResult.extraInfo)
                                        .setPositiveText(getString(R.string.go_to_shopping_bag))
                                        .setPositiveClickListener(view -> onGoToBagClick(view))
                                        .setNegativeText(getString(R.string.dialog_cancel))
                                        .setNegativeClickListener(view -> onCancelClick(view)).show();

                            } catch (Exception e) {
                                Logger.error(e.toString());
                            }
                        } else {
                            ToastUtils.showShortToast(apiResult.extraInfo);
                            finish();
                        }
                    }
                }
                // Reported for every failure, including the limit-product case.
                reportPayOutcome(apiResult.url, payCode, apiResult.tip);
            }

            @Override
            public void onSuccess(String data, ApiResult apiResult) {

                String payCode = apiResult.params.containsKey("payCode") ? apiResult.params.get("payCode").toString() : "";
                String payWay = apiResult.params.containsKey("is_3d") ? apiResult.params.get("is_3d").toString() : payCode;
                String orderId;
                if (apiResult.params.containsKey("orderId")) {
                    orderId = apiResult.params.get("orderId").toString();
                } else {
                    orderId = "";
                }
                payParams.payWay = payWay;

                PayResultBean payResultBean;
                try {
                    payResultBean = JsonUtils.fromJson(new JSONObject(apiResult.tip).optString("result"), PayResultBean.class);
                } catch (Exception e) {
                    EventTracker.logPayFailure(apiResult.url, payParams.payWay, "", "", "", "", payWay + e.toString());
                    Logger.error(e.toString());
                    payResultBean = null;
                }

                // Posted for every successful reply, before the result is examined.
                EventBus.getDefault().post(new UpdateShipToEvent());

                boolean record = true;
                if (payResultBean != null) {
                    // Status 380010 shows the result page directly, whatever the pay code.
                    if (apiResult.httpStatus == 380010) {
                        showPayResult(payWay, payResultBean);
                    } else if (!"cod_payment".equals(payWay) && !"sea_cod_payment".equals(payWay)) {
                        boolean offline = false;
                        // Card code: once the request carries an orderId (the resubmit after the
                        // drop-in), the result is shown. Otherwise the new order id is kept in
                        // requestParams and payParams, the drop-in opens, and checkout recording
                        // waits for the final submit.
                        if ("braintree".equals(payWay)) {
                            if (!TextUtils.isEmpty(orderId)) {
                                showPayResult(payWay, payResultBean);
                            } else {
                                TextUtils.isEmpty(payResultBean.customerId);
                                String amount = String.valueOf(paymentMethod.amount);
                                boolean is3d = paymentMethod.is_3d == 1;
                                requestParams.put("orderId", payResultBean.orderId);
                                payParams.orderIds = payResultBean.orderId;
                                startBraintreeCheckout(amount, is3d, payResultBean.paymentParam.currency, "braintree");
                                record = false;
                            }
                        } else if (!"stripe".equals(payWay)) {
                            // PayPal through Braintree: the order id, status and whole result are
                            // kept on payParams, where handlePayPalError and handlePayCancel read
                            // them, before the PayPal drop-in opens.
                            if ("braintree_paypal".equals(payWay)) {
                                payParams.orderIds = payResultBean.orderId;
                                payParams.orderStatus = payResultBean.orderStatus;
                                payParams.payResultBean = payResultBean;
                                startPaypalCheckout(payResultBean);
                            } else if ("braintree_paypal_one_touch".equalsIgnoreCase(payWay)) {
                                showPayResult(payWay, payResultBean);
                            } else {
                                // Every other code pays on an external page. Totals, order id and
                                // return url are copied into payParams first.
                                String paymentUrl = payResultBean.paymentUrl;
                                try {
                                    String resultOrderId = payResultBean.orderId;
                                    String returnUrl = payResultBean.returnUrl;
                                    payParams.grandTotal = startPayBean.grandTotal;
                                    payParams.usGrandtotal = startPayBean.usGrandtotal;
                                    payParams.shippingFee = startPayBean.usShiptotal;
                                    payParams.orderIds = resultOrderId;
                                    payParams.returnUrl = returnUrl;
                                } catch (Exception e) {
                                    EventTracker.logPayFailure(apiResult.url, payParams.payWay, "", "", "", "", payWay + e.toString());
                                    Logger.error(e.toString());
                                }

                                // These seven codes are passed to PayActivity as offline payments.
                                if ("astropay_boleto".equals(payWay) || "astropay_oxxo".equals(payWay)
                                        || "adyen_alfamart".equals(payWay) || "adyen_atm_indonesia".equals(payWay)
                                        || "ingenico_bank_transfer".equals(payWay) || "ebanx_boleto".equals(payWay)
                                        || "ebanx_oxxo".equals(payWay)) {
                                    offline = true;
                                }

                                // A custom tab is used only when the reply has a url and custom
                                // tabs are enabled app-wide. certificate_direct 1 opens
                                // PayActivity with paymentUrl instead and returns before logging
                                // and recording.
                                if (!TextUtils.isEmpty(payResultBean.url) && AppState.getInstance().useCustomTab) {
                                    if (payResultBean.certificate_direct == 1) {
                                        PayActivity.start(mContext, payParams, payWay, paymentUrl, offline);
                                        return;
                                    }
                                    // Remembered so that onResume opens the order once the user
                                    // leaves the tab.
                                    pendingOrderId = payResultBean.orderId;
                                    final boolean isOffline = offline;
                                    CustomTabUtils.openCustomTab(mContext, payResultBean.url, new CustomTabActivityHelper.CustomTabFallback() {
                                        @Override
                                        public void openUri(Context context, Uri uri) {
                                            if (uri != null) {
                                                Logger.debug("ChromeTabUtils", "openCustomTab fallback = " + uri.toString());
                                            }
                                            AppState.getInstance().useCustomTab = false;
                                            pendingOrderId = "";
                                            PayActivity.start(mContext, payParams, payWay, paymentUrl, isOffline);
                                        }
                                    });
                                } else {
                                    PayActivity.start(mContext, payParams, payWay, paymentUrl, offline);
                                    ServerClock.reportStep9(payWay);
                                }
                            }
                        } else if (!TextUtils.isEmpty(orderId)) {
                            showPayResult(payWay, payResultBean);
                        } else {
                            // First Stripe reply: the secret, binding flag, order id and any
                            // customer are stored for the card step, which reads them. Recording
                            // waits for the final submit.
                            clientSecret = payResultBean.client_secret;
                            isBinding = payResultBean.isBinding;
                            requestParams.put("orderId", payResultBean.orderId);
                            payParams.orderIds = payResultBean.orderId;
                            String customer = payResultBean.customer;
                            if (customer != null && !TextUtils.isEmpty(customer)) {
                                startPayBean.customer = payResultBean.customer;
                            }
                            startAddPaymentMethod(paymentMethod);
                            record = false;
                        }
                    } else {
                        showPayResult(payWay, payResultBean);
                    }
                }

                // Logged for every success reply, even when the body could not be parsed.
                logPayStatus(apiResult.url);
                if (record) {
                    recordCheckout(payWay);
                }
            }

            // Dialog button: closes with an empty order id, which listeners get through
            // ClosePayEvent.
            @SensorsDataInstrumented
            private void onGoToBagClick(View view) {
                closeWithResult("");
                ClickTracker.trackViewOnClick(view);
            }

            @SensorsDataInstrumented
            private void onCancelClick(View view) {
                finish();
                ClickTracker.trackViewOnClick(view);
            }

            @Override
            public void onStart(ApiResult apiResult) {}
        });

        AnalyticsDispatcher.trackCustomValue(mContext, startPayBean.statistics);
    }

    /**
     * Pays with a stored quick-payment token and skips the order submit. A failure only toasts and
     * logs. Success copies the reply into payParams under "paypal" and opens the result page.
     */
    private void submitQuickPayment(String token){

        loadingLayout.setVisibility(View.VISIBLE);

        ApiRequests.submitQuickPayment(mContext, token, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {

                ToastUtils.showShortToast(apiResult.extraInfo);
                String url = apiResult.url;
                EventTracker.logPayFailure(url, "paypal_quick", payParams.token, payParams.payerID, "", payParams.getGrandTotal(), apiResult.tip);
            }

            @Override
            public void onSuccess(String data, ApiResult apiResult) {

                try {
                    JSONObject result = new JSONObject(apiResult.tip).optJSONObject("result");
                    String orderId = result.optString("orderId");
                    String points = result.optString("get_points", "");
                    String orderStatus = result.optString("orderStatus");
                    String businessDays = result.optString("business_days");
                    result.optString("friendSharingEnterUrl");
                    payParams.payWay = "paypal";
                    payParams.orderIds = orderId;
                    payParams.paySuccessPoint = points;
                    payParams.orderStatus = orderStatus;
                    payParams.businessDays = businessDays;
                    EventBus.getDefault().post(new UpdateShipToEvent());
                    PayResultActivity.start(mContext, payParams);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            @Override
            public void onStart(ApiResult apiResult) {}
        });

        AnalyticsDispatcher.trackCustomValue(mContext, startPayBean.statistics);
    }

    /**
     * Repeat-payment request for startPayBean.orders_id. Caller values come first and extraData
     * overwrites equal keys; issuer is added after the device key.
     */
    private void submitPaymentMethod(String payId, HashMap<String, String> params){

        if (params == null) {
            params = new HashMap<>();
        }
        if (extraData != null) {
            params.putAll(extraData);
        }
        String orderId = startPayBean.orders_id;
        addDeviceParam(params);
        initTrackingParams();
        if (!TextUtils.isEmpty(selectBankId)) {
            params.put("issuer", selectBankId);
        }

        ApiRequests.payOrderAgain(mContext, orderId, payId, params, new RequestCallback<String>() {
            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {

                String payCode;
                if (apiResult.params.containsKey("payCode")) {
                    payCode = apiResult.params.get("payCode").toString();
                } else {
                    payCode = "";
                }
                reportPayOutcome(apiResult.url, payCode, apiResult.tip);
                loadingLayout.setVisibility(View.GONE);

                // Every failure closes the screen. A Stripe failure first runs handleStripeError
                // and posts StripePayFailedEvent.
                if ("paypal".equals(payCode)) {
                    ToastUtils.showShortToast(apiResult.extraInfo);
                    finish();
                } else if ("stripe".equals(payCode)) {
                    handleStripeError(apiResult);
                    EventBus.getDefault().post(new StripePayFailedEvent());
                    finish();
                } else {
                    ToastUtils.showShortToast(apiResult.extraInfo);
                    finish();
                }
            }

            @Override
            public void onSuccess(String data, ApiResult apiResult) {

                String payCode;
                if (apiResult.params.containsKey("payCode")) {
                    payCode = apiResult.params.get("payCode").toString();
                } else {
                    payCode = "";
                }
                // payParams.payWay holds the raw code, before the "paypal" to "paypal_second"
                // rename below.
                payParams.payWay = payCode;

                PayResultBean payResultBean;
                try {
                    payResultBean = JsonUtils.fromJson(new JSONObject(apiResult.tip).optString("result"), PayResultBean.class);
                } catch (Exception e) {
                    EventTracker.logPayFailure(apiResult.url, payParams.payWay, "", "", "", "", payCode + e.toString());
                    Logger.error(e.toString());
                    payResultBean = null;
                }

                if (payResultBean != null) {
                    // The card code shows the result straight away on this path.
                    if ("braintree".equals(payCode)) {
                        showPayResult(payCode, payResultBean);
                    } else if ("stripe".equals(payCode)) {
                        String customer = payResultBean.customer;
                        if (customer != null && !TextUtils.isEmpty(customer)) {
                            startPayBean.customer = payResultBean.customer;
                        }
                        isBinding = payResultBean.isBinding;
                        String resultSecret = payResultBean.client_secret;
                        if (resultSecret != null && !TextUtils.isEmpty(resultSecret)) {
                            clientSecret = payResultBean.client_secret;
                            startAddPaymentMethod(paymentMethod);
                        } else {
                            showPayResult(payCode, payResultBean);
                        }
                    } else if ("braintree_paypal".equals(payCode)) {
                        payParams.orderIds = payResultBean.orderId;
                        payParams.orderStatus = payResultBean.orderStatus;
                        payParams.payResultBean = payResultBean;
                        startPaypalCheckout(payResultBean);
                    } else if ("braintree_paypal_one_touch".equalsIgnoreCase(payCode)) {
                        showPayResult(payCode, payResultBean);
                    } else {
                        String paymentUrl = payResultBean.paymentUrl;
                        boolean offline;
                        if (!"astropay_boleto".equals(payCode) && !"astropay_oxxo".equals(payCode) && !"adyen_alfamart".equals(payCode)
                                && !"adyen_atm_indonesia".equals(payCode) && !"ingenico_bank_transfer".equals(payCode)
                                && !"ebanx_boleto".equals(payCode) && !"ebanx_oxxo".equals(payCode)) {
                            offline = false;
                        } else {
                            offline = true;
                        }
                        // The renamed code goes to PayActivity and to recordCheckout, which still
                        // counts it as a paypal action.
                        if ("paypal".equals(payCode)) {
                            payCode = "paypal_second";
                        }

                        // Same custom-tab choice as submitOrder, but no pendingOrderId is set, so
                        // onResume does not open the order detail on return.
                        if (!TextUtils.isEmpty(payResultBean.url) && AppState.getInstance().useCustomTab) {
                            final String finalPayCode = payCode;
                            final boolean isOffline = offline;
                            CustomTabUtils.openCustomTab(mContext, payResultBean.url, new CustomTabActivityHelper.CustomTabFallback() {
                                @Override
                                public void openUri(Context context, Uri uri) {
                                    if (uri != null) {
                                        Logger.debug("ChromeTabUtils", "openCustomTab fallback = " + uri.toString());
                                    }
                                    AppState.getInstance().useCustomTab = false;
                                    PayActivity.start(mContext, payParams, finalPayCode, paymentUrl, isOffline);
                                }
                            });
                        } else {
                            PayActivity.start(mContext, payParams, payCode, paymentUrl, offline);
                        }
                    }
                }

                // Both run after every success reply on this path, with the possibly renamed code.
                logPayStatus(apiResult.url);
                recordCheckout(payCode);
            }

            @Override
            public void onStart(ApiResult apiResult) {}
        });

        // Statistics are sent as soon as the request is queued, before any reply.
        AnalyticsDispatcher.trackCustomValue(mContext, startPayBean.statistics);
    }
}
