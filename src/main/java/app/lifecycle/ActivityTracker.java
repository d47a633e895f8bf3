/*
 * Tracks the app's current activity for view tracking, as a singleton registered for activity
 * lifecycle callbacks. It holds the latest created or resumed activity weakly, together with the
 * hash of the top-level decor view. On resume, when EventDataAPI reports tracking enabled, it
 * attaches the shared ViewTreeChangeListener to the decor view's layout, scroll and focus
 * observers. On pause it detaches them. Pausing or creating a non-child activity resets the hash
 * to -1, which getActivityRef later recomputes lazily.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.logging.Logger;
import app.visual.ViewTags;

import renveno.visualanalytics.EventDataAPI;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built tracker.
     */
    private static volatile ActivityTracker instance;
    /**
     * Starts out wrapping null, so getActivity returns null before any lifecycle event arrives.
     * The weak reference means a finished activity is not kept alive by this singleton.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    // Hash of the current top-level activity's decor view; -1 when unknown
    private int decorViewHash = -1;

    private String pageName = null;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (null == instance) {
            synchronized (ActivityTracker.class) {
                if (null == instance) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    private void addTrackingListeners(View decorView) {
        try {
            // The view tag marks a decor view whose observers already carry the listener, so
            // resuming the same activity again does not register the singleton listener a second
            // time.
            if (decorView.getTag(ViewTags.listenersTag) == null) {
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(ViewTreeChangeListener.getInstance());
                decorView.getViewTreeObserver().addOnScrollChangedListener(ViewTreeChangeListener.getInstance());
                decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(ViewTreeChangeListener.getInstance());
                decorView.setTag(ViewTags.listenersTag, true);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void removeTrackingListeners(View decorView) {
        try {
            // Runs only when the marker tag is present. Clearing the tag afterwards lets the next
            // resume attach the listeners again.
            if (decorView.getTag(ViewTags.listenersTag) != null) {
                ViewTreeChangeListener listener = ViewTreeChangeListener.getInstance();
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                decorView.getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
                decorView.getViewTreeObserver().removeOnScrollChangedListener(listener);
                decorView.setTag(ViewTags.listenersTag, null);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public int getActivityRef() {
        // Recomputes only while the hash is unknown and the activity is still reachable. If the
        // window is not active, the hash stays -1 and the next call tries again.
        if (decorViewHash == -1 && activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null && window.isActive()) {
                    decorViewHash = window.getDecorView().hashCode();
                }
            }
        }
        return decorViewHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
        // Child activities are skipped, so they leave the hash of the enclosing top-level activity
        // untouched.
        if (!activity.isChild()) {
            decorViewHash = -1;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivity(activity);
        Window window = activity.getWindow();

        View decorView = null;
        // The decor view is used only when the window is active. Otherwise neither the listeners
        // nor the hash are updated on this resume.
        if (window != null && window.isActive()) {
            decorView = window.getDecorView();
        }
        if (EventDataAPI.sharedInstance().isTrackingEnabled() && decorView != null) {
            addTrackingListeners(decorView);
        }
        // The hash is recorded even when tracking is disabled, so getActivityRef still reflects
        // the resumed top-level activity.
        if (!activity.isChild() && decorView!=null) {
            decorViewHash = decorView.hashCode();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removal does not depend on the tracking flag. The tag check inside
        // removeTrackingListeners skips decor views that never received listeners.
        Window window = activity.getWindow();
        if (window != null && window.isActive()) {
            removeTrackingListeners(window.getDecorView());
        }
        if (!activity.isChild()) {
            decorViewHash = -1;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Resets the shared listener whenever any activity is destroyed, child or not.
        ViewTreeChangeListener.getInstance().reset();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    private void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
