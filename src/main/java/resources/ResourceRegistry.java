package resources;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The activities that are alive: each BaseActivity registers in onCreate and unregisters in
 * onDestroy. Held weakly, so a missed unregister never keeps an activity in memory.
 */
public class ResourceRegistry {

    private static final ResourceRegistry INSTANCE = new ResourceRegistry();

    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static ResourceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }
}
