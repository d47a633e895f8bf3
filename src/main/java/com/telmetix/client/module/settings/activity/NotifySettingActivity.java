/*
 * Manages six push-notification switches. Each switch starts from SettingsPreferences, is
 * refreshed from the server by loadNotificationSettings, and writes its own preference as soon as
 * it changes. Leaving through the toolbar arrow or the back key calls saveSettings, which posts
 * all six to the server and writes them to prefs again. Turning off the promotions or order switch
 * first passes through a confirmation dialog started from a touch listener, and the promotions
 * switch also updates push tags and a messaging topic. onResume ties whether the switches can be
 * used to the system notification permission.
 */
package com.telmetix.client.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.settings.bean.NotificationSettings;
import com.onesignal.OneSignal;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.feed.NotificationHelper;
import app.feed.PushHelper2;
import app.tracking4.GaEventTracker;
import app.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import settings.SettingsPreferences;

/**
 * init and initData use the views that initListeners looks up, and initListeners needs the layout
 * set in initViews, so those steps must run in that order.
 */
public class NotifySettingActivity extends BaseActivity {

    private Toolbar toolbar;
    private SwitchCompat promotionsSwitch;
    private SwitchCompat dailyCheckSwitch;
    private SwitchCompat shopcartSwitch;
    private SwitchCompat wishlistSwitch;
    private SwitchCompat couponSwitch;
    private SwitchCompat orderSwitch;
    private LinearLayout personLayout;
    private TextView notificationStateText;
    private SettingsPreferences settingsPreferences;
    /**
     * Read by the promotions touch listener to decide whether to intercept; kept in step with the
     * switch by applySettingsToSwitches, onPromotionSettingChanged and the warning dialog.
     */
    private boolean promotionsEnabled;
    /**
     * Same role as promotionsEnabled, for the order switch and its touch listener.
     */
    private boolean orderEnabled;
    /**
     * Server token from the last settings response; null until one arrives, and saveSettings sends
     * whatever it holds.
     */
    private String tokenId;
    /**
     * Held per instance, so a recreated activity starts at true again and may show the permission
     * prompt again.
     */
    private boolean firstLaunch = true;
    /**
     * Set while switches are updated from stored settings, so the change listener skips them.
     */
    private boolean applyingSettings;

