package renveno.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activity in front for floating UI such as the announcement dialog: each resumed
 * activity is reported, and the dialog is released when that activity pauses.
 */
public class UIFloatLifecycle implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleCallback {
        void onActivityChanged(Activity activity);

        void releaseDialog();
    }

    private final LifecycleCallback callback;

    public UIFloatLifecycle(Application application, LifecycleCallback callback) {
        this.callback = callback;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callback.onActivityChanged(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callback.releaseDialog();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
