// Stand-in for Tangram's TimerSupport (com.tmall.wireless.tangram), whose served builds need the
// old support library: one clock on the main thread that ticks its registered listeners, each
// every so many seconds; it runs while any listener is registered.
package com.tmall.wireless.tangram.support;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TimerSupport {

    public interface OnTickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<OnTickListener, Integer> intervals = new LinkedHashMap<>();
    private long seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            for (Map.Entry<OnTickListener, Integer> entry : new ArrayList<>(intervals.entrySet())) {
                if (intervals.containsKey(entry.getKey()) && seconds % entry.getValue() == 0) {
                    entry.getKey().onTick();
                }
            }
            if (running) handler.postDelayed(this, 1000);
        }
    };

    /**
     * Ticks the listener every interval seconds (1 or more); with immediately, it ticks once now.
     */
    public void register(int interval, OnTickListener onTickListener, boolean immediately) {
        intervals.put(onTickListener, Math.max(1, interval));
        if (immediately) onTickListener.onTick();
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void unregister(OnTickListener onTickListener) {
        intervals.remove(onTickListener);
        if (intervals.isEmpty() && running) {
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public boolean isRegistered(OnTickListener onTickListener) {
        return intervals.containsKey(onTickListener);
    }
}
