package service;

import android.net.Uri;

import java.util.HashMap;

import page.AppContext;

/**
 * Page-visit and attribution tracking (Analytics.getTracker(), app.tracking3.AttributionTracker).
 */
public interface TrackingService {

    /** A page that records its own visits; the lifecycle tracker leaves it alone. */
    void addKnownPage(String name);

    boolean isKnownPage(String pageName);

    boolean isIgnoredUrl(String url);

    /** The user number in the tracking cookie, "" when there is none. */
    String readUserNumberFromCookie();

    void trackUri(Uri uri, HashMap<String, String> addParams, AppContext context);

    void trackPage(String name, AppContext context);

    void trackPageWithParams(String name, HashMap<String, String> addParams, AppContext context);

    String getUserNumber();

    String getUserToken();
}