    /**
     * Prompts only when system notifications are off; the positive button asks for permission and
     * the negative one just closes the dialog.
     */
    private void showNotificationPermissionDialog() {
        if (!NotificationHelper.areNotificationsEnabled(mContext)) {
            DialogUtils.showConfirmDialogWithButtons(mContext, getString(R.string.share_tips), getString(R.string.person_notification_disabled), getString(R.string.person_notification_enable_now), getString(R.string.dialog_got_it), new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.requestNotificationPermission(NotifySettingActivity.this);
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotifySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_notifications));
        //set back action for toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Saves before finishing, the same step the back-key path in onKeyDown takes.
                saveSettings();
                finish();
                ClickTracker.trackViewOnClick(v);
            }
        });

        settingsPreferences = new SettingsPreferences(this);

        // Switches show the stored values first; the server response later overwrites the prefs
        // and reapplies them.
        applySettingsToSwitches();
        // The person row stays hidden unless loadNotificationSettings finds a logged-in user.
        personLayout.setVisibility(View.GONE);

        loadNotificationSettings();

        if (firstLaunch) {
            showNotificationPermissionDialog();
            firstLaunch = false;
        }

    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_notify_setting);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        promotionsSwitch = (SwitchCompat) findViewById(R.id.switchPromotions);
        dailyCheckSwitch = (SwitchCompat) findViewById(R.id.switchDailyCheck);
        shopcartSwitch = (SwitchCompat) findViewById(R.id.switchShopcart);
        wishlistSwitch = (SwitchCompat) findViewById(R.id.switchWishlist);
        couponSwitch = (SwitchCompat) findViewById(R.id.switchCoupon);
        orderSwitch = (SwitchCompat) findViewById(R.id.switchOrder);
        personLayout = (LinearLayout) findViewById(R.id.layoutPerson);
        notificationStateText = (TextView) findViewById(R.id.tvNotificationState);
    }

    @Override
    protected void initData() {
        // One listener serves all six switches and tells them apart by view id.
        promotionsSwitch.setOnCheckedChangeListener(checkedChangeListener);
        dailyCheckSwitch.setOnCheckedChangeListener(checkedChangeListener);
        shopcartSwitch.setOnCheckedChangeListener(checkedChangeListener);
        wishlistSwitch.setOnCheckedChangeListener(checkedChangeListener);
        couponSwitch.setOnCheckedChangeListener(checkedChangeListener);
        orderSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Promotions and order also get touch listeners, which see the touch before the switch
        // does and can stop it from toggling.
        promotionsSwitch.setOnTouchListener((v, event) -> onPromotionSwitchTouch(v, event));
        orderSwitch.setOnTouchListener((v, event) -> onOrderSwitchTouch(v, event));
        findViewById(R.id.layoutNotification).setOnClickListener(v -> onNotificationLayoutClick(v));
    }

    /**
     * Also fires for setChecked calls that change state, except while applySettingsToSwitches
     * runs. Confirming a dialog therefore rewrites prefs, tracks events and, for promotions,
     * resyncs the topic and tags.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (applyingSettings) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.switchPromotions:
                    onPromotionSettingChanged(isChecked);
                    break;
                case R.id.switchDailyCheck:
                    // Daily check-in is the only switch here that stores its preference without
                    // tracking an event.
                    settingsPreferences.putBoolean("settings_notify_check_in", isChecked);
                    break;
                case R.id.switchShopcart:
                    settingsPreferences.putBoolean("settings_notify_shopcart", isChecked);
                    GaEventTracker.trackNotificationButtonWithLabelClick(isChecked ? "ShopBagDropsOpen" : "ShopBagDropsClose");
                    break;
                case R.id.switchWishlist:
                    settingsPreferences.putBoolean("settings_notify_wishlist", isChecked);
                    GaEventTracker.trackNotificationButtonWithLabelClick(isChecked ? "WishDropsOpen" : "WishDropsClose");
                    break;
                case R.id.switchCoupon:
                    settingsPreferences.putBoolean("settings_notify_coupon", isChecked);
                    GaEventTracker.trackNotificationButtonWithLabelClick(isChecked ? "CouponExprieOpen" : "CouponExprieClose");
                    break;
                case R.id.switchOrder:
                    onOrderSettingChanged(isChecked);
                    break;
            }
            ClickTracker.trackViewOnClick(buttonView);
        }
    };


    private void loadNotificationSettings() {
        UserPrefs userPrefs = new UserPrefs(mContext);
        UserBean userBean = userPrefs.loadUser();
        // The email stays empty for logged-out users and users without one; the request is sent
        // either way.
        String email = "";
        mDialogHelper.show();
        if (userBean.isLoginIn()) {
            personLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userBean.getEmail())) {
                email = userBean.getEmail();
            }
        }
        ApiRequests.getNotificationSettings(mContext, email, new RequestCallback<NotificationSettings>() {
            @Override
            public void onSuccess(NotificationSettings data, ApiResult result) {
                // A server value of 1 maps to true and any other number to false, so 0 or 2 both
                // turn the preference off.
                if (data != null) {
                    tokenId = data.token_id;
                    settingsPreferences.putBoolean("settings_notify_shopcart", data.cart_depreciate == 1);
                    settingsPreferences.putBoolean("settings_notify_check_in", data.checkin_push == 1);
                    settingsPreferences.putBoolean("settings_notify_wishlist", data.wish_depreciate == 1);
                    settingsPreferences.putBoolean("settings_notify_coupon", data.coupon_expired == 1);
                    settingsPreferences.putBoolean("settings_notify_order", data.order_change == 1);
                    settingsPreferences.putBoolean("settings_notify_promotion", data.latest_news == 1);

                }
                // Runs even when data is null, reapplying whatever prefs already hold; on failure
                // nothing is reapplied and the switches keep their stored values.
                applySettingsToSwitches();
            }

            @Override
            public void onFailure(ApiResult result, Throwable apiThrowable) {

            }

            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }
        });
    }

    private void applySettingsToSwitches() {
        // Missing keys default to true, so with no stored settings every switch starts on.
        promotionsEnabled = settingsPreferences.getBoolean("settings_notify_promotion", true);
        boolean shopcartEnabled = settingsPreferences.getBoolean("settings_notify_shopcart", true);
        boolean checkInEnabled = settingsPreferences.getBoolean("settings_notify_check_in", true);
        boolean wishlistEnabled = settingsPreferences.getBoolean("settings_notify_wishlist", true);
        boolean couponEnabled = settingsPreferences.getBoolean("settings_notify_coupon", true);
        orderEnabled = settingsPreferences.getBoolean("settings_notify_order", true);


        // Must be reset to false afterwards, or the listener would ignore every later user change.
        applyingSettings = true;
        promotionsSwitch.setChecked(promotionsEnabled);
        dailyCheckSwitch.setChecked(checkInEnabled);
        shopcartSwitch.setChecked(shopcartEnabled);
        wishlistSwitch.setChecked(wishlistEnabled);
        couponSwitch.setChecked(couponEnabled);
        orderSwitch.setChecked(orderEnabled);
        applyingSettings = false;
    }

    // Ask for confirmation before an enabled switch is turned off
    private boolean onPromotionSwitchTouch(View view, MotionEvent event) {
        // On the first press of an enabled switch the event is consumed and a dialog shown, so the
        // switch does not flip; confirming then calls setChecked(false), which goes through the
        // listener. While the switch is off the touch passes through and it turns on normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN && promotionsEnabled) {
            showPromotionDisableWarning();
            return true;
        }
        return false;
    }

    /**
     * Same pattern as onPromotionSwitchTouch, keyed on orderEnabled.
     */
    private boolean onOrderSwitchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && orderEnabled) {
            showOrderDisableWarning();
            return true;
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onNotificationLayoutClick(View v) {
        // Asks for permission on every tap, whatever the current state.
        NotificationHelper.requestNotificationPermission(this);
        ClickTracker.trackViewOnClick(v);
    }


    private void showOrderDisableWarning() {
        String content = getResources().getString(R.string.notification_order_warning);
        String positive = getResources().getString(R.string.dialog_disable);
        String negative = getResources().getString(R.string.dialog_cancel);
        DialogUtils.showConfirmDialogWithButtons(mContext, "", content, positive, negative, new Runnable() {
            @Override
            public void run() {
                // setChecked fires the listener, which already clears orderEnabled in
                // onOrderSettingChanged; cancelling leaves the switch on.
                orderSwitch.setChecked(false);
                orderEnabled = false;
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showPromotionDisableWarning() {
        String content = getResources().getString(R.string.notification_promotion_warning);
        String positive = getResources().getString(R.string.dialog_disable);
        String negative = getResources().getString(R.string.dialog_cancel);
        DialogUtils.showConfirmDialogWithButtons(mContext, "", content, positive, negative, new Runnable() {
            @Override
            public void run() {
                promotionsSwitch.setChecked(false);
                promotionsEnabled = false;
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves on the back key's down event before the base class handles it; the save request is
        // not awaited.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
        }
        return super.onKeyDown(keyCode, event);
    }


    private void saveSettings() {

        // Each switch is sent as "1" or "0", in this fixed argument order, together with tokenId.
        String push_promotion = promotionsSwitch.isChecked() ? "1" : "0";
        String push_checkin = dailyCheckSwitch.isChecked() ? "1" : "0";
        String push_cart = shopcartSwitch.isChecked() ? "1" : "0";
        String push_wish = wishlistSwitch.isChecked() ? "1" : "0";
        String push_coupon = couponSwitch.isChecked() ? "1" : "0";
        String push_order = orderSwitch.isChecked() ? "1" : "0";

        ApiRequests.updatePushSettings(mContext, tokenId, push_promotion, push_checkin, push_cart, push_wish, push_coupon, push_order, new RequestCallback() {
            @Override
            public void onSuccess(Object data, ApiResult result) {
                // The follow-up sync runs only for the "00" result code; other codes and failures
                // change nothing.
                if (result.resultCode.equals("00")) {
                    NotificationHelper.syncNotificationSettings(false);
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable apiThrowable) {
            }

            @Override
            public void onStart(ApiResult result) {
            }
        });


        // Prefs are written right after the request starts, without waiting for it, so they match
        // the switches even when the server call fails.
        settingsPreferences.putBoolean("settings_notify_promotion", promotionsSwitch.isChecked());
        settingsPreferences.putBoolean("settings_notify_check_in", dailyCheckSwitch.isChecked());
        settingsPreferences.putBoolean("settings_notify_shopcart", shopcartSwitch.isChecked());
        settingsPreferences.putBoolean("settings_notify_wishlist", wishlistSwitch.isChecked());
        settingsPreferences.putBoolean("settings_notify_coupon", couponSwitch.isChecked());
        settingsPreferences.putBoolean("settings_notify_order", orderSwitch.isChecked());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so returning from the system permission screen unlocks or
        // locks the switches; their checked state is left as it is.
        boolean isEnabled = NotificationHelper.areNotificationsEnabled(mContext);
        promotionsSwitch.setEnabled(isEnabled);
        dailyCheckSwitch.setEnabled(isEnabled);
        shopcartSwitch.setEnabled(isEnabled);
        wishlistSwitch.setEnabled(isEnabled);
        couponSwitch.setEnabled(isEnabled);
        orderSwitch.setEnabled(isEnabled);
        if (isEnabled) {
            notificationStateText.setText(getString(R.string.person_notification_enanble));
        } else {
            notificationStateText.setText(getString(R.string.dialog_disable));
        }
        // Device tags are uploaded on every resume, not only after a change.
        PushHelper2.uploadDeviceTags(this);

    }

    private void onOrderSettingChanged(boolean checked) {
        // Keeps orderEnabled equal to the switch so that the next touch is judged correctly.
        if (checked) {
            settingsPreferences.putBoolean("settings_notify_order", true);
            GaEventTracker.trackNotificationButtonWithLabelClick("OrderUpdateOpen");
            orderEnabled = true;
        } else {
            settingsPreferences.putBoolean("settings_notify_order", false);
            // This method gets false only after the order switch has turned off, so
            // orderSwitch.isChecked() is false here and the refuse count is reset to 0 each time.
            if (!promotionsSwitch.isChecked()
                    || !orderSwitch.isChecked()) {
                settingsPreferences.putInt("settings_notify_refuse_count", 0);
            }
            GaEventTracker.trackNotificationButtonWithLabelClick("OrderUpdateClose");
            orderEnabled = false;
        }
    }

    private void onPromotionSettingChanged(boolean checked) {
        // tags carries a single Promotions entry, "1" or "0", to the customer sync at the end,
        // which is called with a null callback.
        HashMap<String, String> tags = new HashMap<>();
        if (checked) {
            settingsPreferences.putBoolean("settings_notify_promotion", true);
            // Turning on clears the refuse time to 0; turning off stores the current time in
            // milliseconds.
            settingsPreferences.putLong("settings_notify_refuse_time", (long) 0);

            promotionsEnabled = true;

            OneSignal.sendTag("Promotions", "1");

            tags.put("Promotions", "1");
            FirebaseMessaging.getInstance().subscribeToTopic("Promotions");
            GaEventTracker.trackNotificationButtonWithLabelClick("PromoOpen");
        } else {
            settingsPreferences.putBoolean("settings_notify_promotion", false);

            promotionsEnabled = false;
            OneSignal.sendTag("Promotions", "0");
            tags.put("Promotions", "0");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("Promotions");

            settingsPreferences.putLong("settings_notify_refuse_time", System.currentTimeMillis());

            // As in onOrderSettingChanged, the promotions switch is already off here, so the
            // refuse count is reset each time.
            if (!promotionsSwitch.isChecked()
                    || !orderSwitch.isChecked()) {
                settingsPreferences.putInt("settings_notify_refuse_count", 0);
            }
            GaEventTracker.trackNotificationButtonWithLabelClick("PromoClose");
        }
        ApiRequests.syncEmarsysCustomers(mContext, tags, null);
    }
}
