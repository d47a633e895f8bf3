/*
 * Shows the confirmation page for a COD order. start packs a CodOrderConfrim into the intent, and
 * init reads it back, closing the page when the extra is absent. init then posts a CodConfirmEvent
 * on the default EventBus and calls refreshViews. refreshViews shows a next-order button only when
 * the order reports a positive count, and a banner only when one with a non-blank URL is present.
 * Each button opens another screen and closes this one.
 */
package com.telmetix.client.module.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.bean.CodOrderConfrim;
import com.telmetix.client.views.biz.ActivityBannerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import event.CodConfirmEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.StringUtils2;

/**
 * cod 订单确认页面
 */
public class CodConfirmActivity extends BaseActivity {


    /**
     * Set once in init from the intent extra; refreshViews and onClick read it, so both need init
     * to have run first.
     */
    private CodOrderConfrim codOrder;

    /**
     * The extra key must match the one init checks and reads; the bean travels as a Serializable
     * extra.
     */
    public static void start(Context context, CodOrderConfrim codOrder) {
        Intent intent = new Intent(context, CodConfirmActivity.class);
        intent.putExtra("codConfirm", codOrder);
        context.startActivity(intent);
    }

    /**
     * Both views are looked up in initViews, so this has to run after initViews or the listeners
     * would be set on null.
     */
    @Override
    protected void initData() {
        tvOrderList.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private TextView tvNext;
    private TextView tvOrderList;
    private ActivityBannerView bannerView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cod_confirm);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_cod_order_confirm));

        tvNext = (TextView) findViewById(R.id.tvNext);
        tvOrderList = (TextView) findViewById(R.id.tvOrderList);
        bannerView = (ActivityBannerView) findViewById(R.id.layoutBanner);

    }

    public void refreshViews() {
        // Hidden first so a zero or negative count leaves the button gone. With num = 3, the
        // plural form for 3 is picked and 3 is also passed as the format argument.
        tvNext.setVisibility(View.GONE);
        if (codOrder.num > 0) {
            tvNext.setVisibility(View.VISIBLE);
            tvNext.setText(getResources().getQuantityString(R.plurals.cod_order_confirm_next, codOrder.num, codOrder.num));
        }
        // A missing banner or one with a blank URL hides the view, so nothing stale stays visible.
        if (codOrder.activityBanner != null && StringUtils2.isNotBlank(codOrder.activityBanner.banners_url)) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(codOrder.activityBanner);
        }else{
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        if (!getIntent().hasExtra("codConfirm")) {
            finish();
            return;
        }
        codOrder = (CodOrderConfrim) getIntent().getSerializableExtra("codConfirm");

        EventBus.getDefault().post(new CodConfirmEvent());
        refreshViews();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tvNext:
                String nextid = codOrder.next_order_id;
                // Opens the detail of the order named by next_order_id, with an empty second
                // argument, then closes this page.
                OrderDetailActivity.start(mContext, nextid, "");
                finish();
                break;
            case R.id.tvOrderList:
                MyOrderActivity.start(mContext);
                finish();

                break;

        }
        ClickTracker.trackClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
