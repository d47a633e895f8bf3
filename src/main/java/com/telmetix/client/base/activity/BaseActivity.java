/*
 * Base Android activity that screens extending it inherit. onCreate sets a crash key, a progress
 * dialog helper, the language, EventBus and ResourceRegistry registration and stored deep-link
 * extras, then calls the subclass hooks initViews, initListeners, init and initData in that order.
 * isStateSaved follows the lifecycle, and while it is set, back presses and key events are
 * swallowed. Extras kept in mActivityOneParams are handed once to HttpParams through the
 * HttpParamsListener callbacks. onDestroy undoes the registrations and disposes subscriptions, and
 * the start and finish overrides add slide transitions.
 */
package com.telmetix.client.base.activity;



import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import renveno.visualanalytics.ClickTracker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lzy.okgo.model.HttpParams;
import com.telmetix.client.R;
import com.telmetix.client.views.PushListener;
import com.telmetix.client.views.PushNotification;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;

import app.context.LibKit;



import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import exposure.CompositeDisposable;

import app.feed.ProgressDialogHelper;
import app.feed.PushHelper2;

import java.util.HashMap;

import app.logging.Logger;



import app.model.holder.PushNotificationWrapper;

import request.RequestFactory;

import org.greenrobot.eventbus.ThreadMode;

import page.AppContext;
import appcontext.AppContextProvider;

import resources.ResourceRegistry;

