/*
 * Runs the launch screen and decides when to move on to MainTabActivity. init picks one path: a
 * one-time intro animation, a cached ad image with a skip countdown, or a short delay. Each path
 * reaches gotoHome through a runnable posted on the handler or through the end of the countdown.
 * While the gender picker in contentLayout is visible, every automatic move is held back, and only
 * a gender tap or the skip control navigates. The handler reference, the skipRequested flag set by
 * SplashAdListener and the isNavigating guard are shared by these paths. gotoHome forwards the
 * current launch intent, so its extras and data reach the home screen.
 */
package com.telmetix.client.module.home.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;

import prefs.PrefsHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.home.bean.HomeAdvertisingBean;

import url.UrlParams;

import org.greenrobot.eventbus.Subscribe;

import app.util.AdIdHelper;
import app.util.CookieUtils;
import app.util.DeviceInfoUtil;
import app.util.EventTracker;
import app.util.PushUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.tracking4.GaEventTracker;

import app.databinding.ProgressLottieBaseBinding;

import org.greenrobot.eventbus.ThreadMode;

import app.pushsettings.AdvertisingPrefs;
import app.pushsettings.DevicePrefs;
import app.pushsettings.PushSettingsStore;

import settings.SettingsPreferences;

import app.account.UserPrefs;

import app.api.ApiRequests;

import app.logging.Logger;

import app.deeplink.UrlLauncher;

import app.tracking3.PageNameMapper;

import ads.AdTracker;

import app.config.AppConstants;

import app.recommend.RecManager;

import app.tracking2.Analytics;

import image.ImageLoader2;

import drawable.glide.DrawableRequestOptions;

public class SplashActivity extends BaseActivity {

    /**
     * Has no message handling of its own; it is used only to post delayed runnables and to clear
     * them in onDestroy.
     */
    static class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private SplashHandler handler = new SplashHandler();
    /**
     * SplashAdListener sets this once a tapped ad link is handled. After that, onResume goes home,
     * and the end of the countdown does not.
     */
    boolean skipRequested = false;
    // 防止重复跳转
    private boolean isNavigating = false;
    /**
     * Set in init. Posts and removals go through get() after a null check.
     */
    WeakReference<SplashHandler> handlerRef;
    private HomeAdvertisingBean adBean;
    private AdTracker adTracker;

    private ProgressLottieBaseBinding binding;

    @Override
    public Uri getReferrer() {
        try{
            return super.getReferrer();
        }catch (Exception e){
            EventTracker.logCatchExceptionLog("Referrer",e.getMessage());
            return null;
        }
    }

