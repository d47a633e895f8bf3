/*
 * Shown after a successful share: shows an optional commission and third-step text, and offers a
 * Check Now button that fetches an affiliate link. start passes the ShareLoginSuccessBean only
 * when it is non-null, and init fills the views from it. The Check Now click logs a GA event and
 * calls the affiliate API, and a returned URL opens in WebViewActivity.
 */
package com.telmetix.client.module.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.detail.bean.SetAffBean;
import com.telmetix.client.module.detail.bean.ShareLoginSuccessBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ToastUtils;

import app.tracking4.GaEventTracker;

import callback.RequestCallback;

import app.api.ApiRequests;

import apiresult.ApiResult;

import renveno.visualanalytics.ClickTracker;

/**
 * file describe:分享重复推广页面
 */
public class ShareDuplicateActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView commissionView;
    private TextView checkNowButton;
    private TextView thirdStepTitleView, thirdStepContentView;

    public static void start(Context context, ShareLoginSuccessBean commissionData) {
        Intent intent = new Intent(context, ShareDuplicateActivity.class);
        // A null bean adds no extra, and init then leaves all three text views as the layout
        // defines them.
        if (commissionData != null) {
            intent.putExtra("commissionData", commissionData);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_share_duplicate);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        commissionView = (TextView) findViewById(R.id.tv_commission);
        checkNowButton = (TextView) findViewById(R.id.tv_check_now);
        thirdStepTitleView = (TextView) findViewById(R.id.tvThirdStepTitle);
        thirdStepContentView = (TextView) findViewById(R.id.tvThirdStepContent);
    }

    @Override
    protected void initData() {
        // The click handlers are set in initData, using the views found in initListeners.
        checkNowButton.setOnClickListener(this::onCheckNowClick);
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent.hasExtra("commissionData")) {
            ShareLoginSuccessBean commissionBean = (ShareLoginSuccessBean) intent.getSerializableExtra("commissionData");
            if (commissionBean != null) {
                // An empty commission hides its view. The third-step title and content only
                // replace the layout text when they are non-empty.
                if (!TextUtils.isEmpty(commissionBean.commission)) {
                    commissionView.setVisibility(View.VISIBLE);
                    commissionView.setText(commissionBean.commission);
                } else {
                    commissionView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(commissionBean.third_step_title)) {
                    thirdStepTitleView.setText(commissionBean.third_step_title);
                }
                if (!TextUtils.isEmpty(commissionBean.third_step_content)) {
                    thirdStepContentView.setText(commissionBean.third_step_content);
                }
            }
        }
        // The title is set on the toolbar before it becomes the action bar, and then the action
        // bar's own title display is turned off.
        toolbar.setTitle(getResources().getString(R.string.share_success));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The toolbar's back arrow behaves like the system back button.
        onBackPressed();
        ClickTracker.track(v);
    }

    @SensorsDataInstrumented
    private void onCheckNowClick(View view) {
        // GA：分享二次进入页面，点击CheckNow
        GaEventTracker.trackViewMyAffiliateAccount();
        requestAffiliateLink();
        ClickTracker.track(view);
    }

    /**
     * 请求跳转到affiliate 链接
     */
    private void requestAffiliateLink() {
        // The loading dialog is shown before the request and dismissed in the onStart callback
        // rather than on success or failure.
        mDialogHelper.show();
        ApiRequests.flagAffiliate(mContext, new RequestCallback<SetAffBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(SetAffBean response, ApiResult apiResult) {
                // A URL opens only when the response has a non-empty url; otherwise the tap has no
                // visible effect.
                if (response != null && !TextUtils.isEmpty(response.url)) {
                    WebViewActivity.launchUrl(mContext, response.url);
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // Any failure only shows a network error toast; no retry is attempted.
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.settings_net_error));
            }
        });
    }
}
