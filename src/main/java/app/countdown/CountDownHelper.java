/*
 * Runs a once-a-second countdown on the main thread. startCountDown posts the first tick. Each
 * tick takes one from secondsLeft and from every positive OrderBean countdown, repaints the
 * countdown views of the rows on screen, and reposts itself until secondsLeft is zero. pause and
 * resume remove and repost that same runnable. The list given to setItems must line up with
 * adapter positions after the headers, because rows are matched by adapter position minus header
 * count.
 */
package app.countdown;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.module.order.bean.OrderBean;

import java.util.List;

import app.recycler.footer.BaseRecyclerAdapter;
import app.util.TimeFormatter;

/**
 * Counts the orders' payment countdowns down once a second and shows the time left in the rows on
 * screen. Each tick takes one second off every order's countdown, so rows bound later show the
 * same time.
 */
public class CountDownHelper {

    private static final long TICK_MILLIS = 1000L;

    private final RecyclerView recyclerView;
    private final int countDownViewId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Object> items;
    private long secondsLeft;
    /**
     * Stays true across pause so resume knows to go on; only a finished countdown or a start with
     * no time clears it.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: startCountDown(3) ticks after 1, 2 and 3 seconds; the third tick leaves
            // secondsLeft at 0, sets running to false and posts nothing more.
            secondsLeft--;
            countDown();
            if (secondsLeft > 0) {
                handler.postDelayed(this, TICK_MILLIS);
            } else {
                running = false;
            }
        }
    };

    public CountDownHelper(RecyclerView recyclerView, int countDownViewId) {
        this.recyclerView = recyclerView;
        this.countDownViewId = countDownViewId;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    /**
     * Ticks for the given number of seconds, the longest countdown in the list.
     */
    public void startCountDown(long seconds) {
        // Drops any pending tick so a restart does not leave two chains counting at double speed.
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        running = seconds > 0;
        if (running) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    /**
     * Goes on ticking after a pause, if time was left.
     */
    public void resume() {
        handler.removeCallbacks(tick);
        if (running && secondsLeft > 0) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    private void countDown() {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof OrderBean && ((OrderBean) item).countdown > 0) {
                ((OrderBean) item).countdown--;
            }
        }
        // Adapter positions include header rows, so they are subtracted; with 2 headers, the child
        // at adapter position 5 shows items[3].
        int headerCount = recyclerView.getAdapter() instanceof BaseRecyclerAdapter
                ? ((BaseRecyclerAdapter<?>) recyclerView.getAdapter()).getHeaderCount() : 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int index = recyclerView.getChildAdapterPosition(child) - headerCount;
            TextView countDownView = child.findViewById(countDownViewId);
            // Skips rows without the countdown view and positions outside the list, such as a
            // child that has no adapter position and so gets a negative index.
            if (countDownView == null || index < 0 || index >= items.size()
                    || !(items.get(index) instanceof OrderBean)) {
                continue;
            }
            long countdown = ((OrderBean) items.get(index)).countdown;
            if (countdown > 0) {
                countDownView.setText(TimeFormatter.formatDuration(countdown));
                countDownView.setVisibility(View.VISIBLE);
            } else {
                // A countdown at zero hides the view instead of showing zero.
                countDownView.setVisibility(View.GONE);
            }
        }
    }
}
