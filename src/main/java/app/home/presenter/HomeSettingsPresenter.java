/*
 * Decides which single home-screen prompt, if any, to show from a server settings bean, and asks
 * HomeSettingsListener to show it. handleSettings runs the checks in a fixed priority order and
 * stops at the first that returns true: server lock, cookie consent, latest-news prompt, forced
 * update, two area prompts, new-customer gift, coupon list, cart prompt, optional update,
 * clipboard SKU search, then VIP upgrade. Frequency limits for the gift, coupon list and optional
 * update live in preferences as comma-separated yyyy-MM-dd lists or counters, written only when a
 * prompt is shown. The last settings and cookie callback are kept so showNextDialog can re-run the
 * chain after a prompt closes. release clears the context, which turns showNextDialog into a
 * no-op.
 */
package app.home.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.telmetix.client.App;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeBaseSettingsBean;
import com.telmetix.client.module.home.bean.VipUpgradeInfoBean;

import app.config.AppState;
import app.config.ServerConfig;
import app.util.ClipboardUtils;
import app.util.CollectionUtils2;
import app.util.DeviceInfoUtil;
import app.support.PrefsStore;
import app.util.StringUtils2;
import app.tracking4.GaEventTracker;
import app.feed.NotificationHelper;
import app.glide.GlideAccess;
import app.locale2.CountrySelectDialog;
import app.locale2.IndiaLanguageSwitcher;
import app.account.CookiePermissionPrefs;
import app.account.UserPrefs;
import app.pushsettings.PushSettingsStore;
import app.api.ApiRequests;
import callback.RequestCallback;
import apiresult.ApiResult;
import settings.SettingsPreferences;
import app.logging.Logger;
import renveno.ui.AnnouncementManager;
import home.CookieDialogListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSettingsPresenter {
    private Context context;
    /**
     * Distribution channel, read lazily from app meta-data in handleSettings. Both update checks
     * are skipped when it equals "GooglePlay"; null counts as not equal.
     */
    private String channel;
    private SettingsPreferences prefs;
    private HomeSettingsListener listener;
    /**
     * Last settings handled, reused by showNextDialog.
     */
    private HomeBaseSettingsBean settings;
    /**
     * Cookie callback from the last handleSettings call, passed again by showNextDialog.
     */
    private CookieDialogListener cookieCallback;

    /**
     * The context is kept for preference, clipboard and Glide access until release clears it.
     */
    public HomeSettingsPresenter(Context context, HomeSettingsListener listener) {
        this.context = context;
        this.listener = listener;
        prefs = new SettingsPreferences(context);
    }


    /**
     * 新增优惠券入口
     */
    private boolean handleNewCouponList(HomeBaseSettingsBean homeBaseSettingsBean) {
        // Dates are kept per customer: the key is prefixed with the loaded user's customers_id, so
        // each account has its own coupon-list history.
        String key = new UserPrefs(context).loadUser().customers_id + "user_new_coupon_list_date";
        String couponBannerDates = PrefsStore.getString(context, key, "");
        // Today is recorded only when the list is shown. That makes shouldShowNewCoupon false for
        // the rest of the day and counts toward its per-user limit.
        if (shouldShowNewCoupon(homeBaseSettingsBean)) {
            if (listener != null) {
                listener.showNewCouponList(homeBaseSettingsBean);
            }

            // Appends with a comma separator so the value stays a comma-separated yyyy-MM-dd list;
            // the first entry gets no leading comma.
            if (StringUtils2.isNotBlank(couponBannerDates)) {
                couponBannerDates += ",";
            }
            couponBannerDates += todayDate();
            PrefsStore.putString(context, key, couponBannerDates);
            return true;
        }
        return false;
    }

    /**
     * 新手大礼包
     */
    private boolean handleNewCustomerGift(final HomeBaseSettingsBean homeBaseSettingsBean) {

        // Gift history is kept per server host rather than per user, and shouldShowNewCoupon reads
        // the same key.
        String couponBannerDates = PrefsStore.getString(context, "user_new_coupon_date" + ServerConfig.host, "");
        // An empty value splits into one empty element, so 0 to 4 stored dates give lengths 1 to 4
        // and pass. Five stored dates give length 5, which stops the gift, so it can show on at
        // most five separate days.
        String[] couponBannerDatesSplit = couponBannerDates.split(",");
        Logger.logInfo("couponBannerDates", couponBannerDates);
        boolean hadTodayCount = containsToday(couponBannerDatesSplit);
        // With App.debugLogging on, the once-per-day rule is ignored; the five-day limit still
        // applies.
        if (App.debugLogging) {
            hadTodayCount = false;
        }

        // The gift is only for guests; a logged-in user never gets it.
        if (homeBaseSettingsBean.newCustomerGift != null
                && !hadTodayCount
                && couponBannerDatesSplit.length < 5 && !AppState.getInstance().isLoggedIn()) {

            // The image is preloaded first. The banner is shown and today is recorded only once it
            // loads, so a failed load shows nothing and leaves the day unrecorded.
            GlideAccess.withContext(context)
                    .load(homeBaseSettingsBean.newCustomerGift.banners_image)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.showNewCustomerBanner(homeBaseSettingsBean);
                            }

                            // Re-reads the stored value at load time rather than reusing the one
                            // read before the request, since it is appended to and written back
                            // here.
                            String couponBannerDates = PrefsStore.getString(context, "user_new_coupon_date" + ServerConfig.host, "");
                            if (StringUtils2.isNotBlank(couponBannerDates)) {
                                couponBannerDates += ",";
                            }
                            couponBannerDates += todayDate();
                            PrefsStore.putString(context, "user_new_coupon_date" + ServerConfig.host, couponBannerDates);
                            GaEventTracker.trackScreenView("新人礼包弹窗");
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // Returning true tells Glide the failure was handled; nothing is shown
                            // or recorded.
                            return true;
                        }

                    }).preload();
            // Returns true as soon as the load starts, so handleSettings stops here even if the
            // image later fails.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 推荐式更新
     */
    private boolean handleOptionalUpdate(HomeBaseSettingsBean homeBaseSettingsBean) {
        // Skipped for the GooglePlay channel. version_type 1 marks an optional update; type 2 is
        // handled by handleForceUpdate.
        if (!"GooglePlay".equals(channel)) {
            //推荐式更新
            if (homeBaseSettingsBean.updateVersion != null && homeBaseSettingsBean.updateVersion.version_type == 1) {
                int refuseCount = prefs.getInt("settings_version_update_refuse_count", 0);
                long lastRefuseTime = prefs.getLong("settings_version_update_refuse_time", 0);

                boolean timeIsMoreThan72Hours;
                // Requires 72 hours since the last showing, or 10 seconds with App.debugLogging
                // on. A stored time of 0 passes.
                timeIsMoreThan72Hours = (System.currentTimeMillis() - lastRefuseTime) >= (App.debugLogging ? 10 * 1000L : 72 * 60 * 60 * 1000L);

                boolean needUpdate = StringUtils2.isVersionLower(AppState.getInstance().appVersion, homeBaseSettingsBean.updateVersion.version);
                // Compares against the version recorded at the last showing; the default applies
                // before any showing.
                boolean refuseBeforeVersionIsLower = StringUtils2.isVersionLower(prefs.getString("settings_version_name", "0\\.0\\.0"), homeBaseSettingsBean.updateVersion.version);
                if (needUpdate && timeIsMoreThan72Hours) {
                    // A server version newer than the recorded one restarts the cycle with count
                    // 0. For the same version the dialog is shown again while the count is below
                    // 2, so it is offered three times in all, each at least 72 hours apart: new
                    // (count 0), then 0 to 1, then 1 to 2, after which it stops.
                    if (refuseBeforeVersionIsLower) {
                        if (listener != null) {
                            listener.showUpdateDialog();
                        }

                        prefs.putInt("settings_version_update_refuse_count", 0);
                        // The stored time is the time of showing, not of the user's answer.
                        prefs.putLong("settings_version_update_refuse_time", System.currentTimeMillis());
                        prefs.putString("settings_version_name", homeBaseSettingsBean.updateVersion.version);
                        return true;
                    } else if (refuseCount < 2) {
                        if (listener != null) {
                            listener.showUpdateDialog();
                        }

                        prefs.putInt("settings_version_update_refuse_count", refuseCount + 1);
                        prefs.putLong("settings_version_update_refuse_time", System.currentTimeMillis());
                        prefs.putString("settings_version_name", homeBaseSettingsBean.updateVersion.version);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //通知栏
    private boolean handleLatestNewNotify(String isOpenLatestNewNotify) {
        // True only when NotificationHelper reports notifications enabled, the server flag is not
        // "1", a listener exists and the push store still allows the prompt. The caller then calls
        // the listener.
        boolean isNotEnabled = NotificationHelper.areNotificationsEnabled(context);
        PushSettingsStore pushSettingsStore = new PushSettingsStore(context);
        return isNotEnabled && !"1".equals(isOpenLatestNewNotify) && listener != null && pushSettingsStore.getShouldShowOpenNcNotify();
    }

    private boolean handleGuestCartPrompt() {
        // Opposite test on NotificationHelper: this prompt needs notifications reported as not
        // enabled, plus its own push-store flag.
        boolean isNotEnabled = NotificationHelper.areNotificationsEnabled(context);
        PushSettingsStore pushSettingsStore = new PushSettingsStore(context);
        return !isNotEnabled && listener != null && pushSettingsStore.getShouldShowOpenSystemNotify();
    }

    /**
     * Gives the yyyy-MM-dd string used for every stored history entry, the same form containsToday
     * compares against.
     */
    private String todayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Exact string match against today's date. The empty element from splitting an empty value
     * never matches.
     */
    private boolean containsToday(String[] datas) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentTime = sdf.format(Calendar.getInstance().getTime());
        for (String s : datas) {
            if (currentTime.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Incomplete lock data (missing object, non-positive times or empty page) passes null and
     * zeros to AnnouncementManager and lets the other checks run. Complete data schedules the page
     * with the server times and stops handleSettings before anything else is shown.
     */
    public boolean handleServerLock(HomeBaseSettingsBean homeBaseSettingsBean) {
        if (homeBaseSettingsBean.serverLockData == null || homeBaseSettingsBean.serverLockData.startTime <= 0L || homeBaseSettingsBean.serverLockData.serverNowTime <= 0L || TextUtils.isEmpty(homeBaseSettingsBean.serverLockData.page)) {
            AnnouncementManager.scheduleShow(null, 0L, 0L);
            return false;
        } else {
            AnnouncementManager.scheduleShow(homeBaseSettingsBean.serverLockData.page, homeBaseSettingsBean.serverLockData.startTime, homeBaseSettingsBean.serverLockData.serverNowTime);
            return true;
        }
    }


    public boolean handleSkuSearch() {
        String clipboardTxt = ClipboardUtils.getClipboardText(context);
        Pattern pattern = Pattern.compile("SKU:SKU([a-zA-Z0-9]+)");
        String selectedSku = "";
        try {
            Matcher matcher = pattern.matcher(clipboardTxt);
            if (matcher.find()) {
                // The whole match is split on ':', so clipboard text containing "SKU:SKUab12"
                // gives ["SKU", "SKUab12"], and the searched value keeps its SKU prefix. Only the
                // first match is used.
                String[] parts = TextUtils.split(matcher.group(), ":");
                if (parts.length > 1) {
                    selectedSku = parts[1];
                }
            }
        } catch (Exception ex) {
            // Any exception while matching is logged and leaves selectedSku empty, which counts as
            // no SKU.
            Logger.logError(ex.toString());
        }
        if (TextUtils.isEmpty(selectedSku)) {
            // The flag in AppState records whether the clipboard held a SKU at this check.
            AppState.getInstance().hasClipboardSku = false;
            return false;
        } else {
            AppState.getInstance().hasClipboardSku = true;
            // Returns true once the request is submitted. Results reach the listener
            // asynchronously, and failures are only logged.
            ApiRequests.searchProducts(context,
                    "", "/api/search/display/", "", 0,
                    null, selectedSku, 1, new RequestCallback<CategoryListBean>() {
                        @Override
                        public void onStart(ApiResult apiResult) {

                        }

                        @Override
                        public void onSuccess(CategoryListBean categoryListBean, ApiResult apiResult) {
                            if (listener != null) {
                                listener.showCategoryList(categoryListBean);
                            }
                        }

                        @Override
                        public void onFailure(ApiResult apiResult, Throwable t) {
                            Logger.logError(apiResult.subTitle);
                        }
                    }).submit();
            return true;
        }
    }


    public boolean handleForceUpdate(HomeBaseSettingsBean homeBaseSettingsBean) {
        // Same channel rule as the optional update; version_type 2 means forced. The caller shows
        // the prompt.
        if (!"GooglePlay".equals(channel)) {
            return homeBaseSettingsBean.updateVersion != null && homeBaseSettingsBean.updateVersion.version_type == 2;
        }

        return false;
    }

    /**
     * 是否需要VIP升级通知
     */
    public boolean handleVipUpgrade(HomeBaseSettingsBean homeBaseSettingsBean, boolean isRefresh) {
        // Builds the info bean only when the flag is "1" and returns the same test, so the result
        // tells whether the listener was called.
        if ("1".equals(homeBaseSettingsBean.is_show_vip_upgrade)) {
            VipUpgradeInfoBean vipUpgradeInfoBean = new VipUpgradeInfoBean(homeBaseSettingsBean.is_show_vip_upgrade,
                    homeBaseSettingsBean.vip_upgrade_content, isRefresh);
            listener.showVipUpgrade(vipUpgradeInfoBean);
        }
        return "1".equals(homeBaseSettingsBean.is_show_vip_upgrade);
    }

    public void release() {
        // Clears only context and prefs. showNextDialog then returns without doing anything, while
        // the listener and kept settings stay set.
        context = null;
        prefs = null;
    }

    /**
     * Keeps the settings that later prompts are picked from. isRefresh marks a settings pass made
     * by a refresh of the home tab.
     */
    public void setSettings(HomeBaseSettingsBean settings, boolean isRefresh) {
        this.settings = settings;
    }

    /**
     * Called when a prompt has been dismissed: runs the checks again on the kept settings, so the
     * next prompt whose check still passes is shown (each shown prompt records itself and no
     * longer passes). Does nothing once released or before any settings were handled.
     */
    public void showNextDialog() {
        if (context != null && settings != null) {
            handleSettings(settings, cookieCallback);
        }
    }

    public boolean handleCookiePermission(HomeBaseSettingsBean homeBaseSettingsBean, CookieDialogListener callback) {
        // Applies only when the server sends a consent model. Guests without stored consent get
        // the dialog, which stops the chain. For logged-in users consent is synced and false is
        // returned, so later checks still run.
        if (homeBaseSettingsBean.cookiePermissionConfirmModel != null) {
            if (!AppState.getInstance().isLoggedIn()) {
                CookiePermissionPrefs prefs = new CookiePermissionPrefs(context);
                //还未显示，那么弹出
                if (!prefs.hasConsent()) {
                    callback.showCookieDialog();
                    return true;
                }
            } else {
                //发出已同意请求，不再显示
                callback.syncCookieConsent();
            }
        }

        return false;
    }

    /**
     * 检查是否需要弹出新用户优惠
     *
     * @return true  需要
     */
    public boolean shouldShowNewCoupon(HomeBaseSettingsBean homeBaseSettingsBean) {
        // Reads the gift history (per host) and the coupon-list history (per customer); a gift
        // already shown today blocks the coupon list too.
        String couponBannerDates = PrefsStore.getString(context, "user_new_coupon_date" + ServerConfig.host, "");
        String[] couponBannerDatesSplit = couponBannerDates.split(",");
        boolean hadTodayCount = containsToday(couponBannerDatesSplit);
        final UserPrefs userPrefs = new UserPrefs(context);
        String key = userPrefs.loadUser().customers_id + "user_new_coupon_list_date";
        String couponListBannerDates = PrefsStore.getString(context, key, "");
        String[] couponListBannerDatesSplit = couponListBannerDates.split(",");

        // Limit on coupon-list days: 2 for guests, 3 when logged in. Because an empty value splits
        // to length 1, a guest sees it on at most two days (0 or 1 stored dates pass, 2 stop) and
        // a logged-in user on three.
        int count = 2;
        boolean isLogin = AppState.getInstance().isLoggedIn();
        if (isLogin) {
            count = 3;
        }
        boolean hadTodayListCount = containsToday(couponListBannerDatesSplit);

        // Also needs a non-empty coupon list in the settings; a null bean gives false.
        if (homeBaseSettingsBean != null && homeBaseSettingsBean.newCustomerCoupon != null && CollectionUtils2.hasItems(homeBaseSettingsBean.newCustomerCoupon.list)
                && !hadTodayCount
                && !hadTodayListCount
                && couponListBannerDatesSplit.length < count) {
            return true;
        }
        return false;
    }

    /**
     * 统一获取settings ，并校验展示
     */
    public void handleSettings(HomeBaseSettingsBean homeBaseSettingsBean, CookieDialogListener cookieCallback) {
        // A null bean returns before anything is stored, so showNextDialog keeps using the
        // previous settings.
        if (homeBaseSettingsBean == null) {
            return;
        }
        // Stored before any check so showNextDialog can re-run the same chain.
        settings = homeBaseSettingsBean;
        this.cookieCallback = cookieCallback;
        //如果首页不展示，直接返回
        if (handleServerLock(homeBaseSettingsBean)) {
            return;
        }

        // The channel is resolved once, after the server-lock check, and then reused by both
        // update checks.
        if (StringUtils2.isBlank(channel)) {
            channel = DeviceInfoUtil.getMetaDataString(context, "telmetix_channel");
        }

        if (handleCookiePermission(homeBaseSettingsBean, cookieCallback)) {
            return;
        }
        if (handleLatestNewNotify(homeBaseSettingsBean.isOpenLatestNewNotify)) {
            // The check already requires a non-null listener, so it is called directly.
            listener.showLatestNotify();
            return;
        }
        //服务器强制更新
        if (handleForceUpdate(homeBaseSettingsBean)) {
            if (listener != null) {
                listener.showForceUpdate();
            }
            return;
        }
        // Both area checks receive the server area; the first that is true shows its prompt and
        // stops the chain.
        if (CountrySelectDialog.needsLanguageSwitch(homeBaseSettingsBean.area)) {
            if (listener != null) {
                listener.showAreaBanner();
            }
            return;
        }
        if (IndiaLanguageSwitcher.needsIndiaSwitch(homeBaseSettingsBean.area)) {
            if (listener != null) {
                listener.showAreaNotice();
            }
            return;
        }

        // From here the order sets priority among gift, coupon list, cart prompt, optional update
        // and clipboard SKU. Each returns true only when it showed or started something.
        if (handleNewCustomerGift(homeBaseSettingsBean)) {
            return;
        }

        if (handleNewCouponList(homeBaseSettingsBean)) {
            return;
        }

        if (handleGuestCartPrompt()) {
            listener.showCartPrompt();
            return;
        }

        //系统推荐更新
        if (handleOptionalUpdate(homeBaseSettingsBean)) {
            return;
        }

        if (handleSkuSearch()) {
            return;
        }

        // Reached only when nothing above fired. Its result is ignored, and isRefresh is always
        // true here.
        handleVipUpgrade(homeBaseSettingsBean, true);
    }

    /**
     * Receives the prompt picked by handleSettings. showCategoryList and showNewCustomerBanner
     * arrive asynchronously, after a search response or an image load.
     */
    public interface HomeSettingsListener {
        void showCategoryList(CategoryListBean categoryListBean);

        void showUpdateDialog();

        void showNewCouponList(HomeBaseSettingsBean homeBaseSettingsBean);

        void showCartPrompt();

        void showLatestNotify();

        void showForceUpdate();

        void showAreaBanner();

        void showNewCustomerBanner(HomeBaseSettingsBean homeBaseSettingsBean);

        void showVipUpgrade(VipUpgradeInfoBean vipUpgradeInfo);

        void showAreaNotice();
    }
}
