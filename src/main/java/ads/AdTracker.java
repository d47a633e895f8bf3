package ads;

import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import app.tracking2.Analytics;
import exposure2.ExposureTracker;
import page.AppContext;

/**
 * Exposure of the ads a screen shows (the splash ad): a registered ad view is marked for exposure
 * tracking under its ad key (the bid of its link), and reporting sends its exposure once per key
 * until cleared.
 */
public class AdTracker {

    private final WeakHashMap<View, String> registered = new WeakHashMap<>();
    private final Set<String> reported = new HashSet<>();

    public void register(View view, String adKey, String position, AppContext page) {
        ExposureTracker.bindExposure(view, adKey, position);
        registered.put(view, adKey);
    }

    public void report(View view, String adKey, String position, AppContext page) {
        if (reported.add(adKey)) {
            Analytics.createRequest("ad_exposure", page)
                    .addParam("bid", adKey)
                    .addParam("position", position)
                    .send();
        }
    }

    public void clear() {
        registered.clear();
        reported.clear();
    }
}
