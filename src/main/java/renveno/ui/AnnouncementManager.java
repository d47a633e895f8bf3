/*
 * Static coordinator that decides when the announcement dialog appears. scheduleShow stores the
 * URL and an isRun flag in LibKit's prefs store, then either shows the dialog at once or starts a
 * CountDownTimer. init listens for activity changes through UIFloatLifecycle. While isRun is set
 * and nothing is scheduled, showing or counting down, it shows the stored URL on the current
 * activity. resetAnnouncement clears the prefs and the held state, which is all static and so
 * shared process-wide.
 */
package renveno.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import app.context.LibKit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AnnouncementManager {
    private static AnnouncementDialogFragment dialog;
    private static CountDownTimer countDownTimer;
    private static Activity activity;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static long remainingMillis;
    /**
     * True from startCountdown until its timer finishes. Meanwhile it blocks showing on activity
     * change.
     */
    private static boolean isCountingDown = false;
    /**
     * True between scheduleShow and the next showAnnouncement call.
     */
    private static boolean isScheduled = false;
    private static Context appContext;

    /**
     * 重置公告，清除所有状态
     */
    public static void resetAnnouncement() {
        // The prefs are cleared first, so a later activity change finds isRun false and shows
        // nothing.
        LibKit.getPrefsStore().putBoolean("isRun", false);
        LibKit.getPrefsStore().putString("webUrl", "");
        // 1. 停止倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 2. 关闭当前显示的弹窗
        if (dialog != null) {
            if (dialog.isAdded()) {
                dialog.dismiss(); // 关闭弹窗
            }
            dialog = null; // 清除弹窗引用
        }

        // 3. 清除activity引用
        if (activity != null) {
            activity = null;
        }
    }

    public static void finishAllTasks() {
        if (appContext != null) {
            ActivityManager activityManager = (ActivityManager)
                    appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // getAppTasks returns only this app's tasks, and each one is finished and removed from
            // recents.
            List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
            if (taskList != null && taskList.size() > 0) {
                for (ActivityManager.AppTask task : taskList) {
                    task.finishAndRemoveTask();
                }
            }
        }
    }


    public static void init(Application application) {
        appContext = application;
        new UIFloatLifecycle(application, new UIFloatLifecycle.LifecycleCallback() {
            @Override
            public void onActivityChanged(Activity activity) {
                // The newest activity is always recorded, even when nothing is shown, so a later
                // showAnnouncement uses it.
                AnnouncementManager.activity = activity;
                if (!LibKit.getPrefsStore().getBoolean("isRun")) {
                    return;
                }
                if (isScheduled) {
                    return;
                }
                // 检查弹窗是否已存在
                if (dialog != null) {
                    return;
                }

                // 检查是否正在倒计时
                if (isCountingDown) {
                    return;
                }
                String webUrl = LibKit.getPrefsStore().getString("webUrl");
                // After resetAnnouncement the URL is empty, but isRun is then false too, so that
                // case returns earlier.
                if (webUrl != null)
                    showAnnouncement(webUrl);
            }

            @Override
            public void releaseDialog() {
                // The reference is cleared even if the dialog was not attached, so a later
                // activity change may show a new one.
                if (dialog != null) {
                    if (dialog.isAdded()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            }
        });
    }


    /**
     * 取消倒计时并关闭已存在的弹窗
     */
    private static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 如果已有弹窗存在，先关闭
        if (dialog != null) {
            if (dialog.isAdded()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static void showAnnouncement(String url) {
        try {
            // Cleared first, so an activity change can trigger a show again even when no activity
            // is available now.
            isScheduled = false;
            if (activity == null || activity.isDestroyed()) return;
            dialog = new AnnouncementDialogFragment();
            dialog.showDialog(activity.getFragmentManager(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleShow(String url, long startTime, long serverTime) {
        // A missing URL or a zero time means no announcement, and all state is reset.
        if (StringUtils.isEmpty(url) || startTime == 0 || serverTime == 0) {
            resetAnnouncement();
            return;
        }
        isScheduled = true;
        // Example: startTime 1005 and serverTime 1000 give 5, which startCountdown runs as a
        // 5-second (5000 ms) countdown. A result of 0 or less shows the dialog at once.
        remainingMillis = startTime - serverTime;
        LibKit.getPrefsStore().putBoolean("isRun", true);
        LibKit.getPrefsStore().putString("webUrl", url);
        // Any earlier timer and dialog are dropped before the new schedule starts.
        cancelCountdown();
        if (remainingMillis <= 0) {
            showAnnouncement(url);
        } else {
            startCountdown(url, remainingMillis);
        }
    }

    /**
     * 启动倒计时
     */
    public static void startCountdown(String url, long duration) {
        isCountingDown = true;
        // duration is taken in seconds: the timer runs duration * 1000 ms with 1-second ticks, and
        // its callbacks run on the thread that created it.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isCountingDown = false;
                showAnnouncement(url);
            }
        };
        countDownTimer.start();
    }
}