    protected void handleReferrer() {
        try {
            Uri referrerUri = getReferrer();
            if (referrerUri != null) {
                Logger.debug(SplashActivity.class.getSimpleName(), "refferrerUri:" + referrerUri.toString());
                if ("http".equals(referrerUri.getScheme()) || "https".equals(referrerUri.getScheme())) {
                    String host = referrerUri.getHost();
                } else if ("android-app".equals(referrerUri.getScheme())) {
                    AndroidAppUri androidAppUri = AndroidAppUri.newAndroidAppUri(referrerUri);
                    String appName = androidAppUri.getPackageName();
                    if ("com.google.android.googlequicksearchbox".equals(appName)) {
                        Uri deepLink = androidAppUri.getDeepLinkUri();
                        String adKey = deepLink.getHost();
                    } else if ("com.google.appcrawler".equals(appName)) {
                        Analytics.setDebugMode(true);
                        RecManager.enabled = false;
                    }

                }
            }
        } catch (Exception e) {
            EventTracker.logCatchExceptionLog("Referrer",e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // binding is created before super.onCreate, so it already exists if the base setup calls
        // init or initListeners.
        handleReferrer();
        CookieUtils.restoreTempCookies();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        super.onCreate(savedInstanceState);
        String className = SplashActivity.class.getSimpleName();
        Analytics.getTracker().addKnownPage(className);
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message keeps a pending nextRunnable or a delayed ad load
        // from running on a destroyed activity.
        super.onDestroy();
        if (handlerRef.get() != null) {
            handlerRef.get().removeCallbacksAndMessages(null);
        }
        if (adTracker != null) {
            adTracker.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent matters because gotoHome forwards getIntent() to the home
        // screen.
        setIntent(intent);
        handleReferrer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the return from an opened ad link: once SplashAdListener has set skipRequested,
        // coming back goes home unless the gender picker is showing.
        if (skipRequested && binding.contentLayout.getVisibility() != View.VISIBLE) {
            gotoHome();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        final HashMap<String,String> extraParams=new HashMap<String,String>();
        // Page tracking happens here with only_attribution=1, while trackScreenName below is
        // overridden to do nothing.
        extraParams.put("only_attribution","1");
        String className = SplashActivity.class.getSimpleName();
        Analytics.getTracker().trackPageWithParams(className,extraParams,this.getRouter());
    }

    // ----------------------------
    // 按钮点击事件
    // ----------------------------
    @Override
    protected void initListeners() {
        binding.iconImage.setOnClickListener(view -> onAdClick(view));
        binding.progressBar.setOnClickListener(view -> onSkipClick(view));
        binding.tvMan.setOnClickListener(genderClickListener);
        binding.tvWomen.setOnClickListener(genderClickListener);
    }

    private void onSkipClick(View v) {
        gotoHome();
    }

    private void onAdClick(View v) {
        // A click does nothing until an ad bean exists. The SplashAdListener passed along cancels
        // the pending navigation once the link is handled.
        if (adBean == null) return;
        HomeAdvertisingBean currentAdBean = adBean;
        UrlLauncher.openUrlWithParamsAndReferrer(mContext, currentAdBean.bannersUrl, null, "", new SplashAdListener(this));
    }

    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stores the choice as a string, 2 for male and 1 for female; init reads it later to
            // decide whether to show the picker. The click event is tracked after gotoHome has
            // already started the home screen.
            PrefsHelper settingsPrefs = new SettingsPreferences(v.getContext());
            int id = v.getId();
            if (id == R.id.tvMan) {
                settingsPrefs.putString("settingsGender", "2");
                gotoHome();
                GaEventTracker.trackGenderPickClick("Male");
            } else if (id == R.id.tvWomen) {
                settingsPrefs.putString("settingsGender", "1");
                gotoHome();
                GaEventTracker.trackGenderPickClick("Female");
            }
        }
    };

    // ----------------------------
    // 初始化
    // ----------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {

    }

    @Override
    protected void init() {

        AppConstants.isLaunched = false;
        AppConstants.isTracked = false;

        PrefsHelper settingsPrefs = new DevicePrefs(getApplicationContext());
        String adId = settingsPrefs.getString("device_adid");
        initAnalytics(adId);

        adTracker = new AdTracker();
        handlerRef = new WeakReference<>(handler);
        adBean = new AdvertisingPrefs(mContext).getAdvertisingBean();
        // imageUrl and adKey are read up front and captured by the delayed runnable. adKey is
        // taken from the banner link with the key bid.
        String imageUrl = adBean.bannersImage;
        String adKey = UrlParams.getParam(adBean.bannersUrl, "bid");
        boolean isShow = false;
        // The ad shows only when a record time is stored and the elapsed milliseconds fall
        // strictly inside the start and end window. With start 0 and end 60000, an ad recorded
        // 5000 ms ago shows, and one recorded 60000 ms ago does not.
        if (adBean.recordTime > 0) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - adBean.recordTime) > adBean.startTimeplace && (currentTime - adBean.recordTime) < adBean.endTimeplace) {
                isShow = true;
            }
        }
        // The skip header stays hidden until startCountdown shows it.
        binding.headerLayout.setVisibility(View.GONE);
        boolean needGender = false;
        PrefsHelper settingsPref = new SettingsPreferences(mContext);
        String gender = settingsPref.getString("settingsGender");
        // Any stored value other than 1 or 2, including none, shows the gender picker, which then
        // holds back every automatic move home.
        if ("1".equals(gender) || "2".equals(gender)) {
            needGender = false;
        } else {
            needGender = true;
        }

        if (needGender) {
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
        }
        SettingsPreferences settingsPrefs2 = new SettingsPreferences(mContext);
        // The intro plays only once, because the mark is set before it plays; its end leads to
        // nextRunnable through animationListener. Only the other branch marks the launch as not
        // the first.
        if (settingsPrefs2.shouldPlayIntro()) {
            settingsPrefs2.markIntroPlayed();
            binding.lottieView.setVisibility(View.VISIBLE);
            binding.lottieView.addAnimatorListener(animationListener);
            binding.lottieView.playAnimation();
        } else {
            new PushSettingsStore(SplashActivity.this.mContext).markNotFirstLaunch();
            // With a usable ad, the image load starts after 1000 ms; otherwise nextRunnable runs
            // after 800 ms. The arrow image is made visible in both cases.
            if (!TextUtils.isEmpty(imageUrl) && isShow) {
                binding.arrowImage.setVisibility(View.VISIBLE);
                if (handlerRef.get() != null) {
                    handlerRef.get().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAdImage(imageUrl, adKey);
                        }
                    }, 1000);
                }
            } else {
                binding.arrowImage.setVisibility(View.VISIBLE);
                if (handlerRef.get() != null) {
                    handlerRef.get().postDelayed(nextRunnable, 800);
                }
            }
        }
    }

    private void fadeOutSplash() {
        // Fades the arrow image over 500 ms. The alpha animation does not keep its end state, so
        // the view is set to GONE when the animation ends, which keeps it hidden.
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(500);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.arrowImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.arrowImage.startAnimation(alphaAnim);
    }

    private void initAnalytics(String adId) {
        UserPrefs userPrefs = new UserPrefs(getApplicationContext());
        UserBean user = userPrefs.loadUser();
        String pushUserId = PushUtils.getPushUserId();
        // Uploads the push token with the stored user's email and id. The advertising id arrives
        // later through the callback and is saved by saveAdId, so the value init reads is one
        // stored on an earlier launch.
        ApiRequests.uploadPushToken(mContext, pushUserId, user.customers_email, user.customers_id, null);
        AdIdHelper.fetchAdvertisingId(getApplicationContext(), (id, lat) -> saveAdId(id, lat));
    }

    private void saveAdId(String adId, boolean lat) {
        // An empty or null id leaves the stored id and its limit-ad-tracking flag unchanged.
        if (!TextUtils.isEmpty(adId)) {
                PrefsHelper settingsPrefs = new DevicePrefs(getApplicationContext());
                settingsPrefs.putString("device_adid", adId);
                settingsPrefs.putBoolean("device_adid_lat", lat);
        }
    }

    private void loadAdImage(String imageUrl, String adKey) {
        // This fallback leads home if the load fails. It is removed once the image is ready, and
        // it is skipped while the gender picker is shown.
        if (binding.contentLayout.getVisibility() != View.VISIBLE &&
                handlerRef.get() != null) {
            handlerRef.get().postDelayed(nextRunnable, 4500);
        }
        // The image fades in over 2000 ms.
        ImageLoader2.loadWithTransition(
                mContext,
                imageUrl,
                binding.iconImage,
                DrawableRequestOptions.withCrossFade(2000),
                0, 0, 0,
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                        if (handlerRef.get() != null) {
                            handlerRef.get().removeCallbacks(nextRunnable);
                        }
                        SplashActivity.this.startCountdown();
                        SplashActivity.this.fadeOutSplash();
                        if (!TextUtils.isEmpty(adKey)) {
                            PageNameMapper pageNameMapper = PageNameMapper.getInstance();
                            String mappedPageName = pageNameMapper.mapPageName(SplashActivity.this.getRouter().getPageName());
                            SplashActivity.this.getRouter().setPageName(mappedPageName);
                            SplashActivity.this.getRouter().setPageParam("");
                            adTracker.register(binding.iconImage, adKey, "", SplashActivity.this.getRouter());
                            adTracker.report(binding.iconImage, adKey, "", SplashActivity.this.getRouter());
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        // Returning false lets Glide handle the failure. The 4500 ms fallback
                        // posted above still leads home.
                        return false;
                    }
                }
        );
    }

    private void startCountdown() {
        // Does nothing if the activity is no longer alive or no ad bean is loaded.
        if (!DeviceInfoUtil.isActivityAlive(this)) return;
        if (adBean == null) {
            return;
        }
        binding.headerLayout.setVisibility(View.VISIBLE);
        int showTime = adBean.showTime;
        CircleProgressBar progressBar = binding.progressBar;
        progressBar.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                return "Skip";
            }
        });
        // Progress runs linearly from 0 to 100 over showTime seconds, so showTime 3 gives 3000 ms.
        // The label always reads Skip, not a number.
        ObjectAnimator skipCountDownAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        skipCountDownAnimator.setDuration(showTime * 1000L);
        skipCountDownAnimator.setInterpolator(new LinearInterpolator());
        skipCountDownAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown ends it goes home by itself, unless an ad link has already
                // taken over or the gender picker is showing.
                if (skipRequested == false && binding.contentLayout.getVisibility() != View.VISIBLE) {
                    gotoHome();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        skipCountDownAnimator.start();
    }

    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger.debug("AnimatorListener", "onAnimationEnd");
            // After the intro ends, the splash waits 200 ms before it tries to go home.
            if (SplashActivity.this.handlerRef.get() != null) {
                SplashActivity.this.handlerRef.get().postDelayed(SplashActivity.this.nextRunnable, 200);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    };
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("Runnable", "mNextRunnable");
            // Shared by the no-ad delay, the ad fallback and the intro end. It does nothing while
            // the gender picker is visible.
            if (SplashActivity.this.binding.contentLayout.getVisibility() != View.VISIBLE) {
                SplashActivity.this.gotoHome();
            }
        }
    };

    @Override
    protected void applyStatusBarStyle() {
    }

    @Override
    protected void trackScreenName() {
    }

    private void gotoHome() {
        // Several paths can reach here: the countdown end, nextRunnable, onResume and clicks. The
        // isNavigating flag makes every call after the first do nothing.
        if (!DeviceInfoUtil.isActivityAlive(this)) return;
        if (isNavigating) return;
        isNavigating = true;
        Logger.debug("Runnable", "gotoHome");
        // The launch intent is reused with only its target class changed, so its extras and data
        // reach MainTabActivity.
        Intent intent = getIntent();
        intent.setClass(mContext, MainTabActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.scale_in_wait, R.anim.scale_large_out);
    }
}
