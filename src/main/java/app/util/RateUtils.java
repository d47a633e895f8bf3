/*
 * Decides when to ask the user for an app rating and shows that prompt. The add and count methods
 * write engagement counters to settings preferences: opens, browse time, shares, wishlist adds,
 * five-star ratings and the all-four-star flag. shouldShowRate reads them back. showRateDialog
 * shows the dialog at most once, guarded by a flag in the LibKit preference store. It keeps the
 * live dialog in a static field, which isRateDialogShowing reads and which is cleared on dismiss
 * or when the owning lifecycle is destroyed.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.rate.activity.AppRateActivity;
import com.telmetix.client.module.rate.activity.AppSuggestionActivity;

import app.account.UserPrefs;
import app.context.LibKit;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import app.logging.Logger;
import prefs.PrefsHelper;
import settings.SettingsPreferences;

public class RateUtils {

    public static final String PREF_HAVE_RATED = "rate_have_rated";
    /**
     * app open count
     */
    public static final String PREF_APP_OPEN_COUNT = "rate_app_open_count";
    /**
     * last open time
     */
    public static final String PREF_APP_OPEN_TIME = "rate_app_open_time";
    public static final String PREF_LAST_TIME = "rate_last_time";
    /**
     * rate dialog show count
     */
    public static final String PREF_SHOW_COUNT = "rate_show_count";
    public static final String PREF_BROWSE_TIME = "rate_browse_time";
    public static final String PREF_FIRST_USE_TIME = "rate_first_use_time";
    /**
     * five star rate count
     */
    public static final String PREF_FIVE_STAR_COUNT = "rate_five_star";
    /**
     * all rank >= 4 star
     */
    public static final String PREF_ALL_THAN_FOUR_STAR = "all_than_4_star";
    /**
     * added to wishlist count
     */
    public static final String PREF_WISHLIST_COUNT = "rate_wishlist_count";
    /**
     * share count
     */
    public static final String PREF_SHARE_COUNT = "rate_share_count";
    public static final String KEY_SHOW_RATE_DIALOG = "has_show_rate_dialog";
    private static final String TAG = "RateUtils";
    /**
     * Only read here; a non-forced showRateDialog call needs it to be at least 2.
     */
    public static int showCount = 0;
    private static AlertDialog dialog;
    /**
     * Built when the class loads, so App.getInstance() must already return the application.
     * countAppOpen and addShareCount use this instance and ignore their context argument.
     */
    static SettingsPreferences prefs = new SettingsPreferences(App.getInstance().getApplicationContext());

    /**
     * add browse time
     */
    public static void addBrowseTime(Context context, long sessionBrowseTime) {
        PrefsHelper prefs = new SettingsPreferences(context);
        // Adds the session time to the stored total. shouldShowRate treats that total as
        // milliseconds.
        long browseTime = prefs.getLong(PREF_BROWSE_TIME, 0);
        prefs.putLong(PREF_BROWSE_TIME, sessionBrowseTime + browseTime);
    }

    /**
     * Uses the LibKit context instead of a passed one. A true value on its own makes
     * shouldShowRate return true for a user who has not rated.
     */
    public static void setAllThanFourStar(boolean isThanFourStar) {
        PrefsHelper prefs = new SettingsPreferences(LibKit.getContext());
        prefs.putBoolean(PREF_ALL_THAN_FOUR_STAR, isThanFourStar);
        prefs.apply();
    }

    /**
     * add 5 star
     */
    public static void addFiveStarCount(Context context) {
        PrefsHelper prefs = new SettingsPreferences(context);
        int rateFiveStarCount = prefs.getInt(PREF_FIVE_STAR_COUNT, 0);
        prefs.putInt(PREF_FIVE_STAR_COUNT, rateFiveStarCount + 1);
    }

    /**
     * Tries the store app's market scheme first and falls back to the store's web page. If neither
     * resolves to an activity, nothing is started.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            //如果有应用市场，指定直接访问google play
            context.startActivity(intent);
        } else {
            //否则，打开浏览器访问
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns false once the user has rated. Otherwise it returns true if any of these holds: an
     * average browse time per counted open above six minutes with at least 8 opens, more than 5
     * wishlist adds, more than 3 shares, a VIP level from 1 to 4, or the all-four-star flag.
     */
    public static boolean shouldShowRate(Context context) {
        PrefsHelper prefs = new SettingsPreferences(context);
        boolean haveRated = prefs.getBoolean(RateUtils.PREF_HAVE_RATED);
        int rateShowCount = prefs.getInt(RateUtils.PREF_SHOW_COUNT);
        if (haveRated) {
            Logger.debug(TAG, "have rate");
            return false;
        } else {
            long rateLastTime = prefs.getLong(RateUtils.PREF_LAST_TIME, 0);
            long browseTime = 0;
            long averageBrowseTime = 0;
            int appOpenCount = prefs.getInt(RateUtils.PREF_APP_OPEN_COUNT, 0);
            browseTime = prefs.getLong(RateUtils.PREF_BROWSE_TIME);
            long firstUseTime = prefs.getLong(RateUtils.PREF_FIRST_USE_TIME, 0);
            int rateFiveStarCount = prefs.getInt(RateUtils.PREF_FIVE_STAR_COUNT, 0);
            boolean isAllThanFourStar = prefs.getBoolean(RateUtils.PREF_ALL_THAN_FOUR_STAR, false);
            int wishlistCount = prefs.getInt(RateUtils.PREF_WISHLIST_COUNT, 0);
            int shareCount = prefs.getInt(RateUtils.PREF_SHARE_COUNT, 0);
            // loadUser() must return a user here, because its vipLevel is read for the VIP check
            // below.
            UserPrefs userPrefs = new UserPrefs(App.getInstance());
            int vipLevel = userPrefs.loadUser().vipLevel;

            // Averages over appOpenCount - 1 opens, so at least two opens are needed to avoid
            // dividing by zero. Example: 9 opens and 3,000,000 ms give an average of 375,000 ms,
            // which is above the 360,000 ms limit, so the method returns true.
            if (browseTime > 0 && !(appOpenCount <= 1)) {
                averageBrowseTime = browseTime / (appOpenCount - 1);
                if (averageBrowseTime > 1 * 1000 * 60 * 6 && appOpenCount >= 8) {
                    return true;
                }
            }
            String logText = "";
            logText += "\nopenCount:" + appOpenCount;
            logText += "\nbrowseTime:" + browseTime;
            logText += "\naverageTime:" + averageBrowseTime;
            logText += "\nshowCount:" + rateShowCount;
            logText += "\nshareCount:" + shareCount;
            logText += "\nvip:" + vipLevel;
            logText += "\nwishlistCount:" + wishlistCount;
            Logger.debug(TAG, logText);
            if (wishlistCount > 5) {
                return true;
            }
            if (shareCount > 3) {
                return true;
            }
            if (vipLevel >= 1 && vipLevel <= 4) {
                return true;
            }
            if (isAllThanFourStar) {
                return true;
            }
        }
        return false;
    }

    /**
     * count app open count
     */
    public static void countAppOpen(Context context) {
        int appOpenCount = prefs.getInt(RateUtils.PREF_APP_OPEN_COUNT, 0);
        // The timestamp moves only when an open is counted, so each minute runs from the last
        // counted open. With opens at 0 s, 50 s and 70 s, the first and third are counted.
        long lastOpenTime = prefs.getLong(PREF_APP_OPEN_TIME, 0);
        // count at most once per minute
        if (System.currentTimeMillis() - lastOpenTime > 1000 * 60) {
            prefs.putInt(RateUtils.PREF_APP_OPEN_COUNT, ++appOpenCount);
            //save timestamp
            prefs.putLong(PREF_APP_OPEN_TIME, System.currentTimeMillis());
        }

    }

    /**
     * Increments the share counter in the static preferences. More than 3 shares satisfy
     * shouldShowRate.
     */
    public static void addShareCount(Context context) {
        int shareCount = prefs.getInt(RateUtils.PREF_SHARE_COUNT, 0);
        prefs.putInt(RateUtils.PREF_SHARE_COUNT, shareCount + 1);
    }

    public static void showRateDialog(Context context, boolean isForceShow) {
        // Once the dialog has been shown, this returns at once, even for a forced call.
        if (LibKit.getPrefsStore().getBoolean(KEY_SHOW_RATE_DIALOG)) {
            return;
        }
        // Forced calls skip both the showCount check and the shouldShowRate check.
        if (!isForceShow) {
            if (showCount < 2) {
                return;
            }
            if (!shouldShowRate(context)) {
                return;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rate_app_diaglog_title)
                .setMessage(R.string.rate_app_diaglog_content)
                .setPositiveButton(R.string.rate_app_dialog_positive, (dialog, which) -> {
                    // Inside these button lambdas, dialog is the DialogInterface parameter, which
                    // shadows the static field.
                    GaEventTracker.trackRateAppAction("YesButtonClick");
                    AppRateActivity.start(context);
                    ClickTracker.trackDialog(dialog, which);
                })
                //unlike button
                .setNeutralButton(R.string.rate_app_unlike_button, (dialog, which) -> {
                    GaEventTracker.trackRateAppAction("LeaveSuggestButtonClick");
                    AppSuggestionActivity.start(context);
                    ClickTracker.trackDialog(dialog, which);
                }).setNegativeButton(R.string.rate_app_dialog_negative, (dialog, which) -> {
                    GaEventTracker.trackRateNoClick();
                    ClickTracker.trackDialog(dialog, which);
                })
                .show();
        // Captures this instance so that the listeners below clear the static field only while it
        // still points to this dialog and not to a newer one.
        AlertDialog shown = dialog;
        shown.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
        });
        // When the context has a lifecycle, the static reference is dropped on destroy so that it
        // does not outlive the screen that showed it.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    if (dialog == shown) {
                        dialog = null;
                    }
                }
            });
        }
        // Set after show(), so the dialog appears at most once for as long as this stored flag
        // stays true.
        LibKit.getPrefsStore().putBoolean(KEY_SHOW_RATE_DIALOG, true);
    }

    /**
     * added to wishlist count
     */
    public static void addWishlistCount(Context context) {
        // Increments the wishlist counter. More than 5 adds satisfy shouldShowRate.
        PrefsHelper prefs = new SettingsPreferences(context);
        int wishlistCount = prefs.getInt(PREF_WISHLIST_COUNT, 0);
        prefs.putInt(PREF_WISHLIST_COUNT, wishlistCount + 1);
    }

    /**
     * True only while the last shown dialog is still referenced and on screen.
     */
    public static boolean isRateDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
