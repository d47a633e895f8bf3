/*
 * Gives empty destroyed and save-state callbacks, so subclasses of this abstract
 * Application.ActivityLifecycleCallbacks only need to implement the other lifecycle methods.
 */
package app.feed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
