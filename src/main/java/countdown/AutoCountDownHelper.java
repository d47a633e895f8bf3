/*
 * Drives one-second countdown displays in the visible rows of a RecyclerView and raises an "over"
 * notification when a row's countdown reaches zero. Callers bind a RecyclerView and its item list,
 * set a Callback, then call start with a total lifetime in seconds. A CountDownTimer then ticks
 * every second until that lifetime runs out, and each tick maps every laid-out child view to its
 * item and updates that row's CountdownView. Over notifications, either a dialog or a direct
 * callback, share one counter: after three, further ones are suppressed until 60 seconds pass, and
 * the tick clears the counter once that window has elapsed.
 */
package countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.auto.bean.AutoTopCountDownConfig;

import app.recycler.footer.BaseRecyclerAdapter;
import app.util.DialogUtils;
import app.logging.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoCountDownHelper {

    /**
     * Used to read string resources and as the host of the over dialog.
     */
    private Context context;

    /**
     * Captured once in bind; while null, each tick returns without touching any view.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Header rows the adapter places ahead of the items, subtracted from adapter positions to
     * index items; stays 0 unless the adapter is a BaseRecyclerAdapter.
     */
    private int headerCount;

    private CountDownTimer timer;

    private List<Object> items;

    /**
     * Total lifetime and its wall-clock start; startCountdown subtracts elapsed time from the
     * lifetime, so restarting resumes rather than starting over: 300 seconds restarted 120000 ms
     * after start runs for 180000 ms more.
     */
    private long countDownSeconds;

    private long startTime;

    private Callback listener;

    /**
     * True while the over dialog is open and cleared by its OK action, so repeated ticks at zero
     * do not stack dialogs.
     */
    private AtomicBoolean dialogShowing = new AtomicBoolean(false);

    /**
     * Counts over notifications from both paths; lastOverTime is stamped whenever a notification
     * brings the count to three or more.
     */
    private int overCount = 0;
    private long lastOverTime = 0L;

    public AutoCountDownHelper(Context context) {
        this.context = context;
    }


    /**
     * Acts only when diff is zero or negative, no dialog is open and the limit is not reached; the
     * listener's onOver runs only when the user presses OK, not when the countdown hits zero.
     */
    private void showOverDialog(final long diff) {

        if (diff <= 0) {
            if (!dialogShowing.get()) {
                if (isLimitReached()) {
                    return;
                }

                String message = context.getString(R.string.shopping_cart_activity_countdown_over);
                DialogUtils.showInfoDialogString(context, context.getString(R.string.dialog_info), message, context.getString(R.string.dialog_ok), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOver();
                        }
                        dialogShowing.set(false);
                    }
                });
                // Set right after showing so that the next tick, one second later, sees the dialog
                // as open.
                dialogShowing.set(true);
                overCount++;
                if (overCount >= 3) {
                    lastOverTime = System.currentTimeMillis();
                }
            }
        }

    }

    /**
     * Null children are skipped. Each child index is turned into an item index from the first
     * visible position and the header count. Type 2010 rows count against a server-time window
     * from configData, and every other row counts down from its own countDown seconds.
     */
    private void updateCountdowns(final int count, final int startPos, RecyclerView.LayoutManager layoutManager) {

        for (int i = 0; i <= count; i++) {
            View childView = layoutManager.getChildAt(i);
            if (childView == null) {
                continue;
            }

            // Example: first visible position 5, one header, child index 2 gives item index 6.
            int model = i + startPos - headerCount;
            CountdownView cvTime = childView.findViewById(R.id.cvTime);
            if (cvTime != null) {
                try {
                    if (model < items.size() && items.get(model) instanceof AutoBean) {
                        AutoBean autoBean = (AutoBean) items.get(model);
                        if (autoBean.type == 2010) {
                            if (autoBean.configData == null) {
                                continue;
                            }
                            // Estimates current server time in seconds: nowTimeplace is the server
                            // time at response, plus whole seconds elapsed since then. With 7500
                            // ms elapsed and nowTimeplace 1000, integer division adds 7, giving
                            // 1007.
                            long currTime = System.currentTimeMillis() - autoBean.responseTimeMillis;
                            long nowTimeplace = autoBean.nowTimeplace;
                            long currentServerTime = currTime / DateUtils.SECOND_IN_MILLIS + nowTimeplace;
                            AutoTopCountDownConfig countDownConfig = autoBean.configData;
                            if (currentServerTime < countDownConfig.freeStarTime) {
                                long showTime = countDownConfig.freeStarTime - currentServerTime;
                                long showTimeMillis = showTime * DateUtils.SECOND_IN_MILLIS;
                                cvTime.updateShow(showTimeMillis);
                                notifyCountdownOver(showTimeMillis);
                            } else {
                                // Strictly inside the window, the row shows the time left until
                                // freeEndTime. Otherwise an over notification is raised only if
                                // the window was still open when the data arrived. With
                                // freeEndTime 1005, nowTimeplace 1000 and server time 1007, the
                                // value is -2000 ms, which triggers it.
                                if (currentServerTime > countDownConfig.freeStarTime && currentServerTime < countDownConfig.freeEndTime) {
                                    long showTime = countDownConfig.freeEndTime - currentServerTime;
                                    long showTimeMillis = showTime * DateUtils.SECOND_IN_MILLIS;
                                    cvTime.updateShow(showTimeMillis);
                                } else if (countDownConfig.freeEndTime > nowTimeplace) {
                                    long showTimeMillis = (countDownConfig.freeEndTime - currentServerTime) * DateUtils.SECOND_IN_MILLIS;
                                    notifyCountdownOver(showTimeMillis);
                                }
                            }
                        } else {
                            // Remaining time is countDown seconds minus time elapsed since the
                            // response: 10 s with 4000 ms elapsed shows 6000 ms. At zero or below
                            // the display stops updating and the dialog path runs. Rows with
                            // countDown of 0 or less are ignored.
                            long currentTime = System.currentTimeMillis() - autoBean.responseTimeMillis;
                            long firstTime = autoBean.countDown * DateUtils.SECOND_IN_MILLIS - currentTime;

                            if (autoBean.countDown > 0) {
                                if (firstTime > 0) {
                                    cvTime.updateShow(firstTime);
                                }
                                showOverDialog(firstTime);
                            }
                        }

                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    Logger.error(ex.toString());
                }
            }
        }

    }

    /**
     * The callback path: it calls onOver at once without a dialog, for values of zero or less, and
     * counts against the same limit as the dialog.
     */
    private void notifyCountdownOver(long millis) {
        if (millis <= 0) {

            if (isLimitReached()) {
                return;
            }

            if (listener != null) {
                listener.onOver();
            }

            overCount++;
            if (overCount >= 3) {
                lastOverTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Does nothing before bind or with an empty list. GridLayoutManager, a LinearLayoutManager
     * subclass, takes the first branch, and any other manager type is ignored.
     */
    private void refreshVisibleCountdowns() {
        if (layoutManager == null || items == null || items.size() == 0) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int startPos = linearLayoutManager.findFirstVisibleItemPosition();
            final int count = linearLayoutManager.getChildCount();
            updateCountdowns(count, startPos, linearLayoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager stagLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Sizes the array that findFirstVisibleItemPositions fills, one entry per span.
            int span = stagLayoutManager.getColumnCountForAccessibility(null, null);
            if(span < 0){
                return;
            }
            int[] startPoses = stagLayoutManager.findFirstVisibleItemPositions(new int[span]);
            // The lowest first visible position across all columns is used as the start.
            int startPos = startPoses[0];
            // Columns reporting NO_POSITION are skipped, so [7, -1, 5] yields 5; the result stays
            // NO_POSITION only if the first entry and every other entry are NO_POSITION.
            for (int pos : startPoses) {
                if (pos != RecyclerView.NO_POSITION && (startPos == RecyclerView.NO_POSITION || pos < startPos)) {
                    startPos = pos;
                }
            }
            final int count = stagLayoutManager.getChildCount();
            updateCountdowns(count, startPos, stagLayoutManager);
        }
    }


    /**
     * Cancels any previous timer first, so at most one timer from this helper runs. If the
     * lifetime is already used up, it returns with no timer at all, which is also the case before
     * start has ever been called.
     */
    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }

        long currentMills = System.currentTimeMillis();

        long diff = currentMills - startTime;

        long limitDelay = countDownSeconds * 1000 - diff;

        if (limitDelay <= 0) {
            return;
        }
        timer = new CountDownTimer(limitDelay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Refreshes the views before the limit check, so a notification on this tick still
                // sees the previous window.
                refreshVisibleCountdowns();
                // 已达到次数上限时，检查是否已过 60 秒
                if (overCount >= 3) {
                    if (System.currentTimeMillis() - lastOverTime > 60 * 1000) {
                        // 超过 60 秒，重置次数和时间戳
                        overCount = 0;
                        lastOverTime = 0;
                    }
                }
            }

            @Override
            public void onFinish() {
                Logger.debug("AutoCountDownHelper", "onFinish");
            }
        };

        timer.start();
    }

    /**
     * Keeps the list itself, not a copy, so later changes to that list are seen on the next tick.
     * A layout manager swapped on the RecyclerView after bind is not picked up.
     */
    public void bind(RecyclerView recyclerView, List<Object> items) {
        this.layoutManager = recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            this.headerCount = ((BaseRecyclerAdapter) recyclerView.getAdapter()).getHeaderCount();
        }
        this.items = items;
    }

    /**
     * Non-positive values are ignored and leave any running timer untouched.
     */
    public void start(long seconds) {
        if (seconds <= 0) {
            return;
        }

        this.countDownSeconds = seconds;
        this.startTime = System.currentTimeMillis();
        startCountdown();
    }


    /**
     * Keeps startTime and countDownSeconds, so a later startCountdown resumes with the remaining
     * time.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Example: if the third notification happens at time t, every notification is suppressed up to
     * t + 60000 ms.
     */
    private boolean isLimitReached() {
        return overCount >= 3 && System.currentTimeMillis() - lastOverTime <= 60 * 1000;
    }

    /**
     * May be null; over events are still counted then.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }


    public interface Callback {
        void onOver();
    }
}
