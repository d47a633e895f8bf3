package app.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the elapsedRealtime clock, calling onTick every interval and onFinish once the
 * end time has passed.
 */
public abstract class IntervalCountdown {

    /**
     * The time in the future that the count down timer keep count down
     */
    private final long millisInFuture;

    /**
     * The interval along the way when count down timer notifies the client
     */
    private final long countDownInterval;

    /**
     * Absolute end time on elapsedRealtime, so wall-clock changes do not shift it.
     */
    private long stopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * boolean representing if the timer was paused
     */
    private boolean paused = false;

    private long millisRemaining;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Same monitor as start, resume and cancel, so a tick never runs halfway through one
            // of them.
            synchronized (IntervalCountdown.this) {
                if (cancelled || paused) {
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                // The loop ends here. onFinish runs and no further message is posted.
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        // countDownInterval must be positive or this loop never ends. Example:
                        // interval 1000 and onTick taking 2300 ms gives -1300, then -300, then
                        // 700.
                        delay += countDownInterval;
                    }

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public IntervalCountdown(long millisInFuture, long countDownInterval) {
        // Intervals over one second add 15 ms. Example: 10000 ms with a 2000 ms interval counts
        // from 10015 ms.
        this.millisInFuture = countDownInterval > 1000 ? millisInFuture + 15 : millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Clears cancelled so a cancelled timer can run again. A non-positive duration calls onFinish
     * at once and posts nothing.
     */
    private synchronized IntervalCountdown startTimer(long millis) {
        cancelled = false;
        if (millis <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        handler.removeMessages(1);
        // The first tick is posted immediately, not after one interval.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Resume the count down timer, has no effect if timer is not paused
     */
    public final synchronized void resume() {
        if (cancelled || !paused) {
            return;
        }
        paused = false;
        // Continues from millisRemaining rather than the full duration.
        startTimer(millisRemaining);
    }

    /**
     * Start the countdown.
     */
    public final synchronized void start() {
        // Each call counts the full duration again, measured from now.
        startTimer(millisInFuture);
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Drops queued ticks. The flag also makes any tick that is already dispatched return
        // without calling back.
        handler.removeMessages(1);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
