/*
 * Hosts the payment screen. start packs payment parameters, the payment way, a URL and a capture
 * flag into the intent, and init turns those extras into one payment fragment placed in
 * layoutContent. Before the fragment is added, the payment way picks the analytics page name on
 * the router. The page closes when an OrderPaidEvent arrives, and it hands the back key to the
 * fragment.
 */
package com.telmetix.client.module.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.tracking2.Analytics;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.pay.bean.PayParams;

import event.OrderPaidEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.pay.ui.PayFragment;
import app.pay.ui.PayFragment2;

public class PayActivity extends BaseActivity   {
    /**
     * Set in init; onKeyDown forwards back presses to it.
     */
    private PayFragment paymentFragment;
    public static void start(Context context, PayParams payparams, String paymentWay, String payUrl, boolean canCapture) {
        Intent intent = new Intent(context, PayActivity.class);
        // A null PayParams leaves the payTemp key out entirely; the other three extras are always
        // written.
        if (payparams != null) {
            intent.putExtra("payTemp", payparams);
        }
        intent.putExtra("paymentWay", paymentWay);
        intent.putExtra("paymentUrl", payUrl);
        intent.putExtra("canCapture", canCapture);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Only a canCapture key that is present and true selects PayFragment2. A missing bundle, a
        // missing key or a false value falls back to PayFragment, and both receive the whole
        // bundle.
        if (bundle != null && bundle.containsKey("canCapture") && bundle.getBoolean("canCapture")){
            paymentFragment = PayFragment2.newInstance2(bundle);
        }else {
            paymentFragment = PayFragment.newInstance(bundle);
        }


        // An unmatched or null way leaves the page name as it was, but the page type is still set
        // to cube whenever the paymentWay key exists.
        if(bundle != null && bundle.containsKey("paymentWay")) {
            String way = bundle.getString("paymentWay");
            if("paypal".equals(way)) {
                getRouter().setPageName("PayActivity_paypal");
            }else if ("stripe".equals(way)){
                getRouter().setPageName("PayActivity_stripe");

            }else if ("paypal_second".equals(way)){
                getRouter().setPageName("PayActivity_paypal");

            }else if ("dlocal_cc_in".equals(way) || "dlocal_netbanking_in".equals(way) || "dlocal_upi_in".equals(way)){
                getRouter().setPageName("PayActivity_dlocal");

            }else if ("astropay_oxxo".equals(way)){
                getRouter().setPageName("PayActivity_oxxo");

            }else if ("astropay_boleto".equals(way)){
                getRouter().setPageName("PayActivity_boleto");

            }else if ("Dlocal_installment Redirect".equals(way)){
                getRouter().setPageName("PayActivity_dlocal_brazil");

            };

            getRouter().setPageType("cube");
        }

        // commitNowAllowingStateLoss adds the fragment synchronously, so it is attached before
        // init returns, even if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent,paymentFragment,"pay").commitNowAllowingStateLoss();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payment activity show
        Analytics.getTracker().trackPage(this.getClass().getSimpleName(), getRouter());

    }



    @Override
    protected void initListeners() {
        super.initListeners();

    }

    /**
     * PayResultActivity posts OrderPaidEvent in its init, so opening the result page closes this
     * one; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof OrderPaidEvent) {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment's return value is passed back unchanged, so the fragment alone decides
            // whether the back press is consumed; super.onKeyDown is not called for the back key.
            return paymentFragment.onKeyBack(keyCode,event);
        }else {
            return super.onKeyDown(keyCode, event);

        }
    }
}
