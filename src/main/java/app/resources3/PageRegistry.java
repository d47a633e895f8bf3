package app.resources3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the screens of each kind that are alive (created and not yet destroyed), so a screen can
 * tell whether it is the last one of its kind. LibKit registers it for the activity lifecycle at
 * start.
 */
public class PageRegistry implements Application.ActivityLifecycleCallbacks {

    private static final PageRegistry INSTANCE = new PageRegistry();

    private final Map<Class<?>, Integer> counts = new HashMap<>();

    public static PageRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized int countOf(Class<? extends Activity> activityClass) {
        Integer count = counts.get(activityClass);
        return count == null ? 0 : count;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        counts.put(activity.getClass(), countOf(activity.getClass()) + 1);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        int count = countOf(activity.getClass());
        if (count <= 1) {
            counts.remove(activity.getClass());
        } else {
            counts.put(activity.getClass(), count - 1);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
