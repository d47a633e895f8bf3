/*
 * Reports a page view to the shared tracker each time an activity resumes, and flushes collected
 * exposure data when an activity is destroyed. The other lifecycle callbacks do nothing.
 * Analytics.init registers it on the Application.
 */
package app.tracking2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import page.AppContext;
import appcontext.AppContextProvider;

import exposure2.ExposureCollector;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        AppContext current = AppContextProvider.getInstance().getPageContext(activity);
        // Page-scoped contexts are tracked only when the activity's simple class name is not
        // already a known page. Other contexts are tracked unless that name is on the ignored
        // list.
        if (current.isPageScoped()) {
            if (!Analytics.getTracker().isKnownPage(activity.getClass().getSimpleName())) {
                Analytics.getTracker().trackPage("", current);
            }
        } else if (!Analytics.getTracker().isIgnoredUrl(activity.getClass().getSimpleName())) {
            Analytics.getTracker().trackPage("", current);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Flushing on each destroy sends pending exposure data before the activity goes away.
        ExposureCollector.flushNow();
    }
}
