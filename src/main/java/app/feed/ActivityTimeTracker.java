/*
 * Keeps one start stamp per activity class name. onActivityStarted records the current time, and
 * onActivityStopped or an explicit reportDuration call turns that stamp into elapsed milliseconds,
 * adds them to RateUtils browse time and removes the stamp. Whichever of the two runs second finds
 * no key and adds nothing, as does a report for an activity that never started.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.util.RateUtils;

import java.util.HashMap;

/**
 * Measures how long each activity stays in the foreground.
 */
public class ActivityTimeTracker extends ActivityLifecycleAdapter {
    private Context context;
    /**
     * Two live instances of one activity class share a key, so the later start overwrites the
     * earlier stamp.
     */
    private HashMap<String, Long> activityStartTimes = new HashMap<>();

    public ActivityTimeTracker(Context context) {
        this.context = context;
    }

    public void reportDuration(Activity activity) {
        if (activityStartTimes.containsKey(activity.getLocalClassName())) {
            // For example, a start stamped at 10000 and a report at 13500 add 3500 ms.
            long duration = System.currentTimeMillis() - activityStartTimes.get(activity.getLocalClassName());
            RateUtils.addBrowseTime(activity, duration);
            activityStartTimes.remove(activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartTimes.put(activity.getLocalClassName(), System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activityStartTimes.containsKey(activity.getLocalClassName())) {
            long duration = System.currentTimeMillis() - activityStartTimes.get(activity.getLocalClassName());
            RateUtils.addBrowseTime(activity, duration);
            activityStartTimes.remove(activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
}
