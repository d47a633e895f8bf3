package appcontext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.WeakHashMap;

import page.AppContext;

/**
 * Keeps one page record (AppContext) per activity and makes the record of the resumed activity
 * the current one. Registered for the activity lifecycle by LibKit.
 */
public class AppContextProvider implements Application.ActivityLifecycleCallbacks {

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    private final WeakHashMap<Activity, AppContext> contexts = new WeakHashMap<>();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public static AppContextProvider get() {
        return INSTANCE;
    }

    /**
     * The record of the activity behind the context (a fragment's or a view's context is its
     * activity's); the current record when the context belongs to no activity.
     */
    public AppContext get(Context context) {
        Activity activity = activityOf(context);
        return activity == null ? getAppContext() : fromActivity(activity);
    }

    public AppContext getAppContext(Context context) {
        return get(context);
    }

    public AppContext getPageName(Context context) {
        return get(context);
    }

    public AppContext getCountryCode(Context context) {
        return get(context);
    }

    /**
     * The record of the page in view, or a blank one before any page was shown.
     */
    public AppContext getAppContext() {
        return AppContext.current != null ? AppContext.current : new AppContext();
    }

    public synchronized AppContext fromActivity(Activity activity) {
        AppContext context = contexts.get(activity);
        if (context == null) {
            context = new AppContext(activity);
            contexts.put(activity, context);
        }
        return context;
    }

    public AppContext getPageContext(Activity activity) {
        return fromActivity(activity);
    }

    public AppContext forActivity(Activity activity) {
        return fromActivity(activity);
    }

    /**
     * The page type of the context's page, e.g. "ProdDetailPage", or "" when it has none.
     */
    public String getType(Context context) {
        return get(context).getPageType();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        fromActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        fromActivity(activity).becomeCurrent();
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

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        AppContext context = contexts.remove(activity);
        if (context != null && AppContext.current == context) {
            AppContext.current = null;
            AppContext.instance = null;
            AppContext.context = null;
        }
    }
}