import app.util.ActivityTitles;
import app.util.ClipboardUtils;
import app.util.CrashReporter;
import app.util.LanguageUtils;
import app.util.PushUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, HttpParamsListener {

    /**
     * True only from onStop until the next onStart, onResume, onSaveInstanceState or onCreate;
     * onBackPressed and onKeyDown check it.
     */
    protected boolean isStateSaved;
    private TextView mCurPageName;
    public ProgressDialogHelper mDialogHelper;
    protected Context mContext;
    /**
     * Time in milliseconds of the last click that updateClickable accepted; rejected clicks leave
     * it unchanged.
     */
    protected long mLastClickTimes;
    protected boolean isClickable = true;

    /**
     * One-shot extras for outgoing requests: storeNcDeeplink fills it, onParamsReady copies it
     * into HttpParams and onParamsUpdated empties it.
     */
    private final HashMap<String, String> mActivityOneParams = new HashMap<>();
    /**
     * Disposed in onDestroy, so subscriptions added here end with the activity.
     */
    protected io.reactivex.disposables.CompositeDisposable mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Created in onCreate and cleared in onDestroy.
     */
    protected CompositeDisposable mExposureClickCollect;

    @Override
    public void onBackPressed() {
        // Back presses that arrive after onStop are dropped instead of passed to the framework.
        if (isStateSaved) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Copies the label's text to the clipboard under the label "pageName". Any failure there is
     * ignored so that ClickTracker.track still runs.
     */
    @SensorsDataInstrumented
    private static void trackPageNameClick(View v) {
        try {
            ClipboardUtils.copyText(v.getContext(), "pageName", ((TextView) (v)).getText().toString());
        } catch (Exception ignore) {
        }
        ClickTracker.track(v);
    }

    /**
     * Tags crash reports with the running activity's simple class name under the key current_page.
     * It is the first call in onCreate, so the key is set before later steps can fail.
     */
    private void setCrashlyticsPageKey() {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("current_page", getClass().getSimpleName());
        } catch (Exception e) {
            Logger.error("" + e.getMessage());
        }
    }

    /**
     * Adds a small label to the decor view, below the status bar, only when LibKit.isDebugMode()
     * returns false. setPageNameText fills in its text from onResume. If any exception occurs, the
     * screen has no label.
     */
    private void addPageNameView() {
        try {
            if (!LibKit.isDebugMode()) {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                mCurPageName = new TextView(this);
                mCurPageName.setTranslationZ(10);
                mCurPageName.setElevation(10);
                mCurPageName.setPadding(ScreenUtils.dpToPx(4), 0, ScreenUtils.dpToPx(4), 0);
                mCurPageName.setTextColor(Color.WHITE);
                mCurPageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 12sp text size
                mCurPageName.setBackgroundColor(Color.parseColor("#40000000")); // semi-transparent black background
                mCurPageName.setOnClickListener(BaseActivity::trackPageNameClick);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0); // positioned below the status bar
                rootView.addView(mCurPageName, layoutParams);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Reads deep-link extras from the launching intent. The id and type are stored in the router
     * when either one is non-empty, and the original link is opened through the router only if it
     * is present.
     */
    public void storeDeepLink() {
        String original_deep_link = getIntent().getStringExtra("original_deep_link");
        String deep_link_id = getIntent().getStringExtra("deep_link_id");
        String deep_link_type = getIntent().getStringExtra("deep_link_type");
        if (!TextUtils.isEmpty(deep_link_id) || !TextUtils.isEmpty(deep_link_type)) {
            getRouter().put("deep_link_id", deep_link_id).put("deep_link_type", deep_link_type);
        }
        if (!TextUtils.isEmpty(original_deep_link)) {
            getRouter().openDeepLink(original_deep_link);
        }
    }

    /**
     * The stored value may be null if the extra exists without a string; onParamsReady skips null
     * values.
     */
    public void storeNcDeeplink() {
        if (getIntent().hasExtra("ncDeeplink")) {
            mActivityOneParams.put("ncDeeplink", getIntent().getStringExtra("ncDeeplink"));
        }
    }

    /**
     * Debounces clicks with a 500 ms window measured from the last accepted click. Example: after
     * a click accepted at 1000, a click at 1300 gives 300 < 500, so isClickable becomes false and
     * the timer stays at 1000. A click at 1600 gives 600, is accepted and resets the timer to
     * 1600.
     */
    protected void updateClickable() {
        if (System.currentTimeMillis() - mLastClickTimes < 500) {
            isClickable = false;
        } else {
            mLastClickTimes = System.currentTimeMillis();
            isClickable = true;
        }
    }

    /**
     * Uses the same condition as addPageNameView and does nothing when the label was never added.
     */
    public void setPageNameText(String pageName) {
        if (!LibKit.isDebugMode() && mCurPageName != null) {
            mCurPageName.setText(pageName);
        }
    }

    /**
     * Logs the current AppContext screen name and id when one exists, then sends a screen view
     * titled by ActivityTitles for this class.
     */
    protected void trackScreenName() {
        AppContext sInstance = AppContext.current;
        if (sInstance != null) {
            Logger.log("setScreenName", sInstance.getScreenName() + ":" + AppContext.current.getScreenId());
        }
        GaEventTracker.trackScreenView(ActivityTitles.getTitle(getClass()));
    }

    /**
     * lock screen orientation
     */
    protected void lockOrientation() {
        // Portrait is forced on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Empty hooks for subclasses. onCreate calls initViews, initListeners, init and initData in
     * that order, after EventBus registration and deep-link storage.
     */
    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void init() {
    }

    protected void initData() {
    }

    /**
     * Each call fetches the AppContext that AppContextProvider associates with this activity.
     */
    public AppContext getRouter() {
        return AppContextProvider.getInstance().get(this);
    }

    /**
     * init status bar style
     */
    protected void applyStatusBarStyle() {
        // Failures are logged and reported instead of thrown, so a status bar styling error does
        // not crash the screen.
        try {
            StatusBarUtils.setTransparentStatusBar(this, true, ContextCompat.getColor(this, R.color.white));
        } catch (Exception e) {
            Logger.error(e.toString());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Copies every stored extra with a non-null value into the request params. Nothing happens
     * when the params are null or no extras are stored.
     */
    @Override
    public void onParamsReady(HttpParams pararms) {
        if (mActivityOneParams != null && mActivityOneParams.size() > 0 && pararms != null) {
            for (String key : mActivityOneParams.keySet()) {
                if (mActivityOneParams.get(key) != null) {
                    pararms.put(key, mActivityOneParams.get(key));
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_left_right, R.anim.out_left_right);
    }

    /**
     * Removes the stored extras once they have been added, so each is sent with one request only.
     */
    @Override
    public void onParamsUpdated(HttpParams pararms) {
        //remove from param list because it already added
        if (mActivityOneParams != null && mActivityOneParams.size() > 0 && pararms != null) {
            for (String key : mActivityOneParams.keySet()) {
                mActivityOneParams.remove(key);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick should call super and then check isClickable to keep
        // the debounce.
        updateClickable();
        ClickTracker.track(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCrashlyticsPageKey();
        mContext = this;
        mDialogHelper = new ProgressDialogHelper(this);
        mExposureClickCollect = new CompositeDisposable();
        // The language is applied before super.onCreate so that resources loaded afterwards use
        // it.
        LanguageUtils.initLanguage(mContext);
        super.onCreate(savedInstanceState);
        // load to event bus
        EventBus.getDefault().register(this);
        ResourceRegistry.getInstance().register(this);
        storeDeepLink();
        storeNcDeeplink();

        initViews();
        initListeners();
        init();
        initData();
        // PushUtils receives the launching intent only after the subclass hooks have run.
        PushUtils.handlePushIntent(this, this.getIntent());
        isStateSaved = false;
        CrashReporter.logMessage("BaseActivity-Create-" + this.getClass().getName());
        // Runs after the subclass hooks, so the label is appended to the decor view after their
        // views exist.
        addPageNameView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialogHelper.dismiss();
        mCompositeDisposable.dispose();
        EventBus.getDefault().unregister(this);
        ResourceRegistry.getInstance().unregister(this);
        // Cancels the requests that RequestFactory tracks under this activity's hashCode.
        RequestFactory.getInstance().cancel(hashCode());
        CrashReporter.logMessage("BaseActivity-Destroy-" + this.getClass().getName());
        if (mExposureClickCollect != null) {
            mExposureClickCollect.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object data) {
        // Every registered activity receives each posted object. Only PushNotificationWrapper
        // instances are handled, and only while the decor view is visible. The banner is built
        // from the title, body and big picture, and clicking it opens the wrapped notification.
        if (data instanceof PushNotificationWrapper && this.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
            PushNotificationWrapper notificationWrapper = (PushNotificationWrapper) data;
            PushNotification pushNotification = new PushNotification(this);
            pushNotification.setTitle(notificationWrapper.getTitle())
                    .setContent(notificationWrapper.getBody()).setImageUrl(notificationWrapper.getBigPicture())
                    .setListener(new PushListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            PushHelper2.openNotification(notificationWrapper.getNotification());
                            ClickTracker.track(v);
                        }

                        @Override
                        public void onClose() {

                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The status bar style is applied after onCreate finishes, so subclass content is already
        // set.
        applyStatusBarStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreenName();
        // Reset here as well, so input is accepted again once the screen is back in front.
        isStateSaved = false;
        setPageNameText(getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared instead of set, so saving state alone does not block back presses; only onStop
        // sets the flag.
        isStateSaved = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the activity returns, back presses and key events are consumed.
        isStateSaved = true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns true, consuming the event, whenever isStateSaved is set; otherwise the framework
        // handles it.
        return isStateSaved || super.onKeyDown(keyCode, event);
    }
}
