/*
 * Turns attribution callbacks into tracking events. It returns early for a null context, a
 * disabled configuration, or a page whose name starts with "Attribution"; otherwise it sends a
 * view event. Then, except on ProductOptionActivity, it sends an appVisit collect event with
 * session params when the registry tracks the page's class name.
 */
package analytics.tracking;

import android.net.Uri;

import analytics.config.Configure;
import app.track.params.EventParams;
import app.track.params.SessionParams;
import app.tracking3.AttributionTracker;
import page.AppContext;
import tracking.TrackedClassRegistry;

import java.util.HashMap;

public class VisitTrackingListener implements AttributionTracker.AttributionListener {

    public VisitTrackingListener() {
    }

    @Override
    public void onAttribution(Uri uri, HashMap<String, String> params, AppContext appContext) {
        if (appContext == null) {
            return;
        }

        if (Configure.getInstance().isDisabled()) {
            return;
        }

        String activityName = appContext.getPageName();
        // startsWith is called directly on getPageName's result, so the context must return a
        // non-null page name.
        if (activityName.startsWith("Attribution")) {
            return;
        }

        EventParams eventParams = new EventParams(appContext);
        Configure.getInstance().getEventSink().addViewEvent(eventParams);

        if (appContext.getActivityName().equals("ProductOptionActivity")) {
            return;
        }

        SessionParams sessionParams = new SessionParams(appContext);
        String ac = appContext.getClassName();

        if (TrackedClassRegistry.getInstance().isTracked(ac)) {
            String tp = "appVisit";
            Configure.getInstance().getEventSink().sendCollectEvent(tp, sessionParams);
        }
    }

}
