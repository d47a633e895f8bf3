/*
 * Shows a full-screen gift image to a newly registered customer, with buttons to close, view
 * coupons or open an offer link. The image URL and offer target arrive as intent extras, which
 * init reads before loading the image into contentImage with a skeleton placeholder. The views are
 * looked up in initListeners, so that method must run before initData and init, which dereference
 * them. Each resume fades and scales contentLayout in from nothing, and the close button appears
 * only when that animation ends. Each pause plays the reverse and hides the button again. Every
 * button logs a tracking event, leaves through finish and reports the click.
 */
package com.telmetix.client.module.account.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewCustomerGiftActivity extends BaseActivity {

    /**
     * Starts hidden in init and is toggled only by the end callbacks of the show and hide
     * animations, so it can't be tapped while the content is still growing.
     */
    private AppCompatImageView closeButton;
    private AppCompatImageView contentImage;
    private AppCompatTextView getOffersText;
    private AppCompatTextView viewCouponsText;
    private RelativeLayout contentLayout;

    /**
     * Both URLs are overwritten by readIntentExtras, and getStringExtra yields null when an extra
     * is absent, so the empty defaults don't survive init.
     */
    private String imageUrl = "";
    private String targetUrl = "";

    /**
     * Milliseconds, shared by the show and hide animations so the two run for the same time.
     */
    private int animationDuration = 500;

    private void readIntentExtras(Intent intent) {
        imageUrl = intent.getStringExtra("register_success_image");
        targetUrl = intent.getStringExtra("register_success_url");
    }

    /**
     * Runs alpha, scaleX and scaleY together from 0 to 1 on one animator, so the view fades in
     * while it grows from its pivot. The listener lets the caller act on the end of the animation.
     */
    private void playShowAnimation(View view, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)).setDuration(animationDuration);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Mirror of playShowAnimation, running all three properties from 1 down to 0 over the same
     * duration.
     */
    private void playHideAnimation(View view, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)).setDuration(animationDuration);
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_customer_gift);
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GaEventTracker.trackNewCustomerRegisterCloseClick();
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
        viewCouponsText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GaEventTracker.trackViewCouponClick();
                MyCouponsAct.Companion.start(mContext);
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
        getOffersText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GaEventTracker.trackViewGiftClick();
                // Opens targetUrl as read from the extras, with no completion callback.
                UrlLauncher.openUrlWithCallback(mContext, targetUrl, null);
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        closeButton = (AppCompatImageView) findViewById(R.id.iv_register_success_close);
        contentImage = (AppCompatImageView) findViewById(R.id.iv_register_success_content);
        getOffersText = (AppCompatTextView) findViewById(R.id.tv_get_offers);
        viewCouponsText = (AppCompatTextView) findViewById(R.id.tv_view_coupons);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_new_user_content);
    }

    @Override
    public void finish() {
        // Every exit path, including all three buttons, goes through this override, so each one
        // gets the same exit transition.
        super.finish();
        // An enter animation of 0 means the screen underneath appears without animation, while
        // this screen plays the edge-to-center exit.
        overridePendingTransition(0, R.anim.activity_photo_edge_to_center);
    }

    @Override
    protected void init() {
        readIntentExtras(getIntent());
        // Hidden here so the first onResume animation controls when the button appears.
        closeButton.setVisibility(View.GONE);
        ImageLoader2.loadWithSize(mContext, imageUrl, contentImage, R.drawable.bg_skeleton);
    }

    @Override
    protected void onPause() {
        // The hide animation starts before super.onPause and runs alongside whatever happens next.
        // Its end callback hides the close button so the next onResume can reveal it again.
        playHideAnimation(contentLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just the first, so the content animates in again after each
        // return to this screen.
        super.onResume();

        playShowAnimation(contentLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
